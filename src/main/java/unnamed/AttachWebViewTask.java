/*
 * Keeps a WebView and its activity so KukuWindowInsetsBridge.runAttach can run later as a
 * Runnable; the shown attach call takes the activity first, but runAttach takes the WebView first.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import com.zallara.remote.KukuWindowInsetsBridge;

/** Runs KukuWindowInsetsBridge's UI-thread attach for one WebView. */
public final class AttachWebViewTask implements Runnable {
    private final WebView webView;
    private final Activity activity;

    public AttachWebViewTask(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void run() {
        KukuWindowInsetsBridge.runAttach(webView, activity);
    }
}
