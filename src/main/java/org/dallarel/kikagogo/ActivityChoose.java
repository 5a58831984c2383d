/*
 * Shows a region-picking screen with four icon buttons and four labels, one pair per district.
 * Each pair writes that district's name into txtChoose through the shared mClickListener. The
 * confirm button reads that name back and, if a network is up, opens the matching district
 * activity, saves the name under the key Region in the sFile preferences, and finishes. The aMenu
 * flag, cleared in onPause and on launch and set again in onResume, gates the confirm button. On
 * destroy the views are recycled and the app data directory is emptied apart from lib and
 * shared_prefs.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class ActivityChoose extends Activity {
	private static final String[] string_Subject1 = {"지역 선택"};
	private static final Integer[] ntxt_Sub_ID1 = {R.id.txtSubject1_1};
	private static final String[] string_Subject2 = {"앱 설정에서 지역을 변경할 수 있습니다."};
	private static final Integer[] ntxt_Sub_ID2 = {R.id.txtSubject1_2};
	/**
	 * Field initializers run top to bottom, so each count must stay above the arrays it sizes. A
	 * count of 1 gives one-slot view arrays that match the one-entry ID and string tables.
	 */
	int mCount0 = 1;
	private final TextView[] txt_Subject1 = new TextView[mCount0];
	private final TextView[] txt_Subject2 = new TextView[mCount0];
	public TextView txtChoose;		// 선택 지역

	public ImageView imgTitle;

	/**
	 * Length shared by the four parallel region tables below. Index i ties icon view
	 * Region_Ico_ID[i], drawable Region_Pic_ID[i], label view Region_Txt_ID[i] and name
	 * Region_Str_ID[i], so adding a region means extending all four tables and the click switch.
	 */
	int region_Count = 4;
	private final ImageButton[] ico_Region = new ImageButton[region_Count];

	private static final Integer[] Region_Ico_ID = {R.id.icoRegion1, R.id.icoRegion2, R.id.icoRegion3, R.id.icoRegion4};
	private static final Integer[] Region_Pic_ID = {R.drawable.iconregion1, R.drawable.iconregion2, R.drawable.iconregion3, R.drawable.iconregion4};
	private final TextView[] txt_Region = new TextView[region_Count];
	private final String[] Region_Str_ID = {"강남구", "강동구", "서초구", "송파구"};
	private static final Integer[] Region_Txt_ID = {R.id.txtRegion1, R.id.txtRegion2, R.id.txtRegion3, R.id.txtRegion4};

	int long_Count = 1;
	private final Button[] btn_Long = new Button[long_Count];
	private static final Integer[] Long_Btn_ID = {R.id.btnLong01};
	private final String[] Long_Str_ID = {"확인"};
	private Tool_BackPressCloseHandler backPressCloseHandler;

	/**
	 * True only between onResume and onPause, and cleared as soon as a district activity is
	 * launched. The confirm branch of mClickListener does nothing while it is false, so a second
	 * tap during the transition cannot start a second activity or save twice.
	 */
	boolean aMenu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose);

		// Back presses are handed to this helper in onBackPressed instead of the default finish.
		backPressCloseHandler = new Tool_BackPressCloseHandler(this);

		imgTitle = findViewById(R.id.imgTitle);
		Glide
				.with(this)
				.load(R.drawable.imgtitle)
				.placeholder(R.drawable.imgtitle)
				.thumbnail(0.1f)
				.centerCrop()
				.override(488, 95)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imgTitle);

		for (int i = 0; i < mCount0; i++) {
			txt_Subject1[i] = findViewById(ntxt_Sub_ID1[i]);
			txt_Subject1[i].setText(string_Subject1[i]);
			txt_Subject1[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			txt_Subject2[i] = findViewById(ntxt_Sub_ID2[i]);
			txt_Subject2[i].setText(string_Subject2[i]);
			txt_Subject2[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}

		// Both the icon and the label of a region get the same listener, so tapping either one
		// picks the same district. Icons skip Glide's disk cache (NONE), while the title image
		// above caches ALL.
		for (int i = 0; i < region_Count; i++) {
			ico_Region[i] = findViewById(Region_Ico_ID[i]);
			ico_Region[i].setOnClickListener(mClickListener);
			Glide
					.with(this)
					.load(Region_Pic_ID[i])
					.placeholder(Region_Pic_ID[i])
					.thumbnail(0.1f)
					.centerCrop()
					.override(300, 300)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(ico_Region[i]);

			txt_Region[i] = findViewById(Region_Txt_ID[i]);
			txt_Region[i].setOnClickListener(mClickListener);
			txt_Region[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			txt_Region[i].setText(Region_Str_ID[i]);
		}

		for (int i = 0; i < long_Count; i++) {
			btn_Long[i] = findViewById(Long_Btn_ID[i]);
			btn_Long[i].setOnClickListener(mClickListener);
			btn_Long[i].setText(Long_Str_ID[i]);
			btn_Long[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		}
		// Nothing here sets the text, so it keeps the layout's text until a region is tapped, and
		// the confirm button treats a text of "-" as no choice.
		txtChoose = findViewById(R.id.txtChoose);
		txtChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	}

	@Override
	public void onBackPressed() {
		backPressCloseHandler.onBackPressed();
	}

	/**
	 * Trims Glide's caches, then finishes the activity. The teardown in onDestroy (including the
	 * app data wipe) runs once, when the system destroys it.
	 */
	private void activity_Close(){
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
		finish();
	}

	@Override
	public void onPause() {
		// Clearing aMenu first means a confirm tap delivered after pausing begins is ignored. The
		// two Glide calls then drop in-memory images while the screen is hidden.
		aMenu = false;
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
		// Views are recycled and data files deleted before super.onDestroy runs.
		Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		clearApplicationData();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Glide.get(this).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(this).trimMemory(level);
	}

	/* ButtonClickListener */
	// 레이아웃 상의 뷰(버튼)들을 클릭할 경우 호출되는 OnClickListener 입니다. 뷰의 ID를 이용하여 각각 다른 작업을 할 수 있습니다.
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// A region ID, from an icon or a label, only rewrites txtChoose. Nothing is saved or
			// launched until btnLong01 is tapped.
			switch (v.getId()) {
				case R.id.icoRegion1 :		// 강남구
					txtChoose.setText("강남구");
					break;
				case R.id.icoRegion2 :		// 강동구
					txtChoose.setText("강동구");
					break;
				case R.id.icoRegion3 :		// 서초구
					txtChoose.setText("서초구");
					break;
				case R.id.icoRegion4 :		// 송파구
					txtChoose.setText("송파구");
					break;
				case R.id.txtRegion1 :		// 강남구
					txtChoose.setText("강남구");
					break;
				case R.id.txtRegion2 :		// 강동구
					txtChoose.setText("강동구");
					break;
				case R.id.txtRegion3 :		// 서초구
					txtChoose.setText("서초구");
					break;
				case R.id.txtRegion4 :		// 송파구
					txtChoose.setText("송파구");
					break;
				case R.id.btnLong01 :
                    if(aMenu == true) {
                        // The district is read back from the label text, so the strings set above
                        // and the case labels below must match exactly. A text that matches none
                        // of the four cases, and isn't "-", does nothing and shows no message.
                        String txt = txtChoose.getText().toString();
                        if (txt.compareTo("-") == 0) {
                            Toast.makeText(ActivityChoose.this, R.string.choose_error, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent;
                            switch (txt) {
                                case "강남구": {        // 강남구
                                    // Without a connected network only the wifi_error toast shows
                                    // and aMenu stays true, so the user can tap again.
                                    if (isNetWork()) {
                                        aMenu = false;
                                        intent = new Intent(ActivityChoose.this, Activity_01Gangnam.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade, R.anim.hold);
                                        // The choice is written only after the network check
                                        // passes. apply() saves asynchronously, and shared_prefs
                                        // is the folder clearApplicationData leaves in place
                                        // when this activity is destroyed.
                                        SharedPreferences.Editor autoLogin = getSharedPreferences("sFile", MODE_PRIVATE).edit();
                                        autoLogin.putString("Region", "강남구");
                                        autoLogin.apply();
                                        // Finishing removes this screen from the back stack, so
                                        // backing out of the district activity does not return
                                        // here.
                                        activity_Close();
                                    } else {
                                        Toast.makeText(ActivityChoose.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case "강동구": {        // 강동구
                                    if (isNetWork()) {
                                        aMenu = false;
                                        intent = new Intent(ActivityChoose.this, Activity_02Gangdong.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade, R.anim.hold);
                                        SharedPreferences.Editor autoLogin = getSharedPreferences("sFile", MODE_PRIVATE).edit();
                                        autoLogin.putString("Region", "강동구");
                                        autoLogin.apply();
                                        activity_Close();
                                    } else {
                                        Toast.makeText(ActivityChoose.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case "서초구": {        // 서초구
                                    if (isNetWork()) {
                                        aMenu = false;
                                        intent = new Intent(ActivityChoose.this, Activity_03Seocho.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade, R.anim.hold);
                                        SharedPreferences.Editor autoLogin = getSharedPreferences("sFile", MODE_PRIVATE).edit();
                                        autoLogin.putString("Region", "서초구");
                                        autoLogin.apply();
                                        activity_Close();
                                    } else {
                                        Toast.makeText(ActivityChoose.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                                case "송파구": {        // 송파구
                                    if (isNetWork()) {
                                        aMenu = false;
                                        intent = new Intent(ActivityChoose.this, Activity_04Songpa.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.fade, R.anim.hold);
                                        SharedPreferences.Editor autoLogin = getSharedPreferences("sFile", MODE_PRIVATE).edit();
                                        autoLogin.putString("Region", "송파구");
                                        autoLogin.apply();
                                        activity_Close();
                                    } else {
                                        Toast.makeText(ActivityChoose.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            }
                        }
                    }
					break;
			}
		}
	};

	/* 네트워크 사용유무 확인 */
	private Boolean isNetWork() {
		// Returns true only when an active network exists and reports both isConnected and state
		// CONNECTED. A missing ConnectivityManager or no active network gives false.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) return (info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED));
		}
		return false;
	}

	/* 앱 데이터 지우기 (lib, shared_prefs 제외) */
	private void clearApplicationData() {
		// The app's data directory is taken as the parent of getCacheDir(). Every top-level entry
		// other than lib and shared_prefs is deleted, including the cache directory itself.
		File cacheDirectory = getCacheDir();
		File applicationDirectory = new File(cacheDirectory.getParent());
		if (applicationDirectory.exists()) {
			String[] fileNames = applicationDirectory.list();
			for (String fileName : fileNames) {
				if (!fileName.equals("lib") && !fileName.equals("shared_prefs")) {
					deleteDir(new File(applicationDirectory, fileName));
				}
			}
		}
	}

	/**
	 * Deletes depth-first, removing a directory's children before the directory itself. The first
	 * failed child deletion stops the walk and returns false, leaving the remaining entries in
	 * place. A plain file skips the loop and is deleted directly.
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
}
