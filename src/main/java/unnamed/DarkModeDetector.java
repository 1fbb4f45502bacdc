package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Tells from a set of resources whether the app is shown in dark mode. */
public interface DarkModeDetector {
    /** Dark when the resources' configuration is in night mode. */
    DarkModeDetector DEFAULT_DETECTOR = resources ->
            (resources.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;

    boolean isDark(Resources resources);
}
