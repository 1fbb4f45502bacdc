/*
 * Keeps an activity and a dark flag so KukuWindowInsetsBridge.runSetSystemBarTheme can run later
 * as a Runnable.
 */
package unnamed;

import android.app.Activity;

import com.zallara.remote.KukuWindowInsetsBridge;

/** Runs KukuWindowInsetsBridge's UI-thread change of the bars' icon appearance. */
public final class SystemBarThemeTask implements Runnable {
    private final Activity activity;
    private final boolean dark;

    public SystemBarThemeTask(Activity activity, boolean dark) {
        this.activity = activity;
        this.dark = dark;
    }

    @Override
    public void run() {
        // In KukuWindowInsetsBridgeTest, dark true ends with both light appearance bits set, and
        // false with both bits cleared.
        KukuWindowInsetsBridge.runSetSystemBarTheme(activity, dark);
    }
}
