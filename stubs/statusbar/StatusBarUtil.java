/*
 * Sets only the window's status bar color, scaling each RGB channel by 1 - alpha/255.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * Stand-in for an outside status-bar library that no registry serves. setColor(activity, color,
 * alpha) tints the status bar with color, darkened by alpha (0 to 255).
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep)));
    }
}
