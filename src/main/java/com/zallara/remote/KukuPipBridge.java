/*
 * Picture-in-picture for MainActivity: enters it when the user leaves the app, and tells the page
 * of each change through the window global __KUKU_PIP__ and a 'kuku-pip-change' event.
 */
package com.zallara.remote;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

public final class KukuPipBridge {
    public static final KukuPipBridge INSTANCE = new KukuPipBridge();

    private KukuPipBridge() {}

    /** Does nothing where the platform or the device has no picture-in-picture, or it is on already. */
    public final void maybeEnterOnUserLeave(Activity activity) {
        if (Build.VERSION.SDK_INT < 26
                || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                || activity.isInPictureInPictureMode()) {
            return;
        }
        activity.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
    }

    /** A null WebView, as before onWebViewCreate, is skipped. */
    public final void notifyWebViewPipChanged(WebView webView, boolean inPip) {
        if (webView == null) return;
        String js =
                "window.__KUKU_PIP__="
                        + inPip
                        + ";window.dispatchEvent(new CustomEvent('kuku-pip-change',{detail:{inPip:"
                        + inPip
                        + "}}));";
        webView.evaluateJavascript(js, null);
    }
}
