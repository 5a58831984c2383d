package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

@SuppressWarnings({"IncompatibleArgumentType", "deprecation"})
public class ActivitySetting extends Activity {

    public TextView txtTitle, txtVersion, txtChoose;
    public AdView mAdView;

    public ImageButton btnBack;

    // These counts set the loop bounds and array sizes below. Each must equal the length of its
    // matching id, drawable and string arrays, or a loop will index past them.
    int mCount0 = 2;
    int region_Count = 4;
    int more_Count = 2;

    private static final String[] string_Subject1 = {
            "지역 변경",
            "About 키카고고!"
    };

    // Paired by index with string_Subject1: view i shows string i.
    private static final Integer[] ntxt_Sub_ID1 = {
            R.id.txtSubject1_1,
            R.id.txtSubject2_1
    };

    private static final String[] string_Subject2 = {
            "뒤로가기 버튼을 누르면 자동으로 저장됩니다.",
            "키카고고! 평점 및 건의사항을 남겨주세요."
    };

    private static final Integer[] ntxt_Sub_ID2 = {
            R.id.txtSubject1_2,
            R.id.txtSubject2_2
    };

    // Region_Ico_ID, Region_Pic_ID, Region_Txt_ID and Region_Str_ID are aligned by index 0 to 3.
    // That order also has to match the case order in onClick and the indices in onBackPressed.
    private static final Integer[] Region_Ico_ID = {
            R.id.icoRegion1,
            R.id.icoRegion2,
            R.id.icoRegion3,
            R.id.icoRegion4
    };

    private static final Integer[] Region_Pic_ID = {
            R.drawable.iconregion1,
            R.drawable.iconregion2,
            R.drawable.iconregion3,
            R.drawable.iconregion4
    };

    private static final Integer[] Region_Txt_ID = {
            R.id.txtRegion1,
            R.id.txtRegion2,
            R.id.txtRegion3,
            R.id.txtRegion4
    };

    // Instance field initializers run in order of declaration, so mCount0 and region_Count already
    // hold 2 and 4 when these arrays are sized.
    private final TextView[] txt_Subject1 = new TextView[mCount0];
    private final TextView[] txt_Subject2 = new TextView[mCount0];

    private final ImageButton[] ico_Region = new ImageButton[region_Count];
    private final TextView[] txt_Region = new TextView[region_Count];
    // These labels must match the case strings in onBackPressed character for character, because
    // the chosen region is recovered only by comparing text.
    private final String[] Region_Str_ID = {
            "강남구",
            "강동구",
            "서초구",
            "송파구"
    };

    private static final Integer[] More_Ico_ID = {
            R.id.icoMore01,
            R.id.icoMore02
    };

    private static final Integer[] More_Pic_ID = {
            R.drawable.iconmore01,
            R.drawable.iconmore02
    };

    private static final Integer[] More_Txt_ID = {
            R.id.txtMore01,
            R.id.txtMore02
    };

    private final ImageButton[] ico_More = new ImageButton[more_Count];
    private final TextView[] txt_More = new TextView[more_Count];
    private final String[] More_Str_ID = {
            "앱 평점 남기기",
            "개발자 앱 더보기"
    };

    String gRegion;

    // True while navigation is allowed. It is set false when a screen is launched, so repeated
    // taps do not launch twice, and set true again in onResume.
    boolean aMenu = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //애드몹 앱 ID 연결
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        //애드몹 배너 생성
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        //애드몹 배너 로드 실행
        mAdView.loadAd(adRequest);

        // The region name passed in by the caller. It is shown as the initial choice and is null
        // if the extra is missing.
        gRegion = getIntent().getStringExtra("sRegion");

        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("설정");
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(mClickListener);

        Glide.with(this).load(R.drawable.iconback).placeholder(R.drawable.iconback).thumbnail(0.1f).centerCrop().override(114, 95).diskCacheStrategy(DiskCacheStrategy.NONE).into(btnBack);

