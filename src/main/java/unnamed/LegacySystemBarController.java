package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Below SDK 30: the bars' appearance through the decor view's system UI flags. The navigation
 * bar's flag exists from SDK 26 only, so below that the navigation bar is left as it is.
 */
public final class LegacySystemBarController implements SystemBarController {
    private final Window window;

    public LegacySystemBarController(Window window) {
        this.window = window;
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        if (Build.VERSION.SDK_INT >= 26) {
            setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    private void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
