/*
 * Shows the detail screen for one place passed in through Intent string extras. Its text fields
 * fill seven icon rows, three remote photos load into image buttons, and a map is centred on its
 * coordinates with a named marker. onCreate reads the extras, parses the coordinates and builds
 * the map through Viewer. The GPS button then toggles location updates, and the listener redraws a
 * current-position marker, a 30 m circle and a distance label on each fix. The on/off state lives
 * in the txtGps label and the first-fix flag in txtLevel, both shared by the button handler and
 * the listener. Leaving through Back stops updates and clears that overlay before finishing, and
 * onDestroy wipes most of the app's data directory.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Locale;

import net.daum.mf.map.api.MapCircle;
import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

public class ActivityInfo extends Activity {

	/**
	 * Target coordinates parsed once in onCreate. Viewer centres the map on them and the location
	 * listener measures the user's distance from them.
	 */
	Double dLat;
	Double dLong;
	public TextView txtTitle, txtName, txtAddress, txtCall, txtWeb, txtGps, txtLevel;
	/**
	 * Raw Intent extras. A value of "X" in gTel or gWeb marks a missing phone number or web
	 * address, and the click handler checks for it.
	 */
	String gName, gType, gAddr, gTel, gTime, gLat, gLong, gSub, gWeb, gFee, gInfo, gBus, gImage1, gImage2, gImage3;
	private final int img_Count = 3;
	/**
	 * Number of info rows. nBtnID, nTxtId, nPicID and the sInfo array built in onCreate must all
	 * have this length and share one order: address, phone, time, fee, subway, info, bus.
	 */
	private final int mCount = 7;
	private final ImageButton[] btnImg = new ImageButton[img_Count];
	/**
	 * There must be one view id per image slot, img_Count (3) in total, lined up with str_img and
	 * Img_Base_URL.
	 */
	private final Integer[] nImgID = { R.id.btnImg1, R.id.btnImg2, R.id.btnImg3 };
	/**
	 * Filled in onCreate with one full photo URL per image button.
	 */
	String[] str_img = { "", "", "" };
	public ScrollView scroll;
	public ImageButton btnBack, btnAddress, btnCall, btnWeb, btnGps;
	private final ImageButton[] btnInfo = new ImageButton[mCount];
	private final TextView[] txtInfo = new TextView[mCount];
	private final Integer[] nBtnID = { R.id.btnAddr, R.id.btnTel, R.id.btnTime, R.id.btnFee, R.id.btnSub, R.id.btnInfo, R.id.btnBus };
	private final Integer[] nTxtId = { R.id.txtAddr, R.id.txtTel, R.id.txtTime, R.id.txtFee, R.id.txtSub, R.id.txtInfo, R.id.txtBus };
	private final Integer[] nPicID = { R.drawable.iconaddr, R.drawable.icontel, R.drawable.icontime, R.drawable.iconfee, R.drawable.iconsub,
		R.drawable.iconstart, R.drawable.iconbus };
	boolean isGPSEnable;
	boolean isNETEnable;
	/**
	 * Gate for the web button. It is cleared when the browser is launched and in onPause, and set
	 * again in onResume, so repeated taps before the screen comes back open at most one browser.
	 */
	boolean aMenu = true;
	private static final String TAG_MAP_VIEW = "MAP_VIEW_메시지";
	/**
	 * Each prefix is joined with the matching image name and ".jpg" in onCreate, slot by slot.
	 */
	private static final String[] Img_Base_URL = {
			"http://photo-server.example/kicagogo/photo/",
			"http://photo-server.example/kicagogo/photo/",
			"http://photo-server.example/kicagogo/photo/"
	};
	/**
	 * A single marker object reused for the current position. The listener moves it and re-adds it
	 * after removeItem1 has taken it off the map.
	 */
	MapPOIItem cMarker = new MapPOIItem();
	private MapView mMapView;
	public RelativeLayout mapViewContainer;
	public AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		MobileAds.initialize(this, getString(R.string.admob_app_id));
		// 광고 뷰
		mAdView = findViewById(R.id.adView);
		// 광고 load
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);


		txtTitle = findViewById(R.id.txtTitle);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		txtName = findViewById(R.id.txtName);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		scroll = findViewById(R.id.scroll);
		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconback).placeholder(R.drawable.iconback).thumbnail(0.1f).centerCrop().override(114, 95)
		.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnBack);

		btnAddress = findViewById(R.id.btnAddress);
		btnAddress.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconaddress).placeholder(R.drawable.iconaddress).thumbnail(0.1f).centerCrop().override(180, 180)
		.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnAddress);

		btnCall = findViewById(R.id.btnCall);
		btnCall.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconcall).placeholder(R.drawable.iconcall).thumbnail(0.1f).centerCrop().override(180, 180)
		.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnCall);


		btnGps = findViewById(R.id.btnGps);
		Glide.with(this).load(R.drawable.iconmap11).placeholder(R.drawable.iconmap11).thumbnail(0.1f).centerCrop().override(180, 180)
		.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnGps);

		btnWeb = findViewById(R.id.btnWeb);
		btnWeb.setOnClickListener(mClickListener);
		Glide.with(this).load(R.drawable.iconinfo).placeholder(R.drawable.iconinfo).thumbnail(0.1f).centerCrop().override(180, 180)
		.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnWeb);

		txtAddress = findViewById(R.id.txtAddress);
		txtAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		txtAddress.setText("주소복사");

		txtCall = findViewById(R.id.txtCall);
		txtCall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		txtCall.setText("전화걸기");

		txtWeb = findViewById(R.id.txtWeb);
		txtWeb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		txtWeb.setText("상세정보");

		txtGps = findViewById(R.id.txtGps);
		txtGps.setText("오프");

		txtLevel = findViewById(R.id.txtLevel);
		txtLevel.setText("0");

		// Every extra is read as a string, including the coordinates, which are parsed further
		// down.
		Intent intent = getIntent();
		gName = intent.getStringExtra("sName");
		gType = intent.getStringExtra("sType");
		gAddr = intent.getStringExtra("sAddr");
		gTel = intent.getStringExtra("sTel");
		gTime = intent.getStringExtra("sTime");
		gLat = intent.getStringExtra("sLat");
		gLong = intent.getStringExtra("sLong");
		gSub = intent.getStringExtra("sSub");
		gWeb = intent.getStringExtra("sWeb");
		gFee = intent.getStringExtra("sFee");
		gInfo = intent.getStringExtra("sInfo");
		gBus = intent.getStringExtra("sBus");
		gImage1 = intent.getStringExtra("sImage1");
		gImage2 = intent.getStringExtra("sImage2");
		gImage3 = intent.getStringExtra("sImage3");
		// Multi-part values separated by " / " are split onto separate lines, and bus entries get
		// a blank line between them. These four extras must be present because replace is called
		// on them directly.
		gTime = gTime.replace(" / ", "\n");
		gFee = gFee.replace(" / ", "\n");
		gSub = gSub.replace(" / ", "\n");
		gBus = gBus.replace(" / ", "\n\n");
		txtTitle.setText(gType);
		txtName.setText(gName);
		// The order matches nTxtId, so sInfo[i] lands in txtInfo[i].
		String[] sInfo = { gAddr, gTel, gTime, gFee, gSub, gInfo, gBus };
		// parseDouble needs decimal strings and throws otherwise. This runs before the try that
		// guards the map.
		dLat = Double.parseDouble(gLat);
		dLong = Double.parseDouble(gLong);
		// For example, a gImage1 of "p1" gives the base URL followed by "p1.jpg".
		str_img[0] = Img_Base_URL[0] + gImage1 + ".jpg";
		str_img[1] = Img_Base_URL[1] + gImage2 + ".jpg";
		str_img[2] = Img_Base_URL[2] + gImage3 + ".jpg";

		for (int i = 0; i < img_Count; i++) {
			btnImg[i] = findViewById(nImgID[i]);
			btnImg[i].setOnClickListener(mClickListener);
			// The placeholder shows until the download finishes. With the disk cache off, each
			// visit downloads the photo again.
			Glide.with(this).load(str_img[i]).placeholder(R.drawable.imgloading1).thumbnail(0.1f).centerCrop().override(400, 400)
			.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnImg[i]);
		}

		for (int i = 0; i < mCount; i++) {
			btnInfo[i] = findViewById(nBtnID[i]);
			txtInfo[i] = findViewById(nTxtId[i]);
			txtInfo[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			Glide.with(this).load(nPicID[i]).placeholder(nPicID[i]).thumbnail(0.1f).centerCrop().override(80, 80)
			.diskCacheStrategy(DiskCacheStrategy.NONE).into(btnInfo[i]);
		}

		for (int i = 0; i < mCount; i++) {
			txtInfo[i].setText(sInfo[i]);
		}

		// If building the map throws, a toast is shown and the screen leaves through
		// onBackPressed, which runs Back and finishes.
		try {
			Viewer();
		} catch (Exception e) {
			Toast.makeText(ActivityInfo.this, R.string.map_error, Toast.LENGTH_SHORT).show();
			onBackPressed();
		}

		btnGps.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				isNETEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				// When neither provider is on, the user is sent to location settings and nothing
				// is requested. Tapping again after enabling one starts tracking.
				if (!isGPSEnable && !isNETEnable) {

					Toast.makeText(ActivityInfo.this, "Turn on the GPS", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(intent);

				} else {
					try {
						// The label doubles as the toggle state: "오프" means not tracking. Both
						// providers feed the same listener, at most every 50 ms and after 1 m of
						// movement.
						if (txtGps.getText().equals("오프")) {
							locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 50, 1, mLocationListener);
							locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 50, 1, mLocationListener);
							Glide.with(ActivityInfo.this).load(R.drawable.iconmap12).placeholder(R.drawable.iconmap12).thumbnail(0.1f)
							.centerCrop().override(180, 180).diskCacheStrategy(DiskCacheStrategy.NONE).into(btnGps);
							txtGps.setText("온");

						} else {
							locationManager.removeUpdates(mLocationListener);
							Glide.with(ActivityInfo.this).load(R.drawable.iconmap11).placeholder(R.drawable.iconmap11).thumbnail(0.1f)
							.centerCrop().override(180, 180).diskCacheStrategy(DiskCacheStrategy.NONE).into(btnGps);
							txtGps.setText("오프");
							// Resetting txtLevel to "0" makes the next first fix recentre the map
							// again.
							txtLevel.setText("0");
						}
					} catch (SecurityException ex) {
						Log.d(TAG_MAP_VIEW, ex.getMessage());
					}
				}
			}
		});

	}

	/**
	 * Shared handler for the address, back, call, web and image buttons. The GPS button has its
	 * own listener set in onCreate.
	 */
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btnAddress:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText("주소 복사", gAddr));
				Toast.makeText(ActivityInfo.this, R.string.AddressCopy, Toast.LENGTH_SHORT).show();
				break;

			case R.id.btnBack:
				Back();
				break;

			case R.id.btnCall:
				// "X" means the place has no phone. Otherwise the dialer opens with the number
				// filled in; ACTION_DIAL does not place the call itself.
				if (gTel.compareTo("X") == 0) {
					Toast.makeText(ActivityInfo.this, R.string.call_error, Toast.LENGTH_SHORT).show();
					break;
				}
				intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + gTel));
				startActivity(intent);
				break;

			case R.id.btnWeb:
				if (aMenu == true) {
					if (isNetWork()) {
						if (gWeb.compareTo("X") == 0) {
							Toast.makeText(ActivityInfo.this, R.string.web_error, Toast.LENGTH_SHORT).show();
						} else {
							aMenu = false;
							Uri uri = Uri.parse(gWeb);
							intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					} else {
						Toast.makeText(ActivityInfo.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
					}
				}
				break;

				/**===============================img 뷰어============================**/
			case R.id.btnImg1:
				// Each image button opens the viewer with the tapped photo as sImage1 and the
				// others after it. Button 2 sends images (2, 1, 3) and button 3 sends (3, 2, 1).
				if (isNetWork().equals(true)) {
					intent = new Intent(ActivityInfo.this, ActivityImage.class);
					intent.putExtra("sName", gName);
					intent.putExtra("sImage1", gImage1);
					intent.putExtra("sImage2", gImage2);
					intent.putExtra("sImage3", gImage3);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					Toast.makeText(ActivityInfo.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnImg2:
				if (isNetWork().equals(true)) {
					intent = new Intent(ActivityInfo.this, ActivityImage.class);
					intent.putExtra("sName", gName);
					intent.putExtra("sImage1", gImage2);
					intent.putExtra("sImage2", gImage1);
					intent.putExtra("sImage3", gImage3);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					Toast.makeText(ActivityInfo.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnImg3:
				if (isNetWork().equals(true)) {
					intent = new Intent(ActivityInfo.this, ActivityImage.class);
					intent.putExtra("sName", gName);
					intent.putExtra("sImage1", gImage3);
					intent.putExtra("sImage2", gImage2);
					intent.putExtra("sImage3", gImage1);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} else {
					Toast.makeText(ActivityInfo.this, R.string.wifi_error, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		Back();
	}

	/**
	 * Location updates and the position overlay are removed before the activity finishes; the
	 * teardown in onDestroy runs once, when the system destroys it.
	 */
	private void Back() {
		removeGPS();
		removeItem1();
		// Called directly to drop Glide's memory caches, not because the system reported low
		// memory.
		onLowMemory();
		onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
		finish();
	}

	private void Viewer() {

		mMapView = new MapView(this);
		mapViewContainer = findViewById(R.id.map_view);
		mapViewContainer.addView(mMapView);
		// The listener stops the enclosing ScrollView from intercepting, so drags pan the map
		// instead of scrolling the page. Returning false lets the map still handle the event.
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				scroll.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		MapPoint mapPoint1 = MapPoint.mapPointWithGeoCoord(dLat, dLong);
		// Animated centring at zoom level 1. The zoomIn followed by zoomOut ends at the same
		// level.
		mMapView.setMapCenterPointAndZoomLevel(mapPoint1, 1, true);
		mMapView.zoomIn(true);
		mMapView.zoomOut(true);

		// 지도 화면의 마커 찍기
		MapPoint MARKER_POINT = MapPoint.mapPointWithGeoCoord(dLat, dLong);
		MapPOIItem marker = new MapPOIItem();
		marker.setItemName(gName);
		marker.setTag(0);
		marker.setMapPoint(MARKER_POINT);
		marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
		marker.setCustomImageResourceId(R.drawable.iconmarker1);
		marker.setCustomImageAutoscale(true);
		// Anchor (0.5, 1.0) puts the bottom centre of the icon on the coordinate, so the pin's tip
		// marks the place.
		marker.setCustomImageAnchor(0.5f, 1.0f);

		// The padding spaces widen the text inside the custom balloon.
		String markerText = "   " + gName + "   ";
		View customMarkerView = getLayoutInflater().inflate(R.layout.activity_custommaker, null);
		((TextView) customMarkerView.findViewById(R.id.title)).setText(markerText);
		((TextView) customMarkerView.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

		marker.setCustomCalloutBalloon(customMarkerView);
		mMapView.addPOIItem(marker);
	}

	// 두번째 아이템 삭제
	public void removeItem1() {
		// cMarker is created with the activity and never reassigned; mMapView is null only when
		// Viewer() failed in onCreate, and then there is nothing to remove.
		// Note that it also removes every circle and polyline, not only the ones tied to cMarker.
		if (cMarker != null && mMapView != null) {
			mMapView.removePOIItem(cMarker); // 현재 위치 마커를 지도 화면에서 삭제한다.
			mMapView.removeAllCircles();
			mMapView.removeAllPolylines();
		}
	}

	public void removeGPS() {
		LocationManager lm = (LocationManager) this.getSystemService(LOCATION_SERVICE);
		try {
			lm.removeUpdates(mLocationListener);
		} catch (SecurityException ex) {
			Log.d(TAG_MAP_VIEW, ex.getMessage());
		}
	}

	public final LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			Log.d("test", "onLocationChanged, location:" + location);
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// 현재 위치와 지정 위치의 거리구하기
			Location locationA = new Location("point A");
			Location locationB = new Location("point B");

			locationA.setLatitude(dLat);
			locationA.setLongitude(dLong);
			locationB.setLatitude(latitude);
			locationB.setLongitude(longitude);

			// Distance in metres between the target place and the new fix.
			double distance = locationA.distanceTo(locationB);

			String markerText1 = "";
			// Over 1000 m the label shows whole kilometres through %.0f; for example 2480 m
			// becomes 2.48 and then "2km". Otherwise it shows whole metres, so 640.4 becomes
			// "640m". Locale.US keeps the digits ASCII.
			if (distance > 1000) {
				float dist = locationA.distanceTo(locationB) / 1000;
				String str = String.format(Locale.US, "%.0f", dist);
				// The previous position marker and all circles are cleared before re-adding. Each
				// fix therefore leaves one current-position marker and one circle.
				removeItem1();
				markerText1 = "   " + str + "km   ";
			} else {
				double dist2 = locationA.distanceTo(locationB);
				String str2 = String.format(Locale.US, "%.0f", dist2);
				removeItem1();
				markerText1 = "   " + str2 + "m   ";
			}

			MapPoint MARKER_POINT = MapPoint.mapPointWithGeoCoord(latitude, longitude);
			cMarker.setMapPoint(MARKER_POINT);
			cMarker.setItemName(markerText1);
			cMarker.setTag(10);
			cMarker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
			cMarker.setCustomImageResourceId(R.drawable.iconmarker2);
			cMarker.setCustomImageAutoscale(true);
			cMarker.setCustomImageAnchor(0.5f, 1.0f);
			View customMarkerView1 = getLayoutInflater().inflate(R.layout.activity_custommaker2, null);
			((TextView) customMarkerView1.findViewById(R.id.title)).setText(markerText1);
			((TextView) customMarkerView1.findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			cMarker.setCustomCalloutBalloon(customMarkerView1);
			mMapView.addPOIItem(cMarker);

			// Circle with a 30 m radius around the user, drawn in half-transparent blue.
			MapCircle circle = new MapCircle(
					MapPoint.mapPointWithGeoCoord(latitude, longitude), // center
					30, // radius
					Color.argb(128, 0, 0, 255), // strokeColor
					Color.argb(128, 171, 171, 249) // fillColor
					);
			circle.setTag(1234);
			mMapView.addCircle(circle);

			// "0" means no fix has arrived since tracking was switched on. Only the first fix
			// recentres the map on the user; later fixes leave the view where it is.
			if (txtLevel.getText().equals("0")) {
				txtLevel.setText("1");
				MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(latitude, longitude);
				mMapView.setMapCenterPointAndZoomLevel(mapPoint, 1, true);
			}
		}

		public void onProviderDisabled(String provider) {
			Log.d("test", "onProviderDisabled, provider:" + provider);
		}

		public void onProviderEnabled(String provider) {
			Log.d("test", "onProviderEnabled, provider:" + provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.d("test", "onStatusChanged, provider:" + provider + ", status:" + status + " ,Bundle:" + extras);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Blocks the web button while the screen is not in front and releases Glide memory.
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
		// Tracking ends with the screen, however it is destroyed.
		removeGPS();
		// The view tree is handed to the recycle helper and memory is freed before the data
		// directory is cleared.
		Tool_RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		clearApplicationData();
		super.onDestroy();
	}

	/**
	 * Returns true only when an active network exists, reports itself connected and is in state
	 * CONNECTED. A null manager or no active network gives false.
	 */
	private Boolean isNetWork() { // 네트워크 유무상태
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cManager == null)
			return false;

		NetworkInfo anInfo = cManager.getActiveNetworkInfo();
		if (anInfo != null && anInfo.isConnected()) {

			if (anInfo.getState() == State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * appDir is the parent of the cache directory, the app's own data directory. Each entry there
	 * except lib and shared_prefs is deleted recursively, so saved preferences survive while the
	 * cache directory and the rest go.
	 */
	private void clearApplicationData() { // 앱 데이터 제거 (lib, shared_prefs 제외)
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
	 * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
	 * directory. The first child that cannot be deleted stops the walk and returns false, leaving
	 * the rest in place. A plain file skips the loop and is deleted directly.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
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

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Drops Glide's in-memory image cache. This runs when the system calls it and also from
		// Back and onPause.
		Glide.get(this).clearMemory();
	}

	@Override
    public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Passes the level on so that Glide trims its caches to match how much memory it was asked
		// to give up.
		Glide.get(this).trimMemory(level);
	}
}
