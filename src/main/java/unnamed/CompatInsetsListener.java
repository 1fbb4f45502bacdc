package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;

/**
 * Below SDK 30, where the platform has no animation callback: ViewCompat calls this listener from
 * the tag_window_insets_animation_callback tag, or the view calls it where no listener was set. Each
 * new set of insets goes to the callback's onProgress and is then applied to the view as usual.
 */
public final class CompatInsetsListener implements View.OnApplyWindowInsetsListener {
    private final View view;
    private final WindowInsetsAnimationCompat.Callback callback;

    public CompatInsetsListener(View view, WindowInsetsAnimationCompat.Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(insets, view), Collections.emptyList());
        return view.onApplyWindowInsets(insets);
    }
}