        for (int i = 0; i < mCount0; i++) {
            txt_Subject1[i] = findViewById(ntxt_Sub_ID1[i]);
            txt_Subject1[i].setText(string_Subject1[i]);
            txt_Subject1[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

            txt_Subject2[i] = findViewById(ntxt_Sub_ID2[i]);
            txt_Subject2[i].setText(string_Subject2[i]);
            txt_Subject2[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
        }

        // The icon and the label of each region share one listener, so tapping either has the same
        // effect.
        for (int i = 0; i < region_Count; i++) {
            ico_Region[i] = findViewById(Region_Ico_ID[i]);
            ico_Region[i].setOnClickListener(mClickListener);

            Glide.with(this).load(Region_Pic_ID[i]).placeholder(Region_Pic_ID[i]).thumbnail(0.1f).centerCrop().override(300, 300).diskCacheStrategy(DiskCacheStrategy.NONE).into(ico_Region[i]);

            txt_Region[i] = findViewById(Region_Txt_ID[i]);
            txt_Region[i].setOnClickListener(mClickListener);
            txt_Region[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            txt_Region[i].setText(Region_Str_ID[i]);
        }

        txtChoose = findViewById(R.id.txtChoose);
        // txtChoose is the only place where the current selection is held. Nothing is saved until
        // back is pressed.
        txtChoose.setText(gRegion);
        txtChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);

        for (int i = 0; i < more_Count; i++) {
            ico_More[i] = findViewById(More_Ico_ID[i]);
            ico_More[i].setOnClickListener(mClickListener);

            Glide.with(this).load(More_Pic_ID[i]).placeholder(More_Pic_ID[i]).thumbnail(0.1f).centerCrop().override(200, 180).diskCacheStrategy(DiskCacheStrategy.NONE).into(ico_More[i]);

            txt_More[i] = findViewById(More_Txt_ID[i]);
            txt_More[i].setOnClickListener(mClickListener);
            txt_More[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            txt_More[i].setText(More_Str_ID[i]);
        }

        //앱 정보
        String sVersion = getString(R.string.app_name) + " | Version : " + getString(R.string.app_version);

        txtVersion = findViewById(R.id.txtVersion);
        txtVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        txtVersion.setText(sVersion);
    }

    @Override
    public void onBackPressed() {

        if(aMenu == true){
            String str = txtChoose.getText().toString();
            int n = -1;
            // Example: tapping the third icon sets "서초구", this switch gives n = 2, and case 2
            // below starts Activity_03Seocho and saves "서초구".
            switch (str) {
                case "강남구":
                    n = 0;
                    break;
                case "강동구":
                    n = 1;
                    break;
                case "서초구":
                    n = 2;
                    break;
                case "송파구":
                    n = 3;
                    break;
                // With any other text, such as an empty one from a missing extra, n stays -1, no
                // case matches, and back does nothing, so the screen stays open.
                default:
                    break;
            }

            switch (n) {
                case 0:
                    // When offline, only a toast is shown. The selection stays and the screen
                    // stays open, so back can be tried again.
                    if (isNetWork().equals(true)) {
                        aMenu = false;

                        // The next screen is started before this one finishes, so the fade
                        // animation runs between them. apply() writes the preference without
                        // blocking the UI thread.
                        Intent intent = new Intent(ActivitySetting.this, Activity_01Gangnam.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);

                        // The same file name and key are used in all four cases. Only the stored
                        // district name differs.
                        SharedPreferences sf = getSharedPreferences("sFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Region", "강남구");
                        editor.apply();
                        activity_Close();
                    } else {
                        Toast.makeText(this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (isNetWork().equals(true)) {
                        aMenu = false;

                        Intent intent = new Intent(ActivitySetting.this, Activity_02Gangdong.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);

                        SharedPreferences sf = getSharedPreferences("sFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Region", "강동구");
                        editor.apply();
                        activity_Close();
                    } else {
                        Toast.makeText(this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (isNetWork().equals(true)) {
                        aMenu = false;

                        Intent intent = new Intent(ActivitySetting.this, Activity_03Seocho.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);

                        SharedPreferences sf = getSharedPreferences("sFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Region", "서초구");
                        editor.apply();
                        activity_Close();
                    } else {
                        Toast.makeText(this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    if (isNetWork().equals(true)) {
                        aMenu = false;

                        Intent intent = new Intent(ActivitySetting.this, Activity_04Songpa.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);

                        SharedPreferences sf = getSharedPreferences("sFile", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Region", "송파구");
                        editor.apply();
                        activity_Close();
                    } else {
                        Toast.makeText(this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    //액티비티 종료액션 메소드
    private void activity_Close() {

        //메모리 해제
        onLowMemory();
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
                    // Routing through onBackPressed makes the on-screen button save and navigate
                    // exactly like the system back key.
                    onBackPressed();
                    break;
                case R.id.icoRegion1:
                case R.id.txtRegion1:
                    // Only the displayed choice changes. Reading it back and saving it happen in
                    // onBackPressed.
                    txtChoose.setText("강남구");
                    break;
                case R.id.icoRegion2:
                case R.id.txtRegion2:
                    txtChoose.setText("강동구");
                    break;
                case R.id.icoRegion3:
                case R.id.txtRegion3:
                    txtChoose.setText("서초구");
                    break;
                case R.id.icoRegion4:
                case R.id.txtRegion4:
                    txtChoose.setText("송파구");
                    break;
                case R.id.icoMore01:
                case R.id.txtMore01:
                    if(aMenu == true) {
                        if (isNetWork().equals(true)) {
                            // aMenu is cleared only when the store page actually opens. The
                            // onResume that follows the return re-enables the links.
                            aMenu = false;

                            String url = "https://play.google.com/store/apps/details?id=org.dallarel.kikagogo&hl=ko";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                            startActivity(intent);
                        } else {
                            Toast.makeText(ActivitySetting.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.icoMore02:
                case R.id.txtMore02:
                    if(aMenu == true) {
                        aMenu = false;
                        Intent intent = new Intent(ActivitySetting.this, ActivityMyApp.class);
                        // ActivityMyApp sets its source address only when this extra is non-null.
                        // Without it, the list stays empty.
                        intent.putExtra("Language", "KOR");
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {

        // Cleared here so that taps arriving while the screen is leaving cannot start another
        // activity.
        aMenu = false;

        //메모리 해제
        onLowMemory();
        onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
        super.onPause();
    }

    @Override
    public void onResume() {
        aMenu = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {

        //이미지 할당 해제
        Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        // shared_prefs is kept by clearApplicationData, so the "Region" saved in onBackPressed
        // survives this cleanup.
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

    // Returns true only with an active network that is connected and in the CONNECTED state.
    // Callers compare the boxed result with equals(true).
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
        // The parent of the cache directory is the app's private data directory. Every child
        // except lib and shared_prefs is removed.
        File appDir = new File(cache.getParent());

        if(appDir.exists()){
            String[] children = appDir.list();
            for(String s : children){
                if(!s.equals("lib")) {
                    if(!s.equals("shared_prefs")) {
                        deleteDir(new File(appDir, s));
                    }
                }
            }
        }
    }

    // Recurses into directories first, because File.delete removes only empty ones. The first
    // child that fails returns false and stops the walk. clearApplicationData ignores that result.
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
}
