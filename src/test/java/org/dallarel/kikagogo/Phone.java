package org.dallarel.kikagogo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** What the tests share: the host that runs the app, and what a user can see. */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final AppHost host = new AppHost();

    /** Starts the app from its launcher, with region saved as an earlier choice leaves it. */
    void start(String region) throws Exception {
        start(region, "stubs/www");
    }

    void start(String region, String site) throws Exception {
        if (region != null) app.getSharedPreferences("sFile", 0).edit().putString("Region", region).commit();
        host.start(site);
    }

    /** A copy of the sample site's pages, each changed by edit. */
    static String site(UnaryOperator<String> edit) throws IOException {
        Path copy = Files.createTempDirectory("site");
        for (String page : new String[] {"kicagogo/01gangnam.asp", "kicagogo/02gangdong.asp", "kicagogo/03seocho.asp",
                "kicagogo/04songpa.asp", "App/myapp.asp"}) {
            Files.createDirectories(copy.resolve(page).getParent());
            Files.writeString(copy.resolve(page), edit.apply(Files.readString(Paths.get("stubs/www", page))));
        }
        return copy.toString();
    }

    Class<?> screen() {
        return host.top() == null ? null : host.top().getClass();
    }

    void offline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    ListView list(String id) {
        return (ListView) host.view(id);
    }

    /** The address that Glide was asked to show in an image view. */
    static Object photo(View v) throws Exception {
        Object request = v.getTag();
        for (String name : new String[] {"full", "model"}) {
            Field field = request.getClass().getDeclaredField(name);
            field.setAccessible(true);
            request = field.get(request);
        }
        return request;
    }
}
