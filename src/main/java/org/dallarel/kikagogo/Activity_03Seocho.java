/*
 * Shows a searchable list of places read from one web page, and opens a detail screen for the one
 * the user taps. onCreate sets up the banner ad, title images, list, search box and click
 * handlers, then starts NewsAsyncTask. Its background step fetches the page with Jsoup and appends
 * each field of every row to its own newline-separated StringBuilder. Its UI-thread step splits
 * those builders again and rebuilds the rows by position into the adapter. Each tapped row is
 * counted, and on resume the count can trigger an interstitial ad; destroying the activity
 * recycles its views and deletes most of the app's data directory.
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

/**
 * A screen for a single region: sTitle and Site_link fix which label and page it uses.
 */
public class Activity_03Seocho extends Activity {
    /**
     * Back presses go to this handler, which is built with this activity in onCreate.
     */
    private Tool_BackPressCloseHandler backPressCloseHandler;
    public ImageView imgTitle;

    private ListView listView;
    private ListAdapter_KidsCafe adapter;
    private ArrayList<ListItem_KidsCafe> arrayList;

    public EditText editSearch;
    public ImageButton btnSetting;

    public AdView mAdView;
    public InterstitialAd mInterstitialAd;
    /**
     * iCheck counts detail screens opened since the last interstitial, and iCheckCount is the
     * count that triggers the next one. Starting at 5 and growing by 10 after each ad, ads come
     * after 5, then 15 more, then 25 more openings.
     */
    int iCheck = 0;
    int iCheckCount = 5;

    /**
     * The region label sent to the settings screen as the "sRegion" extra.
     */
    String sTitle = "서초구";
    /**
     * Page read by NewsAsyncTask; its first ul.type01 list holds the rows.
     */
    String Site_link = "http://cafe-list.example/kicagogo/03seocho.asp";

    /**
     * One builder per field, filled on the background thread and read in onPostExecute. They are
     * created once in onCreate and never cleared, so they hold one fetch as long as the task runs
     * once.
     */
    StringBuilder strName;
    StringBuilder strType;
    StringBuilder strTel;
    StringBuilder strAddr;
    StringBuilder strLat;
    StringBuilder strLong;
    StringBuilder strWeb;
    StringBuilder strSub;
    StringBuilder strTime;
    StringBuilder strFee;
    StringBuilder strInfo;
    StringBuilder strBus;
    StringBuilder strImage1;
    StringBuilder strImage2;
    StringBuilder strImage3;

