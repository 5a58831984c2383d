/*
 * Shows a searchable list of entries for one district, scraped from a web page, and opens a detail
 * screen or a settings screen from it. onCreate sets up the ads, title images, list and search
 * box, then starts NewsAsyncTask once. The task's background half scrapes the page into fifteen
 * newline-joined StringBuilder fields, and its UI-thread half splits them back up and adds one
 * adapter item per position. Each item tap copies that item's fields into an Intent for
 * ActivityInfo and counts toward an interstitial ad, which onResume requests once the count
 * reaches a growing threshold. Pausing trims Glide's memory caches, and opening settings finishes
 * the activity, whose onDestroy recycles views and deletes most of the app's data directory.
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

public class Activity_02Gangdong extends Activity {

    //  BackPressCloseHandler
    private Tool_BackPressCloseHandler backPressCloseHandler;

    //  Banner Ad
    public AdView mAdView;

    //  Interstitial Ad
    public InterstitialAd mInterstitialAd;
    /**
     * Number of detail screens opened since the last interstitial request. It goes up by one per
     * tap made while connected and is reset to 0 when setAdView requests an ad.
     */
    int iCheck = 0;
    /**
     * Tap count that triggers the next interstitial. setAdView raises it by 10 each time, so ads
     * come after the 5th tap, then after 15 more, then after 25 more, and so on.
     */
    int iCheckCount = 5;

    //  Title
    public ImageView imgTitle;

    //  Setting Button
    public ImageButton btnSetting;

    //  URL for HTML Parse
    String sTitle = "강동구";
    /**
     * Page scraped by NewsAsyncTask. sTitle above is sent to the settings screen as sRegion.
     */
    String Site_link = "http://app-host.example/kicagogo/02gangdong.asp";

    //  Search Bar
    public EditText editSearch;

    //  ArrayList
    private ArrayList<ListItem_KidsCafe> arrayList;

    //  Custom ListView
    private ListView listView;

    //  Custom ListView Adapter
    private ListAdapter_KidsCafe adapter;

    //  StringBuilder
    StringBuilder strName;
    /**
     * Together with strName, each builder collects one field for every entry, one value per line
     * in page order, so the nth line of every builder belongs to the same entry. They are only
     * appended to and the task runs once per onCreate, so they hold a single fetch.
     */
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_02gangdong);

        //  AdMob Initialization
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // loadAd returns at once and the banner fills in when the ad arrives, so layout and
        // scraping do not wait for it.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //  View Back Button Handler
        backPressCloseHandler = new Tool_BackPressCloseHandler(this);

        //  Image View, Glide
        imgTitle = findViewById(R.id.imgTitle);
        // override fixes the decode size in pixels, and DiskCacheStrategy.ALL keeps both the
        // source and the resized result in the disk cache.
        Glide.with(this).load(R.drawable.imgtitle).placeholder(R.drawable.imgtitle).thumbnail(0.1f).centerCrop().override(488, 95).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTitle);

        //  Setting Button
        btnSetting = findViewById(R.id.btnSetting);
        // Clicks go to mClickListener, which switches on the view id.
        btnSetting.setOnClickListener(mClickListener);
        Glide.with(this).load(R.drawable.iconsetting).placeholder(R.drawable.iconsetting).thumbnail(0.1f).centerCrop().override(114, 95).diskCacheStrategy(DiskCacheStrategy.ALL).into(btnSetting);

        //  Create StringBuilder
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

        //  Initialization ArrayList
        arrayList = new ArrayList<ListItem_KidsCafe>();

        //  Adapter Connect
        adapter = new ListAdapter_KidsCafe();

        //  ListView Connect
        listView = findViewById(R.id.listview1);
        // The adapter is attached while still empty. onPostExecute fills it and calls
        // notifyDataSetChanged later.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isNetWork returns a boxed Boolean, so equals(true) compares it with boxed true.
                // With no connection only a toast is shown and the tap is not counted.
                if (isNetWork().equals(true)) {
                    // All fifteen values are read from the same adapter item at the tapped
                    // position.
                    String sName = ((ListItem_KidsCafe) adapter.getItem(position)).getName();
                    String sType = ((ListItem_KidsCafe) adapter.getItem(position)).getType();
                    String sTel = ((ListItem_KidsCafe) adapter.getItem(position)).getTel();
                    String sAddr = ((ListItem_KidsCafe) adapter.getItem(position)).getAddr();
                    String sLat = ((ListItem_KidsCafe) adapter.getItem(position)).getLat();
                    String sLong = ((ListItem_KidsCafe) adapter.getItem(position)).getLong();
                    String sWeb = ((ListItem_KidsCafe) adapter.getItem(position)).getWeb();
                    String sSub = ((ListItem_KidsCafe) adapter.getItem(position)).getSub();
                    String sTime = ((ListItem_KidsCafe) adapter.getItem(position)).getTime();
                    String sFee = ((ListItem_KidsCafe) adapter.getItem(position)).getFee();
                    String sInfo = ((ListItem_KidsCafe) adapter.getItem(position)).getInfo();
                    String sBus = ((ListItem_KidsCafe) adapter.getItem(position)).getBus();
                    String sImage1 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage1();
                    String sImage2 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage2();
                    String sImage3 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage3();

                    // Taps are counted only on this connected path. The ad check runs in onResume
                    // when the user comes back from ActivityInfo.
                    Intent intent = new Intent(Activity_02Gangdong.this, ActivityInfo.class);

                    // The extra keys are plain strings, and the receiving activity must look them
                    // up under exactly these names.
                    intent.putExtra("sName", sName);
                    intent.putExtra("sType", sType);
                    intent.putExtra("sTel", sTel);
                    intent.putExtra("sAddr", sAddr);
                    intent.putExtra("sLat", sLat);
                    intent.putExtra("sLong", sLong);
                    intent.putExtra("sWeb", sWeb);
                    intent.putExtra("sSub", sSub);
                    intent.putExtra("sTime", sTime);
                    intent.putExtra("sFee", sFee);
                    intent.putExtra("sInfo", sInfo);
                    intent.putExtra("sBus", sBus);
                    intent.putExtra("sImage1", sImage1);
                    intent.putExtra("sImage2", sImage2);
                    intent.putExtra("sImage3", sImage3);

                    //  Interstitial Ad
                    iCheck++;

                    //  Start Intent
                    startActivity(intent);
                    // R.anim.fade is the enter animation and R.anim.hold the exit animation for
                    // this switch.
                    overridePendingTransition(R.anim.fade, R.anim.hold);

                } else {
                    Toast.makeText(Activity_02Gangdong.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                }

            }
        });

        //  Search EditText
        editSearch = findViewById(R.id.editTextFilter);
        // Text size is given in dp units, so it scales with screen density.
        editSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, reruns the adapter's filter with the
                // full current text. Filter.filter works asynchronously, so the list updates after
                // this returns.
                String filterText = s.toString();
                ((ListAdapter_KidsCafe) listView.getAdapter()).getFilter().filter(filterText);
            }
        });

        //  Create AsyncTask
        new NewsAsyncTask().execute();
    }

    //  View Back Button Handler Class
    @Override
    public void onBackPressed() {
        // Back presses go to Tool_BackPressCloseHandler instead of finishing the activity
        // directly.
        backPressCloseHandler.onBackPressed();
    }

    //  Set AdMob
    public void setAdView() {

        //  Set Ads Request
        if (iCheck == iCheckCount) {

            // A new InterstitialAd is created each time the threshold is reached.
            mInterstitialAd = new InterstitialAd(Activity_02Gangdong.this);
            mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            //  AdMob -> View Interstitial Ad
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it finishes loading, with no further tap needed.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("asd", "The interstitial wasn't loaded yet.");
                    }
                }
            });

            //  AdCount Initialization
            iCheck = 0;
            // Example: with iCheck at 5 and iCheckCount at 5, these become 0 and 15. The equality
            // test works because iCheck rises by one per tap and is checked on every resume.
            iCheckCount = iCheckCount + 10;
        }
    }

    //  Activity Close
    private void activity_Close() {

        //  Clear Memory Cache
        onLowMemory();

        //  Clear UI Cache
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

        //  Finish Current Activity; the system then runs onDestroy once
        finish();

    }

    @Override
    public void onPause() {
        aMenu = false;

        //  Clear Memory Cache
        onLowMemory();

        //  Clear UI Cache
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);

        super.onPause();
    }

    @Override
    public void onResume() {
        aMenu = true;

        //  Add Ads Request
        setAdView();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        //  Recycle ImageView
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());

        //  Clear Garbage Cache
        System.gc();

        //  Clear App Cache
        clearApplicationData();

        super.onDestroy();
    }

    //  Clear Memory Cache
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears Glide's in-memory image cache. Besides the system, onPause and activity_Close
        // call this directly.
        Glide.get(this).clearMemory();
    }

    //  Clear UI Cache or Memory Cache by Memory Level
    @Override
    public void onTrimMemory(int level) {
        // The system calls this with its own level, and onPause and activity_Close also call it
        // with TRIM_MEMORY_UI_HIDDEN.
        super.onTrimMemory(level);
        // 메모리 레벨에 따라 Glide에서 사용하는 메모리 사이즈를 조절함
        Glide.get(this).trimMemory(level);
    }

    //  Button Click Event
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only btnSetting is handled; a click from any other view id does nothing.
            switch (v.getId()) {
                case R.id.btnSetting:

                    if (isNetWork().equals(true)) {
                        Intent intent = new Intent(Activity_02Gangdong.this, ActivitySetting.class);
                        // The region title is passed under the key sRegion.
                        intent.putExtra("sRegion", sTitle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        // This activity is finished after settings is launched, so its onDestroy
                        // runs and clears app data, and pressing back from settings does not
                        // return here.
                        activity_Close();
                    } else {
                        Toast.makeText(Activity_02Gangdong.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    //  True while the activity is in the foreground
    boolean aMenu = true;

    //  Network Check
    private Boolean isNetWork() {
        // Returns true only when a ConnectivityManager exists, there is an active network, that
        // network reports connected, and its state is CONNECTED. Every other case, including a
        // null service, ends in false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //  Delete App Data except lib and shared_prefs
    private void clearApplicationData() {
        // The app's data directory is taken as the parent of the cache directory. Every entry in
        // it except lib and shared_prefs is deleted recursively, so the cache and any other stored
        // entries are removed on each destroy while preferences survive.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib") && !s.equals("shared_prefs")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    //  Delete Directory Recursively
    private static boolean deleteDir(File dir) {
        // Directories are emptied child by child first, because File.delete removes only empty
        // directories. The first child that fails to delete stops the walk and returns false, and
        // the remaining children are left in place.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String s : children) {
                boolean success = deleteDir(new File(dir, s));
                if (!success) {
                    return false;
                }
            }
        }
        // Deletes a plain file or an already-emptied directory and returns the result.
        return dir.delete();
    }

    // An empty value is read as "X", the page's mark for a missing one, so it still makes a token.
    private static String value(Element element) {
        // Text made only of whitespace also counts as empty after trim; for example, "  " becomes
        // "X".
        String text = element.text().trim();
        return text.isEmpty() ? "X" : text;
    }

    //  NewsAsyncTask Parse
    private class NewsAsyncTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs on the background thread, so this blocking fetch stays off the UI thread. A
                // failed connection throws IOException, which leaves every builder empty.
                Document document = Jsoup.connect(Site_link).get();

                // Only the first "ul.type01" on the page is read. get(0) on a page without one
                // throws IndexOutOfBoundsException, caught below like a failed fetch.
                Element strSelector = document.select("ul.type01").get(0);

                // All elements sharing an id are collected in document order, so one id gives one
                // value per entry.
                Elements tagName = strSelector.select("#Name");
                Elements tagType = strSelector.select("#Type");
                Elements tagTel = strSelector.select("#Tel");
                Elements tagAddr = strSelector.select("#Addr");
                Elements tagLat = strSelector.select("#Lat");
                Elements tagLong = strSelector.select("#Long");
                Elements tagWeb = strSelector.select("#Web");
                Elements tagSub = strSelector.select("#Sub");
                Elements tagTime = strSelector.select("#Time");
                Elements tagFee = strSelector.select("#Fee");
                Elements tagInfo = strSelector.select("#Info");
                Elements tagBus = strSelector.select("#Bus");
                Elements tagImage1 = strSelector.select("#Image1");
                Elements tagImage2 = strSelector.select("#Image2");
                Elements tagImage3 = strSelector.select("#Image3");

                // Example: two Name elements holding "A" and "" give "A\nX\n". Every value ends in
                // a newline, so tokenizing later yields one token per element.
                for (Element element : tagName) strName.append(value(element)).append("\n");
                for (Element element : tagType) strType.append(value(element)).append("\n");
                for (Element element : tagTel) strTel.append(value(element)).append("\n");
                for (Element element : tagAddr) strAddr.append(value(element)).append("\n");
                for (Element element : tagLat) strLat.append(value(element)).append("\n");
                for (Element element : tagLong) strLong.append(value(element)).append("\n");
                for (Element element : tagWeb) strWeb.append(value(element)).append("\n");
                for (Element element : tagSub) strSub.append(value(element)).append("\n");
                for (Element element : tagTime) strTime.append(value(element)).append("\n");
                for (Element element : tagFee) strFee.append(value(element)).append("\n");
                for (Element element : tagInfo) strInfo.append(value(element)).append("\n");
                for (Element element : tagBus) strBus.append(value(element)).append("\n");
                for (Element element : tagImage1) strImage1.append(value(element)).append("\n");
                for (Element element : tagImage2) strImage2.append(value(element)).append("\n");
                for (Element element : tagImage3) strImage3.append(value(element)).append("\n");

            } catch (IOException | IndexOutOfBoundsException e) {
                // The error is only printed. Execution goes on to return null, and onPostExecute
                // still runs with whatever was appended.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread, which is why the adapter is changed here and
            // not in doInBackground.
            final StringTokenizer arr_Name = new StringTokenizer(strName.toString(), "\n");
            final StringTokenizer arr_Type = new StringTokenizer(strType.toString(), "\n");
            final StringTokenizer arr_Tel = new StringTokenizer(strTel.toString(), "\n");
            final StringTokenizer arr_Addr = new StringTokenizer(strAddr.toString(), "\n");
            final StringTokenizer arr_Lat = new StringTokenizer(strLat.toString(), "\n");
            final StringTokenizer arr_Long = new StringTokenizer(strLong.toString(), "\n");
            final StringTokenizer arr_Web = new StringTokenizer(strWeb.toString(), "\n");
            final StringTokenizer arr_Sub = new StringTokenizer(strSub.toString(), "\n");
            final StringTokenizer arr_Time = new StringTokenizer(strTime.toString(), "\n");
            final StringTokenizer arr_Fee = new StringTokenizer(strFee.toString(), "\n");
            final StringTokenizer arr_Info = new StringTokenizer(strInfo.toString(), "\n");
            final StringTokenizer arr_Bus = new StringTokenizer(strBus.toString(), "\n");
            final StringTokenizer arr_Image1 = new StringTokenizer(strImage1.toString(), "\n");
            final StringTokenizer arr_Image2 = new StringTokenizer(strImage2.toString(), "\n");
            final StringTokenizer arr_Image3 = new StringTokenizer(strImage3.toString(), "\n");

            //  Clean ArrayList
            arrayList.clear();

            //  Populating adapter items from the parsed tokens
            while (arr_Name.hasMoreTokens() && arr_Type.hasMoreTokens() && arr_Tel.hasMoreTokens() && arr_Addr.hasMoreTokens()
                    && arr_Lat.hasMoreTokens() && arr_Long.hasMoreTokens() && arr_Web.hasMoreTokens() && arr_Sub.hasMoreTokens()
                    && arr_Time.hasMoreTokens() && arr_Fee.hasMoreTokens() && arr_Info.hasMoreTokens() && arr_Bus.hasMoreTokens()
                    && arr_Image1.hasMoreTokens() && arr_Image2.hasMoreTokens() && arr_Image3.hasMoreTokens()) {
                // Items are rebuilt by position: the nth token of every field belongs to the nth
                // name. StringTokenizer merges consecutive "\n" delimiters, so an empty value was
                // read as "X" to keep its token, and a field with fewer entries than Name ends the
                // list there.
                String name = arr_Name.nextToken();
                String type = arr_Type.nextToken();
                String tel = arr_Tel.nextToken();
                String addr = arr_Addr.nextToken();
                String lat = arr_Lat.nextToken();
                String lon = arr_Long.nextToken();
                String web = arr_Web.nextToken();
                String sub = arr_Sub.nextToken();
                String time = arr_Time.nextToken();
                String fee = arr_Fee.nextToken();
                String info = arr_Info.nextToken();
                String bus = arr_Bus.nextToken();
                String image1 = arr_Image1.nextToken();
                String image2 = arr_Image2.nextToken();
                String image3 = arr_Image3.nextToken();

                // Example: Name "A\nB\n" with two tokens in every other field gives two items. If
                // Tel held only one token, the loop would stop after A and B would be dropped.
                adapter.addItem(name, type, tel, addr, lat, lon, web, sub, time, fee, info, bus, image1, image2, image3);
            }

            //  Refresh List
            adapter.notifyDataSetChanged();
        }
    }
}
