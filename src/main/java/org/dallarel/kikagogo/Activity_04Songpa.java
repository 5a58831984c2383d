/*
 * Shows one region's kids cafe list, loaded from a web page and searchable by text. onCreate sets
 * up the banner ad, title images, list, adapter and search box, then starts NewsAsyncTask. In the
 * background, the task gathers each field's values from the page into one newline-joined builder
 * per field. On the UI thread, it splits the builders back into rows for the adapter. Tapping a
 * row, when a network is connected, sends its fifteen fields to ActivityInfo and counts toward an
 * interstitial ad shown from onResume. The lifecycle methods trim Glide's caches, and onDestroy
 * deletes most of the app's data directory.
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

public class Activity_04Songpa extends Activity {

    /**
     * Rows are added only in onPostExecute; the search box filters them through this same adapter.
     */
    private ListAdapter_KidsCafe adapter;
    private Tool_BackPressCloseHandler backPressCloseHandler;
    private ArrayList<ListItem_KidsCafe> arrayList;
    private ListView listView;
    public EditText editSearch;

    public ImageButton btnSetting;
    public ImageView imgTitle;
    public InterstitialAd mInterstitialAd;
    public AdView mAdView;

    /**
     * One builder per field, each holding that field's value for every entry followed by "\n".
     * doInBackground fills them and onPostExecute reads them, and AsyncTask runs the second only
     * after the first returns.
     */
    StringBuilder strName, strType, strTel, strAddr, strLat, strLong, strWeb, strSub, strTime, strFee, strInfo, strBus, strImage1, strImage2, strImage3;

    /**
     * iCheck counts the row taps that opened the detail screen since the last interstitial, and
     * iCheckCount is the tap count that triggers the next one.
     */
    int iCheck = 0;
    int iCheckCount = 5;

    /**
     * Passed to the settings screen as the "sRegion" extra.
     */
    String sTitle = "송파구";
    String Site_link = "http://kidscafe-data.example/kicagogo/04songpa.asp";

    /**
     * Set true in onResume and false in onPause.
     */
    boolean aMenu = true;

    /**
     * Handles only the settings button; clicks from other views fall through the switch.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSetting:
                    // With no connected network, the screen stays open and only a toast is shown.
                    if (isNetWork().equals(true)) {
                        Intent intent = new Intent(Activity_04Songpa.this, ActivitySetting.class);

                        intent.putExtra("sRegion", sTitle);

                        startActivity(intent);
                        // overridePendingTransition has to follow startActivity directly to apply
                        // the fade to this transition.
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        activity_Close();
                    } else {
                        Toast.makeText(Activity_04Songpa.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_04songpa);

        // The SDK is initialized before the first banner request just below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        backPressCloseHandler = new Tool_BackPressCloseHandler(this);

        imgTitle = findViewById(R.id.imgTitle);
        // Glide decodes the title at a fixed 488x95 size and caches it on disk, so later loads
        // skip decoding.
        Glide.with(this).load(R.drawable.imgtitle).placeholder(R.drawable.imgtitle).thumbnail(0.1f).centerCrop().override(488, 95).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTitle);


        btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(mClickListener);

        Glide.with(this).load(R.drawable.iconsetting).placeholder(R.drawable.iconsetting).thumbnail(0.1f).centerCrop().override(114, 95).diskCacheStrategy(DiskCacheStrategy.ALL).into(btnSetting);

        // The builders must exist before the task starts at the end of onCreate, because
        // doInBackground appends to them.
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
        // The text watcher below reaches this same adapter through listView.getAdapter() to filter
        // it.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isNetWork().equals(true)) {
                    // getItem reads the filtered list, so position is an index among the rows now
                    // shown, and the right cafe opens after a search.
                    String sName = ((ListItem_KidsCafe) adapter.getItem(position)).getName();
                    String sType = ((ListItem_KidsCafe) adapter.getItem(position)).getType();
                    String sTel = ((ListItem_KidsCafe) adapter.getItem(position)).getTel();
                    String sAddr = ((ListItem_KidsCafe) adapter.getItem(position)).getAddr();
                    String sLat = ((ListItem_KidsCafe) adapter.getItem(position)).getLat();
                    String sLong = ((ListItem_KidsCafe) adapter.getItem(position)).getLong();
                    String sWeb = ((ListItem_KidsCafe) adapter.getItem(position)).getWeb();
                    String sTime = ((ListItem_KidsCafe) adapter.getItem(position)).getTime();
                    String sSub = ((ListItem_KidsCafe) adapter.getItem(position)).getSub();
                    String sFee = ((ListItem_KidsCafe) adapter.getItem(position)).getFee();
                    String sInfo = ((ListItem_KidsCafe) adapter.getItem(position)).getInfo();
                    String sBus = ((ListItem_KidsCafe) adapter.getItem(position)).getBus();
                    String sImage1 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage1();
                    String sImage2 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage2();
                    String sImage3 = ((ListItem_KidsCafe) adapter.getItem(position)).getImage3();

                    Intent intent = new Intent(Activity_04Songpa.this, ActivityInfo.class);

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

                    // Counted before the detail screen opens; returning here runs onResume, which
                    // checks the count in setAdView.
                    iCheck++;

                    startActivity(intent);
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                } else {
                    Toast.makeText(Activity_04Songpa.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

        editSearch = findViewById(R.id.editTextFilter);
        editSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        editSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Android's Filter does the matching on a worker thread and publishes on the UI
                // thread. Clearing the box passes an empty string, which restores the full list.
                String filterText = s.toString();
                ((ListAdapter_KidsCafe) listView.getAdapter()).getFilter().filter(filterText);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Started last so the adapter and views exist when onPostExecute adds rows.
        new NewsAsyncTask().execute();
    }

    public void onBackPressed() {
        backPressCloseHandler.onBackPressed();
    }

    /**
     * Called from every onResume. The check uses equality, so the interstitial comes when a resume
     * sees exactly iCheckCount taps: first at 5, then after 15 more taps, then after 25, since
     * each showing resets the count and raises the threshold by 10.
     */
    public void setAdView() {

        if (iCheck == iCheckCount) {
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId(getString(R.string.front_ad_unit_id));

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown from its own load callback, so it appears as soon as the
                    // load finishes rather than at a fixed point.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("asd", "The interstitial wasn't loaded yet.");
                    }
                }
            });
            iCheck = 0;
            iCheckCount += 10;
        }

    }

    /**
     * Frees Glide's memory caches and finishes, so the screen is not kept behind the one started
     * from it. The system then runs the destroy cleanup once.
     */
    private void activity_Close() {
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        finish();
    }

    /**
     * Glide's memory caches are cleared every time the screen leaves the foreground, through this
     * class's own overrides below.
     */
    public void onPause() {
        aMenu = false;
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    /**
     * setAdView runs here because returning from the detail screen resumes this one.
     */
    public void onResume() {
        aMenu = true;
        setAdView();
        super.onResume();
    }

    /**
     * The views are handed to Tool_RecycleUtils first, then the data files are deleted before the
     * framework's own teardown.
     */
    public void onDestroy() {
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
        clearApplicationData();
        super.onDestroy();
    }

    /**
     * Also called directly from onPause and activity_Close, not only by the system.
     */
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * Glide trims only as much as the given level calls for.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    /**
     * Downloads and parses the page off the UI thread, then builds the rows on the UI thread.
     */
    private class NewsAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On IOException, or a page without the list, the builders are left as they are,
                // so onPostExecute adds nothing if nothing was appended.
                Document doc = Jsoup.connect(Site_link).get();
                // Only the first ul.type01 list is read. If the page has none, get(0) throws
                // IndexOutOfBoundsException, which the catch below absorbs.
                Element element = doc.select("ul.type01").get(0);
                // Each selector collects one field across all entries in document order, so the
                // nth Name match lines up with the nth Type match and so on.
                Elements elName = element.select("#Name");
                Elements elType = element.select("#Type");
                Elements elTel = element.select("#Tel");
                Elements elAddr = element.select("#Addr");
                Elements elLat = element.select("#Lat");
                Elements elLong = element.select("#Long");
                Elements elWeb = element.select("#Web");
                Elements elSub = element.select("#Sub");
                Elements elTime = element.select("#Time");
                Elements elFee = element.select("#Fee");
                Elements elInfo = element.select("#Info");
                Elements elBus = element.select("#Bus");
                Elements elImage1 = element.select("#Image1");
                Elements elImage2 = element.select("#Image2");
                Elements elImage3 = element.select("#Image3");

                // Each value is followed by "\n", e.g. names "A" and "B" give "A\nB\n".
                for (Element aElName : elName) {
                    strName.append(value(aElName)).append("\n");
                }
                for (Element aElType : elType) {
                    strType.append(value(aElType)).append("\n");
                }
                for (Element aElTel : elTel) {
                    strTel.append(value(aElTel)).append("\n");
                }
                for (Element aElAddr : elAddr) {
                    strAddr.append(value(aElAddr)).append("\n");
                }
                for (Element aElLat : elLat) {
                    strLat.append(value(aElLat)).append("\n");
                }
                for (Element aElLong : elLong) {
                    strLong.append(value(aElLong)).append("\n");
                }
                for (Element aElWeb : elWeb) {
                    strWeb.append(value(aElWeb)).append("\n");
                }
                for (Element aElSub : elSub) {
                    strSub.append(value(aElSub)).append("\n");
                }
                for (Element aElTime : elTime) {
                    strTime.append(value(aElTime)).append("\n");
                }
                for (Element aElFee : elFee) {
                    strFee.append(value(aElFee)).append("\n");
                }
                for (Element aElInfo : elInfo) {
                    strInfo.append(value(aElInfo)).append("\n");
                }
                for (Element aElBus : elBus) {
                    strBus.append(value(aElBus)).append("\n");
                }
                for (Element aElImage1 : elImage1) {
                    strImage1.append(value(aElImage1)).append("\n");
                }
                for (Element aElImage2 : elImage2) {
                    strImage2.append(value(aElImage2)).append("\n");
                }
                for (Element aElImage3 : elImage3) {
                    strImage3.append(value(aElImage3)).append("\n");
                }
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // StringTokenizer skips empty tokens, so an empty value was read as "X" to keep its
            // token and the entries in line.
            StringTokenizer stName = new StringTokenizer(strName.toString(), "\n");
            StringTokenizer stType = new StringTokenizer(strType.toString(), "\n");
            StringTokenizer stTel = new StringTokenizer(strTel.toString(), "\n");
            StringTokenizer stAddr = new StringTokenizer(strAddr.toString(), "\n");
            StringTokenizer stLat = new StringTokenizer(strLat.toString(), "\n");
            StringTokenizer stLong = new StringTokenizer(strLong.toString(), "\n");
            StringTokenizer stWeb = new StringTokenizer(strWeb.toString(), "\n");
            StringTokenizer stSub = new StringTokenizer(strSub.toString(), "\n");
            StringTokenizer stTime = new StringTokenizer(strTime.toString(), "\n");
            StringTokenizer stFee = new StringTokenizer(strFee.toString(), "\n");
            StringTokenizer stInfo = new StringTokenizer(strInfo.toString(), "\n");
            StringTokenizer stBus = new StringTokenizer(strBus.toString(), "\n");
            StringTokenizer stImage1 = new StringTokenizer(strImage1.toString(), "\n");
            StringTokenizer stImage2 = new StringTokenizer(strImage2.toString(), "\n");
            StringTokenizer stImage3 = new StringTokenizer(strImage3.toString(), "\n");

            // Rows go to the adapter's own list through addItem, not to arrayList.
            arrayList.clear();

            // The name column sets the row count; a column with fewer tokens ends the list there.
            while (stName.hasMoreTokens() && stType.hasMoreTokens() && stTel.hasMoreTokens() && stAddr.hasMoreTokens()
                    && stLat.hasMoreTokens() && stLong.hasMoreTokens() && stWeb.hasMoreTokens() && stSub.hasMoreTokens()
                    && stTime.hasMoreTokens() && stFee.hasMoreTokens() && stInfo.hasMoreTokens() && stBus.hasMoreTokens()
                    && stImage1.hasMoreTokens() && stImage2.hasMoreTokens() && stImage3.hasMoreTokens()) {
                // One token from every column makes one row. E.g. names "A\nB\n" with every other
                // column holding two tokens give the rows A and B.
                String sName = stName.nextToken();
                String sType = stType.nextToken();
                String sTel = stTel.nextToken();
                String sAddr = stAddr.nextToken();
                String sLat = stLat.nextToken();
                String sLong = stLong.nextToken();
                String sWeb = stWeb.nextToken();
                String sSub = stSub.nextToken();
                String sTime = stTime.nextToken();
                String sFee = stFee.nextToken();
                String sInfo = stInfo.nextToken();
                String sBus = stBus.nextToken();
                String sImage1 = stImage1.nextToken();
                String sImage2 = stImage2.nextToken();
                String sImage3 = stImage3.nextToken();

                adapter.addItem(sName, sType, sTel, sAddr, sLat, sLong, sWeb, sSub, sTime, sFee, sInfo, sBus, sImage1, sImage2, sImage3);
            }
            // Until a filter runs, the adapter shows the same list addItem appends to, so this
            // refresh shows the new rows.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only when an active network exists, reports itself connected, and is in the CONNECTED
     * state. With no connectivity service it returns false.
     */
    private Boolean isNetWork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }

    /**
     * The cache directory's parent is the app's data directory. Each top-level entry there except
     * lib and shared_prefs is deleted, so stored preferences survive.
     */
    private void clearApplicationData() {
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

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. It returns false at
     * the first child that cannot be deleted and leaves that directory in place. A plain file is
     * deleted directly.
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
        // Jsoup's text() joins the text of the element and its descendants with whitespace
        // normalized. trim() then removes the leading and trailing spaces.
        String text = element.text().trim();
        return text.isEmpty() ? "X" : text;
    }

}