    /**
     * True while the activity is in the foreground: set in onResume, cleared in onPause.
     */
    boolean aMenu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_03seocho);

        // The banner is initialised and requested before the rest of the layout is wired up.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);

        backPressCloseHandler = new Tool_BackPressCloseHandler(this);

        imgTitle = findViewById(R.id.imgTitle);
        // Glide first shows a thumbnail at 10% of full size, then the title drawable cropped to
        // fill a 488 by 95 pixel target. Both sizes are cached on disk.
        Glide.with(this)
                .load(R.drawable.imgtitle).placeholder(R.drawable.imgtitle)
                .thumbnail(0.1f)
                .centerCrop()
                .override(488, 95)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgTitle);

        btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(mClickListener);
        // Same loading as the title, with a 114 by 95 pixel target for the settings button.
        Glide.with(this)
                .load(R.drawable.iconsetting)
                .placeholder(R.drawable.iconsetting)
                .thumbnail(0.1f)
                .centerCrop()
                .override(114, 95)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(btnSetting);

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

        adapter = new ListAdapter_KidsCafe();

        listView = findViewById(R.id.listview1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isNetWork returns a boxed Boolean, so equals(true) compares it with an autoboxed
                // true. With no connection, only a toast is shown and nothing opens.
                if (isNetWork().equals(true)) {
                    // Each getter is called on the same position, so all fifteen values come from
                    // one row.
                    String msName = ((ListItem_KidsCafe) adapter.getItem(position)).getName();
                    String msType = ((ListItem_KidsCafe) adapter.getItem(position)).getType();
                    String msTel = ((ListItem_KidsCafe) adapter.getItem(position)).getTel();
                    String msAddr = ((ListItem_KidsCafe) adapter.getItem(position)).getAddr();
                    String msLat = ((ListItem_KidsCafe) adapter.getItem(position)).getLat();
                    String msLong = ((ListItem_KidsCafe) adapter.getItem(position)).getLong();
                    String msWeb = ((ListItem_KidsCafe) adapter.getItem(position)).getWeb();
                    String msSub = ((ListItem_KidsCafe) adapter.getItem(position)).getSub();
                    String msTime = ((ListItem_KidsCafe) adapter.getItem(position)).getTime();
                    String msFee = ((ListItem_KidsCafe) adapter.getItem(position)).getFee();
                    String msInfo = ((ListItem_KidsCafe) adapter.getItem(position)).getInfo();
                    String msBus = ((ListItem_KidsCafe) adapter.getItem(position)).getBus();
                    String msImage1 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage1();
                    String msImage2 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage2();
                    String msImage3 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage3();

                    // ActivityInfo receives every field of the row as a string extra under these
                    // keys.
                    Intent intent = new Intent(Activity_03Seocho.this, ActivityInfo.class);
                    intent.putExtra("sName",msName);
                    intent.putExtra("sType",msType);
                    intent.putExtra("sTel",msTel);
                    intent.putExtra("sAddr",msAddr);
                    intent.putExtra("sLat",msLat);
                    intent.putExtra("sLong",msLong);
                    intent.putExtra("sWeb",msWeb);
                    intent.putExtra("sTime",msTime);
                    intent.putExtra("sSub",msSub);
                    intent.putExtra("sFee",msFee);
                    intent.putExtra("sInfo",msInfo);
                    intent.putExtra("sBus",msBus);
                    intent.putExtra("sImage1",msImage1);
                    intent.putExtra("sImage2",msImage2);
                    intent.putExtra("sImage3",msImage3);
                    // The click is counted before the detail screen starts. The ad check runs in
                    // setAdView when this activity resumes after that screen.
                    iCheck ++;
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                } else {
                    Toast.makeText(Activity_03Seocho.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        editSearch = findViewById(R.id.editTextFilter);
        // Fixed at 16 density-independent pixels, so the size follows screen density.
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
                // After every edit the adapter is filtered by the whole current text, not only the
                // change.
                String text = s.toString();
                ((ListAdapter_KidsCafe) listView.getAdapter()).getFilter().filter(text);
            }
        });

        new NewsAsyncTask().execute();
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the settings button is wired to this listener; other ids fall through and do
            // nothing.
            switch (v.getId()) {
                case R.id.btnSetting:
                    if (isNetWork().equals(true)) {
                        Intent myintent = new Intent(Activity_03Seocho.this, ActivitySetting.class);
                        myintent.putExtra("sRegion",sTitle);
                        startActivity(myintent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        // This activity is finished after settings opens, so leaving settings does
                        // not come back here.
                        activity_Close();
                    } else {
                        Toast.makeText(Activity_03Seocho.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    public void onBackPressed(){
        backPressCloseHandler.onBackPressed();
    }

    // Shows an interstitial ad once enough items have been opened
    public void setAdView(){
        // Equality is tested, so the ad only fires when the count lands exactly on the threshold.
        // With iCheckCount 5, the fifth opened item makes the next onResume build a new
        // InterstitialAd and request it.
        if(iCheck == iCheckCount)
        {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);

            // The ad is shown from onAdLoaded, once the request has finished, rather than right
            // after loadAd. isLoaded is checked again before showing.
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
            // The counter restarts and the threshold grows by 10, so the gaps between ads get
            // longer: 5, 15, 25.
            iCheck = 0;
            iCheckCount += 10;
        }
    }

    private void activity_Close(){
        // Glide's memory cache is cleared and trimmed by calling the callbacks overridden below,
        // before the activity finishes.
        this.onLowMemory();
        this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        // onDestroy runs once, when the system destroys the finished activity.
        this.finish();
    }

    @Override
    public void onPause() {
        // Leaving the foreground releases Glide's memory cache through the same two overrides that
        // activity_Close uses.
        aMenu = false;
        this.onLowMemory();
        this.onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    @Override
    public void onResume() {
        aMenu = true;
        // Runs on every resume, including the return from a detail screen, so the count from item
        // clicks is checked here.
        setAdView();
        super.onResume();
    }

    public void onDestroy() {
        // Tool_RecycleUtils walks the view tree from the window's root view. clearApplicationData
        // then deletes stored files on every destroy, and only lib and shared_prefs are kept.
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        clearApplicationData();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops every image Glide holds in memory. Disk-cached copies are not touched here.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level on to Glide, which decides how much of its memory cache
        // to release.
        Glide.get(this).trimMemory(level);
    }

    private class NewsAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                // Runs off the UI thread because Jsoup.connect(...).get() blocks on the network.
                // An HTTP error or a connection failure comes out as IOException.
                Document doc = Jsoup.connect(Site_link).get();
                Elements contents = doc.select("ul.type01");
                // Only the first ul.type01 list is read. If the page has none, get(0) throws
                // IndexOutOfBoundsException, caught below like a failed fetch.
                Element bodyContent = contents.get(0);
                // Ids repeat once per row, so each selector returns every element for that field
                // in document order. The nth element of every field therefore belongs to the nth
                // row.
                Elements textName = bodyContent.select("#Name");
                Elements textType = bodyContent.select("#Type");
                Elements textTel = bodyContent.select("#Tel");
                Elements textAddr = bodyContent.select("#Addr");
                Elements textLat = bodyContent.select("#Lat");
                Elements textLong = bodyContent.select("#Long");
                Elements textWeb = bodyContent.select("#Web");
                Elements textSub = bodyContent.select("#Sub");
                Elements textTime = bodyContent.select("#Time");
                Elements textFee = bodyContent.select("#Fee");
                Elements textInfo = bodyContent.select("#Info");
                Elements textBus = bodyContent.select("#Bus");
                Elements textImage1 = bodyContent.select("#Image1");
                Elements textImage2 = bodyContent.select("#Image2");
                Elements textImage3 = bodyContent.select("#Image3");

                // Jsoup's text() folds inner whitespace, newlines included, into single spaces.
                // Each element therefore adds exactly one line, and the newline can safely
                // separate rows.
                for (Element BName : textName) {
                    strName.append(value(BName)).append("\n");
                }
                for (Element BType : textType) {
                    strType.append(value(BType)).append("\n");
                }
                for (Element BTel : textTel) {
                    strTel.append(value(BTel)).append("\n");
                }
                for (Element BAddr : textAddr) {
                    strAddr.append(value(BAddr)).append("\n");
                }
                for (Element BLat : textLat) {
                    strLat.append(value(BLat)).append("\n");
                }
                for (Element BLong : textLong) {
                    strLong.append(value(BLong)).append("\n");
                }
                for (Element BWeb : textWeb) {
                    strWeb.append(value(BWeb)).append("\n");
                }
                for (Element BSub : textSub) {
                    strSub.append(value(BSub)).append("\n");
                }
                for (Element BTime : textTime) {
                    strTime.append(value(BTime)).append("\n");
                }
                for (Element BFee : textFee) {
                    strFee.append(value(BFee)).append("\n");
                }
                for (Element BInfo : textInfo) {
                    strInfo.append(value(BInfo)).append("\n");
                }
                for (Element BBus : textBus) {
                    strBus.append(value(BBus)).append("\n");
                }
                for (Element BImage1 : textImage1) {
                    strImage1.append(value(BImage1)).append("\n");
                }
                for (Element BImage2 : textImage2) {
                    strImage2.append(value(BImage2)).append("\n");
                }
                for (Element BImage3 : textImage3) {
                    strImage3.append(value(BImage3)).append("\n");
                }

            } catch (IOException | IndexOutOfBoundsException e){
                // A connection or HTTP failure, or a page without the list, happens before
                // anything is appended. onPostExecute still runs, finds empty builders and adds
                // no rows.
                e.printStackTrace();
            }
            // The task returns no result; onPostExecute reads the shared builders instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Each field was collected as newline-separated text; split them back into rows
            StringTokenizer strName = new StringTokenizer(Activity_03Seocho.this.strName.toString(), "\n");
            StringTokenizer strType = new StringTokenizer(Activity_03Seocho.this.strType.toString(), "\n");
            StringTokenizer strTel = new StringTokenizer(Activity_03Seocho.this.strTel.toString(), "\n");
            StringTokenizer strAddr = new StringTokenizer(Activity_03Seocho.this.strAddr.toString(), "\n");
            StringTokenizer strLat = new StringTokenizer(Activity_03Seocho.this.strLat.toString(), "\n");
            StringTokenizer strLong = new StringTokenizer(Activity_03Seocho.this.strLong.toString(), "\n");
            StringTokenizer strWeb = new StringTokenizer(Activity_03Seocho.this.strWeb.toString(), "\n");
            StringTokenizer strSub = new StringTokenizer(Activity_03Seocho.this.strSub.toString(), "\n");
            StringTokenizer strTime = new StringTokenizer(Activity_03Seocho.this.strTime.toString(), "\n");
            StringTokenizer strFee = new StringTokenizer(Activity_03Seocho.this.strFee.toString(), "\n");
            StringTokenizer strInfo = new StringTokenizer(Activity_03Seocho.this.strInfo.toString(), "\n");
            StringTokenizer strBus = new StringTokenizer(Activity_03Seocho.this.strBus.toString(), "\n");
            StringTokenizer strImage1 = new StringTokenizer(Activity_03Seocho.this.strImage1.toString(), "\n");
            StringTokenizer strImage2 = new StringTokenizer(Activity_03Seocho.this.strImage2.toString(), "\n");
            StringTokenizer strImage3 = new StringTokenizer(Activity_03Seocho.this.strImage3.toString(), "\n");

            // Cleared before the rows are rebuilt.
            arrayList.clear();

            String sName;
            String sType;
            String sTel;
            String sAddr;
            String sLat;
            String sLong;
            String sWeb;
            String sSub;
            String sTime;
            String sFee;
            String sInfo;
            String sBus;
            String sImage1;
            String sImage2;
            String sImage3;

            // Rows are rebuilt by position: the nth token of every field makes one entry.
            // StringTokenizer skips empty tokens, so an element with empty text was read as "X"
            // to keep its place. A field with fewer tokens than Name ends the list there.
            while (strName.hasMoreTokens() && strType.hasMoreTokens() && strTel.hasMoreTokens() && strAddr.hasMoreTokens()
                    && strLat.hasMoreTokens() && strLong.hasMoreTokens() && strWeb.hasMoreTokens() && strSub.hasMoreTokens()
                    && strTime.hasMoreTokens() && strFee.hasMoreTokens() && strInfo.hasMoreTokens() && strBus.hasMoreTokens()
                    && strImage1.hasMoreTokens() && strImage2.hasMoreTokens() && strImage3.hasMoreTokens()) {
                // All fifteen tokenizers advance together, so the values passed to addItem stay in
                // the same row. For example, 12 names but 11 Image3 values gives 11 rows.
                sName = strName.nextToken();
                sType = strType.nextToken();
                sTel = strTel.nextToken();
                sAddr = strAddr.nextToken();
                sLat = strLat.nextToken();
                sLong = strLong.nextToken();
                sWeb = strWeb.nextToken();
                sSub = strSub.nextToken();
                sTime = strTime.nextToken();
                sFee = strFee.nextToken();
                sInfo = strInfo.nextToken();
                sBus = strBus.nextToken();
                sImage1 = strImage1.nextToken();
                sImage2 = strImage2.nextToken();
                sImage3 = strImage3.nextToken();

                adapter.addItem(sName, sType, sTel, sAddr, sLat, sLong, sWeb, sSub, sTime, sFee, sInfo, sBus, sImage1, sImage2, sImage3);
            }
            // The list is refreshed once, after every row has been added, not once per row.
            adapter.notifyDataSetChanged();
        }
    }

    private Boolean isNetWork(){
        // Without a ConnectivityManager, or without an active network, the method reports false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager !=null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo!=null && activeNetworkInfo.isConnected()) {
                // Besides isConnected, the state must be exactly CONNECTED before the method
                // returns true.
                if(activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    // Deletes everything in the app data directory except native libs and preferences
    private void clearApplicationData() {
        // The cache directory's parent is the app's private data directory. Its other children,
        // such as files or databases, are deleted along with the cache.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            // Entries are compared by name only, so "lib" and "shared_prefs" are kept whether they
            // are files or folders.
            for (String s : children) {
                if (!s.equals("lib") && !s.equals("shared_prefs")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first: a directory's children go before the directory itself. The first child
     * that fails stops the walk and returns false, so later siblings and the directory remain.
     * clearApplicationData ignores the result.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String s : children) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file skips the loop and is deleted directly; for a directory, this runs only
        // after all its children were removed.
        return dir.delete();
    }

    // An empty value is read as "X", the page's mark for a missing one, so it still makes a token.
    private static String value(Element element) {
        // Trimming first means text made only of whitespace also becomes "X". For example, an
        // element holding "  " gives "X", while "02 123" is returned unchanged.
        String text = element.text().trim();
        return text.isEmpty() ? "X" : text;
    }
}
