/*
 * Hosts the app's WebView in a Tauri activity. It turns on edge-to-edge drawing before the
 * superclass onCreate, sends the system back action to a handler defined by the page, and keeps
 * the WebView running and informed during picture-in-picture. onWebViewCreate stores the WebView,
 * and the back callback, onPause and the picture-in-picture hooks all read it. Until it is set,
 * back only moves the task to the background, and the picture-in-picture notification receives
 * null.
 */
package com.zallara.remote;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import kotlin.text.StringsKt;

import unnamed.DarkModeDetector;
import unnamed.EdgeToEdgeApi30;
import unnamed.EdgeToEdgeDefaults;
import unnamed.EdgeToEdgeImpl;
import unnamed.SystemBarStyle;

public final class MainActivity extends TauriActivity {
    private WebView appWebView;
    /**
     * Never assigned, so getHandleBackNavigation always returns false.
     */
    private boolean handleBackNavigation;

    @Override
    public boolean getHandleBackNavigation() {
        return this.handleBackNavigation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar gets zero for both scrims, while the navigation bar gets the default
        // light and dark scrims. Both use the same dark-mode detector.
        DarkModeDetector detectDarkMode = DarkModeDetector.DEFAULT_DETECTOR;
        int lightScrim = EdgeToEdgeDefaults.LIGHT_SCRIM;
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, detectDarkMode);
        int darkScrim = EdgeToEdgeDefaults.DARK_SCRIM;
        SystemBarStyle navigationBarStyle = new SystemBarStyle(lightScrim, darkScrim, detectDarkMode);
        View view = getWindow().getDecorView();
        view.getClass();
        // Dark mode is read twice from the decor view's resources with the same detector, and both
        // results are passed to enable.
        boolean isSystemInDarkTheme =
                detectDarkMode.isDark(view.getResources());
        view.getClass();
        boolean isNightMode =
                detectDarkMode.isDark(view.getResources());
        // The implementation is chosen by SDK level: EdgeToEdgeApi30 from SDK 30, the base
        // EdgeToEdgeImpl below that.
        EdgeToEdgeImpl impl =
                Build.VERSION.SDK_INT >= 30 ? new EdgeToEdgeApi30() : new EdgeToEdgeImpl();
        Window window = getWindow();
        window.getClass();
        impl.enable(
                statusBarStyle, navigationBarStyle, window, view, isSystemInDarkTheme, isNightMode);
        impl.setUpWindow(window);
        // All window setup above runs before super.onCreate.
        super.onCreate(savedInstanceState);
        // The callback is registered enabled and tied to this activity's lifecycle, and it handles
        // every back press.
        getOnBackPressedDispatcher()
                .addCallback(
                        this,
                        new OnBackPressedCallback(true) {
                            @Override
                            public void handleOnBackPressed() {
                                // With no WebView yet, back sends the task to the background
                                // instead of finishing the activity.
                                WebView wv = appWebView;
                                if (wv == null) {
                                    moveTaskToBack(true);
                                    return;
                                }
                                // The script calls the page's handler if one is defined; otherwise
                                // it evaluates to 'minimize'.
                                String js =
                                        "(typeof window.__kukuHandleAndroidBack === 'function' ? window.__kukuHandleAndroidBack() : 'minimize')";
                                wv.evaluateJavascript(
                                        js,
                                        result -> {
                                            // The result arrives JSON-encoded. A null result is
                                            // treated as minimize.
                                            String raw =
                                                    result != null
                                                            ? StringsKt.trim(result).toString()
                                                            : null;
                                            if (raw == null) {
                                                raw = "minimize";
                                            }
                                            // Strip surrounding quotes from the JSON-encoded result.
                                            CharSequence chars = raw;
                                            char[] delims = {'"'};
                                            int start = 0;
                                            int end = chars.length() - 1;
                                            boolean started = false;
                                            while (start <= end) {
                                                char c = chars.charAt(started ? end : start);
                                                int idx;
                                                for (idx = 0; idx < 1; ++idx) {
                                                    if (c == delims[idx]) {
                                                        break;
                                                    }
                                                }
                                                if (idx >= 1) {
                                                    idx = -1;
                                                }
                                                boolean isDel = idx >= 0;
                                                if (!started) {
                                                    if (!isDel) {
                                                        started = true;
                                                    } else {
                                                        ++start;
                                                    }
                                                } else {
                                                    if (!isDel) break;
                                                    --end;
                                                }
                                            }
                                            String parsed = raw.subSequence(start, end + 1)
                                            .toString();
                                            // Only the exact value handled keeps the app in front.
                                            // Any other value, such as minimize, moves the task to
                                            // the background.
                                            if (parsed.equals("handled")) return;
                                            moveTaskToBack(true);
                                        });
                            }
                        });
    }

    /**
     * When paused inside picture-in-picture, the WebView and its JavaScript timers are resumed
     * after super.onPause, so the page keeps running. Errors from either call are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isInPictureInPictureMode()) return;
        try {
            WebView wv = this.appWebView;
            if (wv != null) {
                wv.onResume();
                wv.resumeTimers();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * newConfig must be non-null. The picture-in-picture state is forwarded to KukuPipBridge
     * together with the WebView, which may be null.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean inPip, Configuration newConfig) {
        newConfig.getClass();
        super.onPictureInPictureModeChanged(inPip, newConfig);
        KukuPipBridge.INSTANCE.notifyWebViewPipChanged(this.appWebView, inPip);
    }

    /**
     * Hands this activity to KukuPipBridge whenever the user leaves it through a hint such as the
     * home button.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        KukuPipBridge.INSTANCE.maybeEnterOnUserLeave(this);
    }

    /**
     * The WebView is stored only after the superclass has handled it, and it must be non-null.
     */
    @Override
    public void onWebViewCreate(WebView wv) {
        wv.getClass();
        super.onWebViewCreate(wv);
        this.appWebView = wv;
    }
}
