/*
 * Checks the four district lists built from the site's pages. It covers the rows each list shows,
 * a blank value, a page without the list, search, the offline warnings and when the interstitial
 * ad shows. Rows are read through the adapter and through host.screen(), which prints the readable
 * texts of each row, each followed by " |".
 */
package org.dallarel.kikagogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 15: the district lists, their search and their ads. */
public class DistrictListTest extends Phone {

    @Test
    public void eachDistrictListsTheCafesOfItsPage() throws Exception {
        // Each entry holds the saved district, the list screen it must open, and one row as
        // host.screen() prints it.
        Object[][] districts = {
                {"강남구", Activity_01Gangnam.class, "row 1: 실내놀이터 | 방방 점프랜드 | 서울특별시 강남구 도곡로 202 | 클라이밍 / 미끄럼틀 |"},
                {"강동구", Activity_02Gangdong.class, "row 0: 키즈카페 | 하늘정원 키즈카페 | 서울특별시 강동구 천호대로 301 | 모래놀이 / 역할놀이 |"},
                {"서초구", Activity_03Seocho.class, "row 1: 키즈카페 | 풍선나라 키즈카페 | 서울특별시 서초구 양재대로 88 | 에어바운스 / 카페 |"},
                {"송파구", Activity_04Songpa.class, "row 0: 키즈카페 | 호수공원 키즈카페 | 서울특별시 송파구 올림픽로 240 | 트램펄린 / 기차놀이 |"},
        };
        for (Object[] district : districts) {
            start((String) district[0]);
            assertEquals(district[1], screen());
            assertTrue(host.screen(), host.screen().contains((String) district[2]));
            assertEquals(2, list("listview1").getCount());
        }
        // After the loop the last district started is 송파구, so this reads the photo of that list's
        // first row.
        ListAdapter adapter = list("listview1").getAdapter();
        assertEquals("http://kidscafe-data.example/kicagogo/photo/sp1a.jpg",
                photo(adapter.getView(0, null, list("listview1")).findViewById(R.id.imgSub)));
    }

    @Test
    public void aBlankValueKeepsItsCafeAndAPageWithoutTheListLeavesItEmpty() throws Exception {
        // The first copy empties the first Sub value on each page, and the second replaces every
        // page with one that has no list.
        String blank = site(page -> page.replaceFirst("<span id=\"Sub\">[^<]*</span>", "<span id=\"Sub\"></span>"));
        String down = site(page -> "<html><body>점검 중입니다.</body></html>");
        for (String region : new String[] {"강남구", "강동구", "서초구", "송파구"}) {
            start(region, blank);
            assertEquals(region, 2, list("listview1").getCount());
            // A blank value is shown as "X" and its cafe stays in the list, so each list still has
            // two rows.
            assertEquals(region, "X", ((ListItem_KidsCafe) list("listview1").getAdapter().getItem(0)).getSub());
            start(region, down);
            assertEquals(region, 0, list("listview1").getCount());
        }
    }

    @Test
    public void searchMatchesNameAddressOrTypeAndEmptyShowsAll() throws Exception {
        start("강남구");
        // Each pair is a query and the comma-joined names it must leave. "도곡" matches by address
        // and "실내" by type, the empty query shows every cafe, and an unmatched query shows none.
        String[][] searches = {{"꿈나무", "꿈나무 키즈카페"}, {"도곡", "방방 점프랜드"}, {"실내", "방방 점프랜드"},
                {"", "꿈나무 키즈카페,방방 점프랜드"}, {"없는카페", ""}};
        for (String[] search : searches) {
            host.type("editTextFilter", search[0]);
            ListAdapter adapter = list("listview1").getAdapter();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.append(i > 0 ? "," : "").append(((ListItem_KidsCafe) adapter.getItem(i)).getName());
            }
            assertEquals(search[0], search[1], names.toString());
        }
        host.type("editTextFilter", "도곡");
        // Row 0 of the filtered list must open the matching cafe, not the first cafe of the whole
        // list.
        host.row(0);
        assertEquals("방방 점프랜드", text("txtName"));
    }

    @Test
    public void offlineNeitherDetailNorSettingsOpens() throws Exception {
        start("송파구");
        offline();
        host.row(0);
        assertEquals(app.getString(R.string.wifi_error), toast());
        assertEquals(Activity_04Songpa.class, screen());
        // Clears the recorded toasts, so the next check cannot pass on the toast from the row tap.
        ShadowToast.reset();
        host.tap("btnSetting");
        assertEquals(app.getString(R.string.wifi_error), toast());
        assertEquals(Activity_04Songpa.class, screen());
    }

    @Test
    public void interstitialAfterFiveThenFifteenMoreDetailOpenings() throws Exception {
        start("강동구");
        assertTrue(host.view("adView") instanceof AdView);
        for (int opened = 1; opened <= 20; opened++) {
            host.row(1);
            assertTrue(host.view("adView") instanceof AdView);
            host.back();
            // Worked counts: no interstitial for openings 1 to 4, one from the 5th through the
            // 19th, and a second at the 20th, which is 15 more after the 5th.
            assertEquals(opened < 5 ? 0 : opened < 20 ? 1 : 2, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }
}
