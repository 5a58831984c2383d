/*
 * Fetches one web page in the background, turns it into a searchable list of entries, and opens a
 * detail screen for a tapped row. onCreate sets up a banner ad, the title and settings images, the
 * list and the search box, then starts NewsAsyncTask. doInBackground reads fifteen columns from
 * the page's first ul.type01 element into the StringBuilder fields, one value per line.
 * onPostExecute splits those builders into tokens and joins them by position into adapter rows.
 * Row taps count toward an interstitial ad that onResume may show, and leaving the screen frees
 * Glide memory and, on destroy, deletes app data outside lib and shared_prefs.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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

public class Activity_01Gangnam extends Activity {

    /**
     * Every back press is passed to this helper instead of closing the activity directly.
     */
    private Tool_BackPressCloseHandler backPressCloseHandler;

    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    public ImageView imgTitle;

    public EditText editSearch;
    public ImageButton btnSetting;
    /**
     * Counts row taps that opened the detail screen since the last interstitial; setAdView resets
     * it to 0 after requesting one.
     */
    int iCheck = 0;
    /**
     * Tap count at which setAdView requests an interstitial; it starts at 5 and grows by 10 after
     * each request, so ads come at the 5th, then 10 more, then 10 more taps.
     */
    int iCheckCount = 5;
    String sTitle = "강남구";
    /**
     * True between onResume and onPause, false after onPause.
     */
    boolean aMenu = true;  //Activity Live

    /**
     * Each builder holds one column of the page, one value per line, written by doInBackground and
     * read by onPostExecute on the main thread.
     */
    StringBuilder strName, strType, strTel, strAddr, strLat, strLong, strWeb, strSub, strTime, strFee, strInfo, strBus, strImage1, strImage2, strImage3;
    /**
     * Address of the page that NewsAsyncTask downloads and parses.
     */
    String Site_link = "http://site.example/kicagogo/01gangnam.asp";

    private ListView listView;
    private ListAdapter_KidsCafe adapter;
    private ArrayList<ListItem_KidsCafe> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_01gangnam);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(Activity_01Gangnam.this, getString(R.string.admob_app_id));

        // BackPressCloseHandler
        backPressCloseHandler = new Tool_BackPressCloseHandler(this);

        // Banner ad
        mAdView = findViewById(R.id.adView);
        // Banner request built with default settings.
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Title (Location)
        imgTitle = findViewById(R.id.imgTitle);
        // Loads the title drawable into the header, center-cropped and sized to 488 by 95, with
        // Glide caching it on disk.
        Glide
                .with(this)
                .load(R.drawable.imgtitle)
                .placeholder(R.drawable.imgtitle)
                .thumbnail(0.1f)
                .centerCrop()
                .override(488, 95)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgTitle);

        //Setting
        btnSetting = findViewById(R.id.btnSetting);
        // mClickListener is a field initialised when the object is built, so it already exists
        // when onCreate attaches it here.
        btnSetting.setOnClickListener(mClickListener);

        Glide
                .with(this)
                .load(R.drawable.iconsetting)
                .placeholder(R.drawable.iconsetting)
                .thumbnail(0.1f)
                .centerCrop()
                .override(114, 95)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(btnSetting);

        // The builders must exist before the task starts, because doInBackground appends to them.
        strName = new StringBuilder();
        strType = new StringBuilder();
        strTel = new StringBuilder();
        strAddr = new StringBuilder();
        strLat = new StringBuilder();
        strLong = new StringBuilder();
        strWeb = new StringBuilder();
        strSub = new StringBuilder();
        strTime = new StringBuilder();
        strFee = new StringBuilder();
        strInfo = new StringBuilder();
        strBus = new StringBuilder();
        strImage1 = new StringBuilder();
        strImage2 = new StringBuilder();
        strImage3 = new StringBuilder();

        arrayList = new ArrayList<>();
        // Rows reach the list only through adapter.addItem in onPostExecute.
        adapter = new ListAdapter_KidsCafe();

        listView = findViewById(R.id.listview1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//ListView 클릭 이벤트
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // isNetWork returns a Boolean, so equals(true) compares it with a boxed true; with
                // no connection the tap only shows a toast.
                if(isNetWork().equals(true)) {
                    // Each field is read from the adapter item at the tapped position, with one
                    // getItem call per field.
                    String sName = ((ListItem_KidsCafe) adapter.getItem(i)).getName();
                    String sType = ((ListItem_KidsCafe) adapter.getItem(i)).getType();
                    String sTel = ((ListItem_KidsCafe) adapter.getItem(i)).getTel();
                    String sAddr = ((ListItem_KidsCafe) adapter.getItem(i)).getAddr();
                    String sLat = ((ListItem_KidsCafe) adapter.getItem(i)).getLat();
                    String sLong = ((ListItem_KidsCafe) adapter.getItem(i)).getLong();
                    String sWeb = ((ListItem_KidsCafe) adapter.getItem(i)).getWeb();
                    String sTime = ((ListItem_KidsCafe) adapter.getItem(i)).getTime();
                    String sSub = ((ListItem_KidsCafe) adapter.getItem(i)).getSub();
                    String sFee = ((ListItem_KidsCafe) adapter.getItem(i)).getFee();
                    String sInfo = ((ListItem_KidsCafe) adapter.getItem(i)).getInfo();
                    String sBus = ((ListItem_KidsCafe) adapter.getItem(i)).getBus();
                    String sImage1 = ((ListItem_KidsCafe) adapter.getItem(i)).getImage1();
                    String sImage2 = ((ListItem_KidsCafe) adapter.getItem(i)).getImage2();
                    String sImage3 = ((ListItem_KidsCafe) adapter.getItem(i)).getImage3();

                    // Each value is sent under a key made of its variable name, and the detail
                    // screen gets all fifteen.
                    Intent intent = new Intent(Activity_01Gangnam.this, ActivityInfo.class);

                    intent.putExtra("sName", sName);
                    intent.putExtra("sType", sType);
                    intent.putExtra("sTel", sTel);
                    intent.putExtra("sAddr", sAddr);
                    intent.putExtra("sLat", sLat);
                    intent.putExtra("sLong", sLong);
                    intent.putExtra("sWeb", sWeb);
                    intent.putExtra("sTime", sTime);
                    intent.putExtra("sSub", sSub);
                    intent.putExtra("sFee", sFee);
                    intent.putExtra("sInfo", sInfo);
                    intent.putExtra("sBus", sBus);
                    intent.putExtra("sImage1", sImage1);
                    intent.putExtra("sImage2", sImage2);
                    intent.putExtra("sImage3", sImage3);
                    // Counted before the detail screen opens; the check runs in onResume on
                    // return. For example, the fifth tap sets iCheck to 5, which matches
                    // iCheckCount 5 when this screen resumes.
                    iCheck += 1;
                    startActivity(intent);
                    // The new screen fades in while this one holds still underneath it.
                    overridePendingTransition(R.anim.fade,R.anim.hold);
                }else{
                    Toast.makeText(Activity_01Gangnam.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        editSearch = findViewById(R.id.editTextFilter);

        // Search text size is set in density-independent units, 16dp, so it looks the same across
        // screen densities.
        editSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, and clearing the box passes an empty string to
                // the filter.
                String text = s.toString();

                ((ListAdapter_KidsCafe) listView.getAdapter()).getFilter().filter(text);
            }
        });

        // Runs once per onCreate; the list stays empty until onPostExecute adds the rows.
        new NewsAsyncTask().execute();
    }

    @Override
    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    public void setAdView() {
        // Uses exact equality, so an ad is requested only on the resume where the tap count has
        // just reached the threshold.
        if(iCheck==iCheckCount) {
            // Create the InterstitialAd and set it up.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));

            AdRequest adRequestAd = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequestAd);

            // Create the AdListener and set it up.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("asd", "The interstitial wasn't loaded yet.");
                    }
                }
            });
            // Reset the count and raise the threshold by 10: 5 becomes 15, then 25.
            iCheck=0;
            iCheckCount += 10;
        }
    }

    // Opens the settings screen for this region and closes this activity
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btnSetting:
                    // Settings opens only with a live connection; otherwise a toast is shown and
                    // this screen stays.
                    if(isNetWork().equals(true)) {
                        Intent intent = new Intent(Activity_01Gangnam.this, ActivitySetting.class);
                        // The region title goes to the settings screen under the key sRegion.
                        intent.putExtra("sRegion", sTitle);

                        startActivity(intent);
                        overridePendingTransition(R.anim.fade,R.anim.hold);

                        // Finishing here means this activity is not left beneath the settings
                        // screen.
                        activity_Close();
                    }else{
                        Toast.makeText(Activity_01Gangnam.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //Activity Close;
    private void activity_Close() {
        // Releases Glide memory, then finishes; this class's onDestroy work (recycling views and
        // deleting app data) runs once, when the system destroys the finished activity.
        this.onLowMemory();      // 메모리 부족 시 호출
        this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);   // 폰의 메모리 부족 정도를 파악하여 콜한다.
        finish();                // 현재 Activity 종료
    }

    //Activity Pause
    @Override
    public void onPause() {
        // Pausing also frees Glide's memory cache, as in activity_Close.
        aMenu = false;
        this.onLowMemory();      // 메모리 부족 시 호출
        this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);   // 폰의 메모리 부족 정도를 파악하여 콜한다.

        super.onPause();         // 잠시 중지
    }

    //Activity Resume;
    @Override
    public void onResume() {
        aMenu = true;
        // Runs on every resume, including the first one after onCreate, when iCheck is 0 and no ad
        // is requested.
        setAdView();

        super.onResume();
    }

    //Activity Destroy
    @Override
    public void onDestroy() {

        // Activity가 종료되기전 모든 메모리를 반납한다.
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        // Asks the VM to collect garbage after the views have been recycled.
        System.gc();
        // lib, shared_prefs 를 제외한 앱 데이터를 삭제
        clearApplicationData();

        super.onDestroy();
    }

    //Activity Memory Delete.
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory image cache along with the platform's low-memory handling.
        Glide.get(this).clearMemory();
    }

    //Activity Memory Delete.
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the same trim level on to Glide so it can shrink its caches to match.
        Glide.get(this).trimMemory(level);
    }


    /**
     * Returns true only when a ConnectivityManager exists and its active network is both connected
     * and in state CONNECTED; a null manager or no active network gives false.
     */
    private Boolean isNetWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if((info !=null) && (info.isConnected())) {
                if(info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs from onDestroy, so app data is wiped each time this screen closes.
     */
    private void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        // The parent of the cache directory is the app's own data directory, whose entries are
        // checked one by one.
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                // Every entry other than lib and shared_prefs is deleted, including the cache
                // directory itself.
                if (!fileName.equals("lib") && !fileName.equals("shared_prefs")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Deletes depth-first: children go before their parent, and the first child that fails stops
     * the walk and returns false. A plain file skips the loop and goes straight to delete.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    // An empty value is read as "X", the page's mark for a missing one, so it still makes a token.
    private static String value(Element element) {
        // Jsoup's text() collapses whitespace, so a value never has a newline of its own and
        // cannot break the one-value-per-line format.
        String text = element.text().trim();
        return text.isEmpty() ? "X" : text;
    }

    /**
     * Downloads and parses off the main thread in doInBackground, then builds the rows in
     * onPostExecute, which runs on the main thread and may touch the adapter.
     */
    private class NewsAsyncTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Blocking fetch and parse, allowed here because doInBackground runs on a worker
                // thread; an IOException skips all parsing.
                Document doc = Jsoup.connect(Site_link).get();
                // get(0) throws IndexOutOfBoundsException when the page has no ul.type01, which is
                // caught below and leaves every builder empty. An id selector returns every
                // element carrying that id, one per entry.
                Elements textName = doc.select("ul.type01").get(0).select("#Name");
                Elements textType = doc.select("ul.type01").get(0).select("#Type");
                Elements textTel = doc.select("ul.type01").get(0).select("#Tel");
                Elements textAddr = doc.select("ul.type01").get(0).select("#Addr");
                Elements textLat = doc.select("ul.type01").get(0).select("#Lat");
                Elements textLong = doc.select("ul.type01").get(0).select("#Long");
                Elements textWeb = doc.select("ul.type01").get(0).select("#Web");
                Elements textSub = doc.select("ul.type01").get(0).select("#Sub");
                Elements textTime = doc.select("ul.type01").get(0).select("#Time");
                Elements textFee = doc.select("ul.type01").get(0).select("#Fee");
                Elements textInfo = doc.select("ul.type01").get(0).select("#Info");
                Elements textBus = doc.select("ul.type01").get(0).select("#Bus");
                Elements textImage1 = doc.select("ul.type01").get(0).select("#Image1");
                Elements textImage2 = doc.select("ul.type01").get(0).select("#Image2");
                Elements textImage3 = doc.select("ul.type01").get(0).select("#Image3");

                // Each value ends with a newline. For example, names "A", "" and "B" give
                // "A\nX\nB\n", which makes three tokens later.
                for(Element content : textName) { strName.append(value(content)).append("\n"); }
                for(Element content : textType) { strType.append(value(content)).append("\n"); }
                for(Element content : textTel) { strTel.append(value(content)).append("\n"); }
                for(Element content : textAddr) { strAddr.append(value(content)).append("\n"); }
                for(Element content : textLat) { strLat.append(value(content)).append("\n"); }
                for(Element content : textLong) { strLong.append(value(content)).append("\n"); }
                for(Element content : textWeb) { strWeb.append(value(content)).append("\n"); }
                for(Element content : textSub) { strSub.append(value(content)).append("\n"); }
                for(Element content : textTime) { strTime.append(value(content)).append("\n"); }
                for(Element content : textFee) { strFee.append(value(content)).append("\n"); }
                for(Element content : textInfo) { strInfo.append(value(content)).append("\n"); }
                for(Element content : textBus) { strBus.append(value(content)).append("\n"); }
                for(Element content : textImage1) { strImage1.append(value(content)).append("\n"); }
                for(Element content : textImage2) { strImage2.append(value(content)).append("\n"); }
                for(Element content : textImage3) { strImage3.append(value(content)).append("\n"); }

            } catch (IOException | IndexOutOfBoundsException e) { e.printStackTrace(); }
            // The result is carried by the builder fields, not by a return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // StringTokenizer joins runs of the delimiter and drops empty tokens, which is why
            // each value needs non-empty text.
            StringTokenizer tokenName = new StringTokenizer(strName.toString(), "\n");
            StringTokenizer tokenType = new StringTokenizer(strType.toString(), "\n");
            StringTokenizer tokenTel = new StringTokenizer(strTel.toString(), "\n");
            StringTokenizer tokenAddr = new StringTokenizer(strAddr.toString(), "\n");
            StringTokenizer tokenLat = new StringTokenizer(strLat.toString(), "\n");
            StringTokenizer tokenLong = new StringTokenizer(strLong.toString(), "\n");
            StringTokenizer tokenWeb = new StringTokenizer(strWeb.toString(), "\n");
            StringTokenizer tokenSub = new StringTokenizer(strSub.toString(), "\n");
            StringTokenizer tokenTime = new StringTokenizer(strTime.toString(), "\n");
            StringTokenizer tokenFee = new StringTokenizer(strFee.toString(), "\n");
            StringTokenizer tokenInfo = new StringTokenizer(strInfo.toString(), "\n");
            StringTokenizer tokenBus = new StringTokenizer(strBus.toString(), "\n");
            StringTokenizer tokenImage1 = new StringTokenizer(strImage1.toString(), "\n");
            StringTokenizer tokenImage2 = new StringTokenizer(strImage2.toString(), "\n");
            StringTokenizer tokenImage3 = new StringTokenizer(strImage3.toString(), "\n");

            // Clears the activity's own list before rows are added.
            arrayList.clear();

            // The name column drives the loop, and every other field supplies one token per name
            // by position. An empty value was read as "X", so it still gives a token; a field with
            // fewer entries than the names ends the list there.
            while(tokenName.hasMoreTokens() && tokenType.hasMoreTokens() && tokenTel.hasMoreTokens() && tokenAddr.hasMoreTokens()
                    && tokenLat.hasMoreTokens() && tokenLong.hasMoreTokens() && tokenWeb.hasMoreTokens() && tokenSub.hasMoreTokens()
                    && tokenTime.hasMoreTokens() && tokenFee.hasMoreTokens() && tokenInfo.hasMoreTokens() && tokenBus.hasMoreTokens()
                    && tokenImage1.hasMoreTokens() && tokenImage2.hasMoreTokens() && tokenImage3.hasMoreTokens()){
                // One token is taken from each column per pass, so the i-th value of every column
                // lands in the i-th row.
                String name = tokenName.nextToken();
                String type = tokenType.nextToken();
                String tel = tokenTel.nextToken();
                String addr = tokenAddr.nextToken();
                String lat = tokenLat.nextToken();
                String lon = tokenLong.nextToken();
                String web = tokenWeb.nextToken();
                String sub = tokenSub.nextToken();
                String times = tokenTime.nextToken();
                String fee = tokenFee.nextToken();
                String info = tokenInfo.nextToken();
                String bus = tokenBus.nextToken();
                String image1 = tokenImage1.nextToken();
                String image2 = tokenImage2.nextToken();
                String image3 = tokenImage3.nextToken();

                // Arguments go in the adapter's field order, and the longitude token is passed as
                // lon.
                adapter.addItem(name, type, tel, addr, lat, lon, web, sub, times, fee, info, bus, image1, image2, image3);
            }
            // Refreshes the list once, after all rows have been added.
            adapter.notifyDataSetChanged();
        }
    }

}
