package org.dallarel.kikagogo;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Closes the activity on a second back press within two seconds of the first. The first press,
 * and any press after that window, only shows a toast.
 */
public class Tool_BackPressCloseHandler {
    private long backKeyPressedTime = 0;
    private Toast toast;
    private final Activity activity;

    public Tool_BackPressCloseHandler(Activity context) {
        this.activity = context;
    }

    public void onBackPressed() {
        if (backKeyPressedTime == 0 || SystemClock.uptimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = SystemClock.uptimeMillis();
            toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
