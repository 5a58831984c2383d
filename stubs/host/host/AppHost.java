// Stand-in for the phone that runs the app: Robolectric is the host. It starts the site stand-in,
// grants the manifest's permissions as an install does, starts the launcher that the manifest
// declares, and moves between screens as Android does: an activity that the app starts is created
// from that very intent, the one below is paused, a finished one is destroyed and the one below
// resumes. An intent that leaves the app puts an outside screen on top until back is pressed.
// An exception that no code of the app catches, on any thread, is a crash, as it is on a phone.
//
// As the start command (see README) it prints the screen, then plays the steps given in -Dsteps,
// separated by ";", printing the screen after each:
//   tap ID | type ID TEXT | row N | back | location on|off | fix LAT,LONG
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private static HttpServer server;
    private static Path served;
    private static volatile Throwable crash;

    /** The screens, bottom first; null stands for a screen outside the app. */
    public final List<ActivityController<?>> stack = new ArrayList<>();
    private final Set<ActivityController<?>> paused = new HashSet<>();
    private final List<String> left = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int toasts;
    private String clip;

    @Test
    public void run() throws Exception {
        start(System.getProperty("site", "stubs/www"));
        System.out.println(screen());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] words = step.trim().split(" ", 3);
            switch (words[0]) {
                case "": continue;
                case "tap": tap(words[1]); break;
                case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                case "row": row(Integer.parseInt(words[1])); break;
                case "back": back(); break;
                case "location": location(words[1].equals("on")); break;
                case "fix":
                    String[] at = words[1].split(",");
                    fix(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
                    break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("> " + step.trim());
            System.out.println(screen());
        }
    }

    /** Serves folder with the site stand-in (restarted for another folder), then starts the app. */
    public void start(String folder) throws Exception {
        if (!Paths.get(folder).equals(served)) {
            if (server != null) server.stop(0);
            server = SiteServer.start(served = Paths.get(folder));
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        String pkg = app.getPackageName();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        open(app.getPackageManager().getLaunchIntentForPackage(pkg));
        update();
    }

    public Activity top() {
        ActivityController<?> c = topController();
        return c == null ? null : c.get();
    }

    private ActivityController<?> topController() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public View view(String id) {
        Activity a = top();
        View v = a == null ? null : a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view " + id + " on this screen");
        return v;
    }

    public void tap(String id) throws Exception {
        view(id).performClick();
        update();
    }

    public void type(String id, String text) throws Exception {
        ((TextView) view(id)).setText(text);
        update();
    }

    public void row(int n) throws Exception {
        ListView list = list(top().getWindow().getDecorView());
        list.setSelection(n);
        settle();
        list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
        update();
    }

    public void back() throws Exception {
        if (top() != null) {
            top().onBackPressed();
        } else if (!stack.isEmpty()) {
            stack.remove(stack.size() - 1);
            resumeTop();
        }
        update();
    }

    public void location(boolean on) throws Exception {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        update();
    }

    public void fix(double latitude, double longitude) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        update();
    }

    /** Runs what is due on the main thread until the background work has been quiet a while. */
    public void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 5; ) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) shadowOf(looper).idle();
            }
            main.idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            boolean busy = tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || !main.isIdle();
            quiet = busy ? 0 : quiet + 1;
        }
        Throwable e = crash;
        crash = null;
        if (e != null) throw new IllegalStateException("the app crashed", e);
    }

    /** Settles, then opens what the app started and destroys what it finished, until nothing moves. */
    private void update() throws Exception {
        for (boolean moved = true; moved; ) {
            settle();
            moved = false;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; moved = true) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    open(next);
                } else {
                    left.add(next.getAction() + " " + next.getDataString());
                    pauseTop();
                    stack.add(null);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<?> c = stack.get(i);
                if (c != null && c.get().isFinishing()) {
                    if (!paused.remove(c)) c.pause();
                    c.stop().destroy();
                    stack.remove(i);
                    if (i == stack.size()) resumeTop();
                    moved = true;
                }
            }
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        pauseTop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        stack.add(c);
        c.setup();
    }

    private void pauseTop() {
        ActivityController<?> c = topController();
        if (c != null && paused.add(c)) c.pause();
    }

    private void resumeTop() {
        ActivityController<?> c = topController();
        if (c != null && paused.remove(c)) c.resume();
    }

    /** The screen as a user sees it: texts by view id, list rows, toasts, intents that left the app, the clipboard. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        if (a != null) {
            out.append('[').append(a.getClass().getSimpleName()).append("]\n");
            describe(a.getWindow().getDecorView(), out);
        } else {
            out.append(stack.isEmpty() ? "[app closed]\n" : "[outside the app]\n");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (String intent : left) out.append("intent: ").append(intent).append('\n');
        left.clear();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        String clip = clipboard.hasPrimaryClip() ? String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()) : null;
        if (clip != null && !clip.equals(this.clip)) out.append("clipboard: ").append(clip).append('\n');
        this.clip = clip;
        return out.toString();
    }

    private void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ListView) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                out.append("row ").append(i).append(':');
                readable(list.getAdapter().getView(i, null, list), out);
                out.append('\n');
            }
            return;
        }
        if (v instanceof TextView && v.getId() != View.NO_ID) {
            out.append(v.getResources().getResourceEntryName(v.getId())).append(": ")
                    .append(((TextView) v).getText().toString().replace("\n", "\n    ")).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of a list row that are large enough to read; the adapters shrink the others. */
    private static void readable(View v, StringBuilder out) {
        if (v instanceof TextView && ((TextView) v).getTextSize() > 2 * v.getResources().getDisplayMetrics().density) {
            out.append(' ').append(((TextView) v).getText().toString().replace('\n', ' ')).append(" |");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) readable(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
