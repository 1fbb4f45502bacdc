package unnamed;

import android.app.Activity;

import com.zallara.remote.KukuWindowInsetsBridge;

/** Runs KukuWindowInsetsBridge's UI-thread change of the bars' icon appearance. */
public final class SystemBarThemeTask implements Runnable {
    private final Activity activity;
    private final boolean dark;

    /** index names the task among those that shared its class; the theme change is the only one here. */
    public SystemBarThemeTask(Activity activity, boolean dark, int index) {
        this.activity = activity;
        this.dark = dark;
    }

    @Override
    public void run() {
        KukuWindowInsetsBridge.runSetSystemBarTheme(activity, dark);
    }
}
