/*
 * Checks the cafe detail screen opened from a district list row. It covers the fields the screen
 * fills, the copy, call, web and GPS buttons with their warnings for a missing value or no
 * network, the labels added to the map, and the photo screen. Each test saves a district so the
 * launcher goes straight to its list. It then drives the app through the host and reads views,
 * toasts, the clipboard and the intents that host.screen() prints.
 */
package org.dallarel.kikagogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import net.daum.mf.map.api.MapView;

import org.junit.Test;

/** Jobs 5 to 10: the detail screen, its buttons, the distance on the map and the photos. */
public class DetailTest extends Phone {

    /**
     * Takes the MapView as the first child of the map_view container and joins the text of each of
     * its children, each followed by '|'. Every child must be a TextView or the cast fails. The
     * marker name is the first label, and a distance label follows once a GPS fix has arrived.
     */
    private String labels() {
        MapView map = (MapView) ((ViewGroup) host.view("map_view")).getChildAt(0);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < map.getChildCount(); i++) out.append(((TextView) map.getChildAt(i)).getText()).append('|');
        return out.toString();
    }

    @Test
    public void rowOpensDetailWithLineBrokenRowsPhotosAndNamedMarker() throws Exception {
        start("강남구");
        host.row(0);
        assertEquals(ActivityInfo.class, screen());
        assertEquals("키즈카페", text("txtTitle"));
        assertEquals("꿈나무 키즈카페", text("txtName"));
        assertEquals("서울특별시 강남구 테헤란로 101", text("txtAddr"));
        assertEquals("02-555-0101", text("txtTel"));
        assertEquals("평일 10:00-20:00\n주말 10:00-21:00", text("txtTime"));
        assertEquals("2시간 12,000원\n보호자 5,000원", text("txtFee"));
        assertEquals("트램펄린\n볼풀", text("txtSub"));
        assertEquals("영유아 전용 놀이 공간이 있는 키즈카페", text("txtInfo"));
        // The route text keeps a blank line between its two parts, so two newlines are expected
        // here.
        assertEquals("146번 역삼역 하차\n\n지하철 2호선 역삼역 3번 출구", text("txtBus"));
        assertEquals("http://photo-server.example/kicagogo/photo/gn1c.jpg", photo(host.view("btnImg3")));
        assertEquals("   꿈나무 키즈카페   |", labels());
    }

    @Test
    public void copyAddressFillsTheClipboard() throws Exception {
        start("서초구");
        host.row(0);
        host.tap("btnAddress");
        assertEquals(app.getString(R.string.AddressCopy), toast());
        assertEquals("서울특별시 서초구 반포대로 15",
                app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void callDialsTheNumberOrWarnsWhenThereIsNone() throws Exception {
        start("강남구");
        host.row(0);
        host.tap("btnCall");
        assertTrue(host.screen().contains("intent: android.intent.action.DIAL tel:02-555-0101"));
        // The DIAL intent left the app, so the host put an outside screen on top. The first back
        // leaves that screen and the second closes the detail, returning to the list, where row 1
        // is a cafe with no number.
        host.back();
        host.back();
        host.row(1);
        host.tap("btnCall");
        assertEquals(app.getString(R.string.call_error), toast());
        assertEquals(ActivityInfo.class, screen());
    }

    @Test
    public void websiteOpensTheBrowserOrWarns() throws Exception {
        start("강남구");
        host.row(0);
        host.tap("btnWeb");
        assertTrue(host.screen().contains("intent: android.intent.action.VIEW http://kkumnamu.example/"));
        // Back from the browser screen returns to the detail, where the same button is tried again
        // with no network.
        host.back();
        offline();
        host.tap("btnWeb");
        assertEquals(app.getString(R.string.wifi_error), toast());
        // host.screen() empties its record of intents each time it is called. Since it was called
        // above, this sees only what the offline tap did.
        assertFalse(host.screen().contains("intent:"));
    }

    @Test
    public void websiteMarkedXWarns() throws Exception {
        start("강동구");
        host.row(1);
        host.tap("btnWeb");
        assertEquals(app.getString(R.string.web_error), toast());
        assertFalse(host.screen().contains("intent:"));
    }

    @Test
    public void gpsLabelsEachFixInKilometresOrMetresUntilTappedAgain() throws Exception {
        start("서초구");
        host.row(1);
        host.tap("btnGps");
        assertEquals("온", text("txtGps"));
        // A far fix is labelled in whole kilometres ("6km") and a near one in metres ("55m"), and
        // txtLevel shows 1 while GPS is on.
        host.fix(37.52, 127.04);
        assertEquals("1", text("txtLevel"));
        assertEquals("   풍선나라 키즈카페   |   6km   |", labels());
        host.fix(37.4705, 127.0385);
        assertEquals("   풍선나라 키즈카페   |   55m   |", labels());
        host.tap("btnGps");
        assertEquals("오프", text("txtGps"));
        assertEquals("0", text("txtLevel"));
        // With GPS off, a new fix leaves the last distance label unchanged.
        host.fix(37.52, 127.04);
        assertEquals("   풍선나라 키즈카페   |   55m   |", labels());

        // GPS is switched on again before recreating the screen. The recreated screen must show
        // off and leave no GPS update requests registered.
        host.tap("btnGps");
        host.stack.get(host.stack.size() - 1).recreate();
        assertEquals("오프", text("txtGps"));
        LocationManager lm = app.getSystemService(LocationManager.class);
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void gpsWithBothProvidersOffOpensLocationSettings() throws Exception {
        start("서초구");
        host.row(1);
        // Turns off both the GPS and the network provider, so the button opens the location
        // settings instead of switching on.
        host.location(false);
        host.tap("btnGps");
        assertTrue(host.screen().contains("intent: android.settings.LOCATION_SOURCE_SETTINGS"));
        host.back();
        assertEquals("오프", text("txtGps"));
    }

    @Test
    public void photosShowTheTappedOneFirstAndSwitchOnThumbnails() throws Exception {
        start("강남구");
        host.row(0);
        host.tap("btnImg2");
        assertEquals(ActivityImage.class, screen());
        assertEquals("꿈나무 키즈카페", text("txtTitle"));
        // The large image starts at the photo whose button opened this screen, then follows each
        // thumbnail tapped.
        assertEquals("http://photos.example/kicagogo/photo/gn1b.jpg", photo(host.view("btnImage")));
        host.tap("btnImage3");
        assertEquals("http://photos.example/kicagogo/photo/gn1c.jpg", photo(host.view("btnImage")));
        host.tap("btnImage2");
        assertEquals("http://photos.example/kicagogo/photo/gn1a.jpg", photo(host.view("btnImage")));
        host.back();
        assertEquals(ActivityInfo.class, screen());
    }
}
