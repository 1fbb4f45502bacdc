package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

/** SDK 30 and up: the platform animation callback that hands each progress step to a compat one. */
public final class InsetsAnimationCallbackCompat extends WindowInsetsAnimation.Callback {
    private final WindowInsetsAnimationCompat.Callback callback;

    public InsetsAnimationCallbackCompat(WindowInsetsAnimationCompat.Callback callback) {
        super(callback.getDispatchMode());
        this.callback = callback;
    }

    @Override
    public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> runningAnimations) {
        List<WindowInsetsAnimationCompat> running = new ArrayList<>();
        for (WindowInsetsAnimation animation : runningAnimations) {
            WindowInsetsAnimationCompat compat = new WindowInsetsAnimationCompat(
                    animation.getTypeMask(), animation.getInterpolator(), animation.getDurationMillis());
            compat.setFraction(animation.getFraction());
            running.add(compat);
        }
        callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets), running);
        return insets;
    }
}
