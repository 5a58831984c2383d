/*
 * Checks the settings screen reached from a district list. It covers choosing a new district,
 * rating the app, and the list of the developer's other apps, with offline warnings, blank or
 * missing values and the interstitial ad. region() reads the saved district back and returns null
 * when none is saved.
 */
package org.dallarel.kikagogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 11 to 13 and 15 on More apps: settings, rating, the developer's other apps. */
public class SettingsTest extends Phone {

    private String region() {
        return app.getSharedPreferences("sFile", 0).getString("Region", null);
    }

    @Test
    public void settingsSaveTheNewDistrictOnBackAndOpenItsList() throws Exception {
        start("서초구");
        host.tap("btnSetting");
        assertEquals(ActivitySetting.class, screen());
        // Settings replaces the list instead of opening above it, so only one screen is on the
        // stack.
        assertEquals(1, host.stack.size());
        assertEquals("서초구", text("txtChoose"));
        assertEquals("키카고고 | Version : 1.0", text("txtVersion"));
        host.tap("icoRegion2");
        // Tapping a district changes only the label. The saved district and the screen change only
        // on back.
        assertEquals("서초구", region());
        host.back();
        assertEquals(Activity_02Gangdong.class, screen());
        assertEquals("강동구", region());
    }

    @Test
    public void settingsBackWithNoDistrictLabelStays() throws Exception {
        start("송파구");
        host.tap("btnSetting");
        // A label that names no district makes back keep settings open and leave the saved
        // district alone.
        host.type("txtChoose", "-");
        host.back();
        assertEquals(ActivitySetting.class, screen());
        assertEquals("송파구", region());
    }

    @Test
    public void rateOpensTheStorePageOrWarnsOffline() throws Exception {
        start("강남구");
        host.tap("btnSetting");
        host.tap("icoMore01");
        assertTrue(host.screen().contains(
                "intent: android.intent.action.VIEW https://play.google.com/store/apps/details?id=org.dallarel.kikagogo&hl=ko"));
        host.back();
        offline();
        // The text of the rating row starts the same action as its icon.
        host.tap("txtMore01");
        assertEquals(app.getString(R.string.wifi_error), toast());
        assertFalse(host.screen().contains("intent:"));
    }

    @Test
    public void moreAppsListsTheAppsAndOpensTheirLinks() throws Exception {
        start("강남구");
        host.tap("btnSetting");
        host.tap("txtMore02");
        assertEquals(ActivityMyApp.class, screen());
        assertEquals("개발자 앱 더보기", text("txtTitle"));
        String shown = host.screen();
        assertTrue(shown, shown.contains("row 0: 아기 동요 | 아이와 함께 부르는 동요 모음 |\nrow 1: 그림 퀴즈 | 그림을 보고 이름을 맞히는 퀴즈 |"));
        // Reads the image address Glide was given for the second app's row.
        assertEquals("http://photos.example/App/photo/app2.png",
                photo(list("listView").getAdapter().getView(1, null, list("listView")).findViewById(R.id.imgSub)));
        host.row(1);
        assertTrue(host.screen().contains("intent: android.intent.action.VIEW http://store.example/apps/quiz"));
        host.back();
        offline();
        host.row(0);
        // With no network, a row tap only warns, and the next back returns to settings.
        assertEquals(app.getString(R.string.wifi_error), toast());
        host.back();
        assertEquals(ActivitySetting.class, screen());
    }

    @Test
    public void moreAppsKeepABlankInfoAndSkipAnAppWithoutImageOrAPageWithoutTheList() throws Exception {
        // The first edit empties the first Info value. The greedy (?s)(.*) captures everything
        // before the last Image span and $1 puts it back, so only that last span is removed. The
        // app missing its image is dropped, leaving one app whose Info reads "X".
        start("강남구", site(page -> page.replaceFirst("<span id=\"Info\">[^<]*</span>", "<span id=\"Info\"></span>")
                .replaceFirst("(?s)(.*)<span id=\"Image\">[^<]*</span>", "$1")));
        host.tap("btnSetting");
        host.tap("txtMore02");
        assertEquals(1, list("listView").getCount());
        assertEquals("X", ((ListItem_MyApp) list("listView").getAdapter().getItem(0)).getInfo());

        start("강남구", site(page -> "<html><body>점검 중입니다.</body></html>"));
        host.tap("btnSetting");
        host.tap("txtMore02");
        // A page without the list still opens the screen, but with no rows.
        assertEquals(ActivityMyApp.class, screen());
        assertEquals(0, list("listView").getCount());
    }

    @Test
    public void moreAppsShowAnInterstitialAfterTenTaps() throws Exception {
        start("강남구");
        host.tap("btnSetting");
        host.tap("icoMore02");
        for (int taps = 1; taps <= 10; taps++) {
            host.row(0);
            host.back();
            // No interstitial for taps 1 to 9; the 10th tap on an app row shows it.
            assertEquals(taps < 10 ? 0 : 1, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }
}
