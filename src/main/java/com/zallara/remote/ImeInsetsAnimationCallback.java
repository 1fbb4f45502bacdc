package com.zallara.remote;

import android.webkit.WebView;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Pushes each step of an insets animation, such as the keyboard sliding in, to the page. Density
 * is clamped to at least 1, as on the other two paths, and the insets are returned unchanged.
 */
final class ImeInsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {
    private final WebView webView;

    ImeInsetsAnimationCallback(WebView webView) {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.webView = webView;
    }

    @Override
    public WindowInsetsCompat onProgress(
            WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        float density = webView.getResources().getDisplayMetrics().density;
        float scale = density < 1.0F ? 1.0F : density;
        KukuWindowInsetsBridge.INSTANCE.pushInsetsToJs(webView, scale, insets);
        return insets;
    }
}
