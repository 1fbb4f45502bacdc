/*
 * Passes each dispatch to KukuWindowInsetsBridge.dispatchInsets, with the WebView it was built for
 * as well as the view the insets arrived at.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.zallara.remote.KukuWindowInsetsBridge;

/** Hands each set of insets the WebView receives to KukuWindowInsetsBridge. */
public final class InsetsApplyListener implements OnApplyWindowInsetsListener {
    private final WebView webView;

    public InsetsApplyListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The view system uses the returned insets for the rest of this dispatch, so whatever
        // dispatchInsets returns replaces the incoming ones.
        return KukuWindowInsetsBridge.dispatchInsets(webView, view, insets);
    }
}
