/*
 * Chooses the first screen from the district saved under "Region": each of the four known district
 * names opens its own list, and any other value goes to the chooser. The launcher then finishes,
 * so it is never left on the back stack.
 */
package org.dallarel.kikagogo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher. Opens the district list saved under "Region" in the "sFile" preferences, or
 * ActivityChoose when none is saved, then finishes.
 */
public class ActivityMain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key reads as the empty string, which matches no case and so falls to the
        // chooser.
        String sRegion = getSharedPreferences("sFile", MODE_PRIVATE).getString("Region", "");
        Class<?> next;
        switch (sRegion) {
            case "강남구":
                next = Activity_01Gangnam.class;
                break;
            case "강동구":
                next = Activity_02Gangdong.class;
                break;
            case "서초구":
                next = Activity_03Seocho.class;
                break;
            case "송파구":
                next = Activity_04Songpa.class;
                break;
            default:
                next = ActivityChoose.class;
                break;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
