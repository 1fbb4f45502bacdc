/*
 * Implements SystemBarController on SDK 30 and up by changing one appearance bit per call through
 * the window's insets controller, so the two bars' light flags change independently.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** SDK 30 and up: the bars' appearance through the window's WindowInsetsController. */
public final class ModernSystemBarController implements SystemBarController {
    private final Window window;

    public ModernSystemBarController(Window window) {
        this.window = window;
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, light);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        setAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, light);
    }

    private void setAppearance(int flag, boolean on) {
        // The mask limits the change to flag: on sets it, off clears it, and all other appearance
        // bits stay as they were; for example, clearing the status flag keeps a set navigation
        // flag.
        window.getInsetsController().setSystemBarsAppearance(on ? flag : 0, flag);
    }
}
