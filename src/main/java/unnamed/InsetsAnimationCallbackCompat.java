package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.List;

/**
 * SDK 30 and up: the platform animation callback that hands each progress step to a compat one.
 * Only the insets are handed on, as in CompatInsetsListener; the app's callback reads nothing else.
 */
public final class InsetsAnimationCallbackCompat extends WindowInsetsAnimation.Callback {
    private final WindowInsetsAnimationCompat.Callback callback;

    public InsetsAnimationCallbackCompat(WindowInsetsAnimationCompat.Callback callback) {
        super(callback.getDispatchMode());
        this.callback = callback;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), Collections.emptyList());
        return insets;
    }
}
