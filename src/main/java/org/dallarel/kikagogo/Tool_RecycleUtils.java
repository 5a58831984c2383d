package org.dallarel.kikagogo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Lets go of a view tree's drawables before its activity goes away.
 */
public class Tool_RecycleUtils {

    /**
     * Depth first: clears each view's background and each ImageView's drawable, then removes the
     * children of each ViewGroup except an AdapterView, which refuses removeAllViews. A tree that
     * is already emptied passes through unchanged.
     */
    public static void recursiveRecycle(View root) {
        if (root == null) return;
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            if (!(root instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
