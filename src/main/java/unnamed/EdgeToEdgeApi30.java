/*
 * Changes three of EdgeToEdgeImpl's steps for SDK 30 and up, while the base class's enable keeps
 * its order of drawing behind the bars, colouring them and setting icon appearance.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** The SDK 30 way of EdgeToEdgeImpl. */
public final class EdgeToEdgeApi30 extends EdgeToEdgeImpl {
    @Override
    public void setUpWindow(Window window) {
        // Lets content into the cutout on every edge, not only the short ones as below SDK 30.
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
    }

    @Override
    void drawBehindSystemBars(Window window, View view) {
        // Stands in for the base class's layout flags on the view.
        window.setDecorFitsSystemWindows(false);
    }

    @Override
    SystemBarController systemBarController(Window window) {
        return new ModernSystemBarController(window);
    }
}
