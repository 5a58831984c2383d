/*
 * Checks starting the app, choosing a district that later starts reopen directly, and the warnings
 * for confirming with nothing chosen or with no network. It also covers closing with two back
 * presses within two seconds and the clean-up when a screen is left. start(null) saves no
 * district, so the launcher opens the chooser.
 */
package org.dallarel.kikagogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import host.AppHost;

/** Jobs 1, 2, 14 and 16: start, choosing a district, back twice, leaving a screen. */
public class StartTest extends Phone {

    @Test
    public void launcherOpensChooserThenTheChosenDistrict() throws Exception {
        start(null);
        assertEquals(ActivityChoose.class, screen());
        host.tap("icoRegion2");
        assertEquals("강동구", text("txtChoose"));
        // The district label follows the last tap, whether on an icon or on a text.
        host.tap("txtRegion4");
        assertEquals("송파구", text("txtChoose"));
        host.tap("btnLong01");
        assertEquals(Activity_04Songpa.class, screen());
        // The launcher and the chooser have both finished, so only the list remains.
        assertEquals(1, host.stack.size());

        // A new host starts the launcher again with the saved preferences, so it opens 송파구's list
        // directly.
        AppHost again = new AppHost();
        again.start("stubs/www");
        assertEquals(Activity_04Songpa.class, again.top().getClass());
    }

    @Test
    public void confirmWithNothingChosenOrOfflineOnlyWarns() throws Exception {
        start(null);
        host.tap("btnLong01");
        assertEquals(app.getString(R.string.choose_error), toast());
        host.tap("icoRegion1");
        offline();
        host.tap("btnLong01");
        assertEquals(app.getString(R.string.wifi_error), toast());
        assertEquals(ActivityChoose.class, screen());
        // Neither failed confirm saved a district.
        assertNull(app.getSharedPreferences("sFile", 0).getString("Region", null));
    }

    @Test
    public void backTwiceSoonClosesButLateOnlyWarnsAgain() throws Exception {
        start(null);
        host.back();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", toast());
        host.back();
        assertTrue(host.stack.isEmpty());

        start("강남구");
        host.back();
        // Moves the main looper clock on by three seconds, past the two-second window, so the next
        // back only warns again. The third back falls within the window and closes the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        host.back();
        assertEquals(Activity_01Gangnam.class, screen());
        host.back();
        assertNull(screen());
    }

    @Test
    public void leavingAScreenRecyclesItsViewsAndKeepsOnlyThePreferences() throws Exception {
        start(null);
        ViewGroup decor = (ViewGroup) host.top().getWindow().getDecorView();
        File junk = new File(app.getFilesDir(), "junk");
        assertTrue(junk.createNewFile());
        host.tap("txtRegion3");
        host.tap("btnLong01");
        // Leaving the chooser stripped its window's view tree and deleted other files, but kept
        // the preferences file.
        assertEquals(0, decor.getChildCount());
        assertFalse(junk.exists());
        File prefs = new File(app.getCacheDir().getParent(), "shared_prefs/sFile.xml");
        assertTrue(prefs.exists());

        host.tap("btnSetting");
        assertTrue(prefs.exists());
        assertEquals("서초구", app.getSharedPreferences("sFile", 0).getString("Region", null));
    }

    @Test
    public void eachScreenLeftIsTornDownOnce() throws Exception {
        Map<Activity, Integer> destroyed = new HashMap<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityDestroyed(Activity a) { destroyed.merge(a, 1, Integer::sum); }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        start(null);
        host.tap("txtRegion1");
        host.tap("btnLong01");
        host.row(0);
        host.tap("btnImg1");
        host.back();
        host.tap("btnBack");
        host.tap("btnSetting");
        host.tap("icoMore02");
        host.tap("btnBack");
        for (String region : new String[] {"icoRegion2", "icoRegion3", "icoRegion4"}) {
            host.tap(region);
            host.back();
            host.tap("btnSetting");
        }
        host.back();
        assertEquals(Activity_04Songpa.class, screen());
        // Thirteen screens are expected: the launcher, the chooser, the photo screen, the detail,
        // 강남구's list, the apps list, four settings screens and the three lists left for settings.
        // The sum equals the count only if each was destroyed exactly once.
        assertEquals(13, destroyed.size());
        assertEquals(destroyed.toString(), 13, destroyed.values().stream().mapToInt(Integer::intValue).sum());
    }
}
