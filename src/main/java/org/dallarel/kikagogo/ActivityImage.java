/*
 * Shows up to three photos of one place whose name and image keys arrive as the intent extras
 * sName, sImage1, sImage2 and sImage3. Each key becomes a JPEG address under a fixed photo base,
 * which Glide loads into three thumbnail buttons and, for the first photo, into the large btnImage
 * view. Tapping a thumbnail reloads btnImage with that photo. A banner ad is requested on
 * creation, and leaving by the back key or btnBack trims Glide memory and finishes.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

public class ActivityImage extends Activity {
	private final int img_Count = 3;
	public ImageButton btnBack;
	String gName, gImage1, gImage2, gImage3;

	/**
	 * One base per photo slot, indexed like str_img. The three entries are equal, so slot i's
	 * address is this base plus image key i plus .jpg.
	 */
	private static final String[] Img_Base_URL = {"http://photos.example/kicagogo/photo/", "http://photos.example/kicagogo/photo/", "http://photos.example/kicagogo/photo/"};
	String[] str_img = {"", "", ""};
	public ImageButton btnImage;		// 이미지 보기
	public ImageButton btnImage1;		// 이미지 선택
	public ImageButton btnImage2;
	public ImageButton btnImage3;
	public TextView txtTitle;			// 업체명
	boolean aMenu = true;
	public AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		// The ads SDK is initialised with the app ID from string resources before the banner in
		// adView is asked to load.
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Intent intent = getIntent();
		gName = intent.getStringExtra("sName");
		gImage1 = intent.getStringExtra("sImage1");
		gImage2 = intent.getStringExtra("sImage2");
		gImage3 = intent.getStringExtra("sImage3");

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(mClickListener);
		Glide
				.with(this)
				.load(R.drawable.iconback)
				.placeholder(R.drawable.iconback)
				.thumbnail(0.1f)
				.centerCrop()
				.override(114, 95)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(btnBack);

		txtTitle = findViewById(R.id.txtTitle);
		txtTitle.setText(gName);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		// String concatenation turns a missing (null) extra into the text null, so an absent
		// sImage2, for example, yields an address ending in null.jpg.
		str_img[0] = Img_Base_URL[0] + gImage1 + ".jpg";
		str_img[1] = Img_Base_URL[1] + gImage2 + ".jpg";
		str_img[2] = Img_Base_URL[2] + gImage3 + ".jpg";

		// btnImage is the large view. It starts on the first photo and has no click listener; only
		// the three thumbnails below change what it shows.
		btnImage = findViewById(R.id.btnImage);
		Glide
				.with(this)
				.load(str_img[0])
				.placeholder(R.drawable.imgloading1)
				.thumbnail(0.1f)
				.centerCrop()
				.override(400, 400)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(btnImage);

		btnImage1 = findViewById(R.id.btnImage1);
		btnImage1.setOnClickListener(mClickListener);
		Glide
				.with(this)
				.load(str_img[0])
				.placeholder(R.drawable.imgloading1)
				.thumbnail(0.1f)
				.centerCrop()
				.override(400, 400)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(btnImage1);

		btnImage2 = findViewById(R.id.btnImage2);
		btnImage2.setOnClickListener(mClickListener);
		Glide
				.with(this)
				.load(str_img[1])
				.placeholder(R.drawable.imgloading1)
				.thumbnail(0.1f)
				.centerCrop()
				.override(400, 400)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(btnImage2);

		btnImage3 = findViewById(R.id.btnImage3);
		btnImage3.setOnClickListener(mClickListener);
		Glide
				.with(this)
				.load(str_img[2])
				.placeholder(R.drawable.imgloading1)
				.thumbnail(0.1f)
				.centerCrop()
				.override(400, 400)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.into(btnImage3);
	}

	@Override
	public void onBackPressed() {
		Back();
	}

	/**
	 * Trims Glide's memory, then finishes; the teardown in onDestroy (including the data wipe)
	 * runs once, when the system destroys it. Both the back key and btnBack end here.
	 */
	private void Back() {
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// aMenu is cleared here and set again in onResume. The Glide calls drop in-memory bitmaps
		// each time the screen pauses.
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
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Views are recycled, then the app data directory is emptied except for lib and
		// shared_prefs, before super.onDestroy runs.
		Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		clearApplicationData();
		super.onDestroy();
	}

	/* ButtonClickListener */
	// 레이아웃 상의 뷰(버튼)들을 클릭할 경우 호출되는 OnClickListener 입니다. 뷰의 ID를 이용하여 각각 다른 작업을 할 수 있습니다.
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnBack:		// 뒤로 이동
					Back();
					break;

				// Each thumbnail reloads btnImage with the same size and placeholder as onCreate,
				// so imgloading1 may show until the chosen photo arrives.
				case R.id.btnImage1:
					Glide
							.with(ActivityImage.this)
							.load(str_img[0])
							.placeholder(R.drawable.imgloading1)
							.thumbnail(0.1f)
							.centerCrop()
							.override(400, 400)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(btnImage);
					break;
				case R.id.btnImage2:
					Glide
							.with(ActivityImage.this)
							.load(str_img[1])
							.placeholder(R.drawable.imgloading1)
							.thumbnail(0.1f)
							.centerCrop()
							.override(400, 400)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(btnImage);
					break;
				case R.id.btnImage3:
					Glide
							.with(ActivityImage.this)
							.load(str_img[2])
							.placeholder(R.drawable.imgloading1)
							.thumbnail(0.1f)
							.centerCrop()
							.override(400, 400)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(btnImage);
					break;
			}
		}
	};

	/* 네트워크 사용유무 확인 */
	private Boolean isNetWork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) return (info.isConnected() && (info.getState() == NetworkInfo.State.CONNECTED));
		}
		return false;
	}

	/* 앱 데이터 지우기 (lib, shared_prefs 제외) */
	private void clearApplicationData() {
		// Deletes every top-level entry of the parent of getCacheDir() except lib and
		// shared_prefs.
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
	 * Removes children before their directory and stops with false at the first failed child
	 * deletion.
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

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// clearMemory empties Glide's memory cache. Back and onPause call this directly, not only
		// the system on low memory.
		Glide.get(this).clearMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		Glide.get(this).trimMemory(level);
	}

}
