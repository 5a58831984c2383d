/*
 * Shows a list of other apps scraped from a web page, with an AdMob banner and an occasional
 * full-screen ad. onCreate builds the views and, when a "Language" extra is present, sets the
 * source address and starts NewsAsyncTask. The task's background step fills four StringBuilders,
 * and its UI-thread step splits them into rows for the adapter. Tapping a row opens its web value
 * and counts the visit, and onResume passes that count to setAdView to decide when to show the
 * interstitial. Finishing or destroying the activity clears Glide's memory cache, and destroying
 * it also deletes the app's local data.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressWarnings({"FieldCanBeLocal", "deprecation"})
public class ActivityMyApp extends Activity {

    public TextView txtTitle, txtMyApp;
    public AdView mAdView;
    public InterstitialAd mInterstitialAd;

    public ImageButton btnBack;

    private ListAdapter_MyApp adapter;
    private ArrayList<ListItem_MyApp> arrayList;
    private ListView listView;

    String gLanguage;

    // Counts rows opened since the last interstitial. setAdView compares it with iCheckCount,
    // which starts at 10 and grows by 5 after each ad, so ads come after 10, then 15, then 20
    // visits.
    int iCheck = 0;
    int iCheckCount = 10;

    String sTitle = "개발자 앱 더보기";
    String sTitle_eng = "More Developer Apps";

    String Site_link;

    // Each builder holds one newline-terminated line per scraped element. They are written on the
    // background thread and read only in onPostExecute, which runs after doInBackground returns.
    StringBuilder strName, strInfo, strWeb, strImage;

    boolean aMenu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp);

        gLanguage = "";
        Site_link = "";

        //애드몹 앱 ID 연결
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        //애드몹 배너 생성
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        //애드몹 배너 로드 실행
        mAdView.loadAd(adRequest);

        // This is null when the activity is started without the extra. ActivitySetting passes
        // "KOR".
        gLanguage = getIntent().getStringExtra("Language");

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        txtMyApp = findViewById(R.id.txtMyApp);
        txtMyApp.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(mClickListener);

        Glide.with(this).load(R.drawable.iconback).placeholder(R.drawable.iconback).thumbnail(0.1f).centerCrop().override(114, 95).diskCacheStrategy(DiskCacheStrategy.NONE).into(btnBack);

        strName = new StringBuilder();
        strInfo = new StringBuilder();
        strWeb = new StringBuilder();
        strImage = new StringBuilder();

        arrayList = new ArrayList<ListItem_MyApp>();
        adapter = new ListAdapter_MyApp();

        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {

                // The row's web value is handed to the system as a view URI only when a network is
                // connected. iCheck is raised before leaving, so the onResume that follows the
                // return can reach the threshold.
                if (isNetWork().equals(true)) {
                    String s = ((ListItem_MyApp) adapter.getItem(position)).getWeb();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    iCheck++;
                    startActivity(intent);
                } else {
                    Toast.makeText(ActivityMyApp.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Any non-null value takes this branch, not just "KOR". With null, Site_link stays empty,
        // the titles keep their layout text, and the task ends with an empty list.
        if (gLanguage != null) {
            //한국어
            txtTitle.setText(sTitle);
            txtMyApp.setText(getString(R.string.StringMyApp));
            Site_link = "http://myapp.example/App/myapp.asp";
        }

        // The fetch runs off the main thread. The adapter is filled later, in onPostExecute on the
        // UI thread.
        new NewsAsyncTask().execute();
    }

    @Override
    public void onBackPressed() {
        activity_Close();
    }

    // Runs on each resume, so the check happens once per return. Example: after the tenth row
    // visit, iCheck is 10 and equals iCheckCount 10, so an ad loads, iCheck resets to 0 and the
    // next threshold becomes 15. The equality test means that only an exact match fires.
    public void setAdView() {
        if (iCheck == iCheckCount) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown from the load callback, so it appears as soon as loading
                    // finishes instead of on a later visit.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("asd", "The interstitial wasn't loaded yet.");
                    }
                }
            });

            iCheck = 0;
            iCheckCount += 5;
        }
    }

    //액티비티 종료액션 메소드
    private void activity_Close() {

        //메모리 해제
        onLowMemory();
        // Calling the overrides below directly clears and trims Glide's memory cache now, before
        // finish, besides running the framework's own handlers.
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

        // The image recycling and cache deletion of onDestroy follow once, when the system
        // destroys the finished activity.

        //액티비티 종료
        finish();
    }

    //버튼 이벤트 처리
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int n = v.getId();
            switch(n){
                case R.id.btnBack:
                    activity_Close();
                    break;
            }
        }
    };

    @Override
    public void onPause() {

        aMenu = false;

        //메모리 해제
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    @Override
    public void onResume() {
        aMenu = true;
        setAdView();
        super.onResume();
    }

    @Override
    public void onDestroy() {

        //이미지 할당 해제
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        // This runs on every destroy, so downloaded images and other local files never outlive the
        // screen.
        clearApplicationData();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        //Glide를 사용해서 메모리 캐시 해제
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        //Glide를 사용해서 메모리 트리밍
        Glide.get(this).trimMemory(level);
    }

    // Returns true only when a ConnectivityManager exists, it reports an active network, and that
    // network is both connected and in the CONNECTED state. Any missing piece gives false.
    private Boolean isNetWork(){

        ConnectivityManager cnm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = null;
        if(cnm != null)
        {
            ni = cnm.getActiveNetworkInfo();
            if (ni != null)
                return ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED;
        }

        return false;
    }

    //캐시 데이터 지우기
    private void clearApplicationData() {

        File cache = getCacheDir();
        // The parent of the cache directory is the app's private data directory, so its children
        // are folders such as cache and files.
        File appDir = new File(cache.getParent());

        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                // The lib and shared_prefs entries are kept, so the native libraries and saved
                // preferences survive. Every other entry is deleted recursively.
                if(!s.equals("lib")) {
                    if(!s.equals("shared_prefs")) {
                        deleteDir(new File(appDir, s));
                    }
                }
            }
        }
    }

    // Deletes depth-first: the children go before their directory, because File.delete cannot
    // remove a non-empty directory. The first failed child stops the walk and returns false,
    // leaving the rest in place. A plain file skips the loop and is deleted directly.
    private static boolean deleteDir(File dir) {

        if (dir != null && dir.isDirectory())
        {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // An empty value is read as "X", the page's mark for a missing one, so it still makes a token.
    private static String value(Element element) {
        String text = element.text().trim();
        return text.isEmpty() ? "X" : text;
    }

    private class NewsAsyncTask extends AsyncTask<Void, Void, Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Document doc = Jsoup.connect(Site_link).get();
                // Only the first list with class type01 is read. The four id selectors below
                // search inside it alone.
                Element menu = doc.select("ul.type01").get(0);

                //★ for the Name
                Elements es_Name = menu.select("#Name");
                //★ for the Info
                Elements es_Info = menu.select("#Info");
                //★ for the Web
                Elements es_Web = menu.select("#Web");
                //★ for the Image
                Elements es_Image = menu.select("#Image");

                for (Element e : es_Name) {
                    // Jsoup's text() collapses whitespace, so no value contains the newline
                    // separator, and each element adds exactly one line.
                    strName.append(value(e)).append("\n");
                }
                for (Element e : es_Info) {
                    strInfo.append(value(e)).append("\n");
                }
                for (Element e : es_Web) {
                    strWeb.append(value(e)).append("\n");
                }
                for (Element e : es_Image) {
                    strImage.append(value(e)).append("\n");
                }

            } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException e) {
                // On failure, an empty Site_link or a page without the list, the builders stay
                // empty, so the list is left empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The four lists are matched by position only: row n takes the n-th token of each.
            // StringTokenizer skips empty tokens, so blank text was read as "X" to keep its row.
            // The shortest list sets the row count.
            StringTokenizer tName = new StringTokenizer(strName.toString(), "\n");
            StringTokenizer tInfo = new StringTokenizer(strInfo.toString(), "\n");
            StringTokenizer tWeb = new StringTokenizer(strWeb.toString(), "\n");
            StringTokenizer tImage = new StringTokenizer(strImage.toString(), "\n");

            arrayList.clear();

            // Example: 3 names, 3 infos, 3 webs and 2 images give two rows. The third name, info
            // and web are dropped, because the image tokenizer runs out first.
            while(tName.hasMoreTokens() && tInfo.hasMoreTokens() && tWeb.hasMoreTokens() && tImage.hasMoreTokens()) {
                String strName = tName.nextToken();
                String strInfo = tInfo.nextToken();
                String strWeb  = tWeb.nextToken();
                String strImage  = tImage.nextToken();

                adapter.addItem(strName, strInfo, strWeb, strImage);
            }
            //어댑터 갱신
            adapter.notifyDataSetChanged();
        }
    }
}
