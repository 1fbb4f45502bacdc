/*
 * Pushes the window's system-bar, cutout and keyboard insets into a WebView page as JavaScript
 * globals, CSS custom properties and a 'kuku-ime-inset' event, and makes the window's system bars
 * transparent. attach stores the WebView in attachedWebView and schedules the UI-thread setup.
 * That setup installs an insets listener, a layout-change listener and a keyboard-animation
 * callback. Each of these ends in pushInsetsToJs, which posts its measurement and script building
 * to the WebView. setSystemBarTheme schedules a change to the bars' icon appearance in the same
 * way, and attachedWebView is the only state it shares with attach.
 */
package com.zallara.remote;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.math.MathKt;

import unnamed.AttachWebViewTask;
import unnamed.CompatInsetsListener;
import unnamed.InsetsAnimationCallbackCompat;
import unnamed.InsetsApplyListener;
import unnamed.LegacySystemBarController;
import unnamed.ModernSystemBarController;
import unnamed.SystemBarController;
import unnamed.SystemBarThemeTask;

public final class KukuWindowInsetsBridge {
    public static final KukuWindowInsetsBridge INSTANCE = new KukuWindowInsetsBridge();

    /**
     * Volatile because attach writes it on the caller's thread and applySystemBarTheme reads it on
     * the UI thread.
     */
    private static volatile WebView attachedWebView;

    private KukuWindowInsetsBridge() {}

    /**
     * Must run on the UI thread. Any failure while styling the window is swallowed, so the
     * listeners below are still installed when a window or bar-controller call throws. Navigation
     * bar contrast can be turned off from SDK 29 only.
     */
    private static void attachOnUiThread(WebView view, Activity activity) {
        try {
            Window window = activity.getWindow();
            window.setStatusBarColor(0);
            window.setNavigationBarColor(0);
            if (Build.VERSION.SDK_INT >= 29) {
                window.setNavigationBarContrastEnforced(false);
            }
            SystemBarController controller;
            if (Build.VERSION.SDK_INT >= 30) {
                controller = new ModernSystemBarController(window);
            } else {
                controller = new LegacySystemBarController(window);
            }
            // Passing false to both bars asks for light-coloured bar icons over the transparent
            // bars.
            controller.setAppearanceLightStatusBars(false);
            controller.setAppearanceLightNavigationBars(false);
        } catch (Throwable ignored) {
        }
        InsetsApplyListener insetsListener = new InsetsApplyListener(view);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        // Covers cases the insets callback does not report, such as the WebView being resized or
        // moved while the insets stay the same.
        view.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onWebViewLayoutChange(
                                view, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        ImeInsetsAnimationCallback callback = new ImeInsetsAnimationCallback(view);
        // From SDK 30 the platform animation callback is used. Below SDK 30, a
        // CompatInsetsListener is stored under the animation-callback tag instead.
        if (Build.VERSION.SDK_INT >= 30) {
            view.setWindowInsetsAnimationCallback(new InsetsAnimationCallbackCompat(callback));
        } else {
            // The listener tag is read before setTag. This means the null check only reflects an
            // insets listener that was already installed, such as the one set a few lines above
            // through ViewCompat.
            Object existingListener =
                    view.getTag(com.zallara.remote.agent.R.id.tag_on_apply_window_listener);
            CompatInsetsListener compatListener = new CompatInsetsListener(view, callback);
            view.setTag(
                    com.zallara.remote.agent.R.id.tag_window_insets_animation_callback, compatListener);
            // Only install the fallback listener when no insets listener is set yet.
            if (existingListener == null) {
                view.setOnApplyWindowInsetsListener(compatListener);
            }
        }
        // Asks for an insets dispatch right away, so the page gets its first values without
        // waiting for the next system change.
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * The getClass calls are null checks that throw NullPointerException. Density is clamped to at
     * least 1, so CSS values never exceed raw pixels. The insets are returned unchanged, so this
     * listener does not consume them.
     */
    private static WindowInsetsCompat onApplyWindowInsets(
            WebView webView, View view, WindowInsetsCompat windowInsets) {
        view.getClass();
        windowInsets.getClass();
        float density = view.getResources().getDisplayMetrics().density;
        float scale = density < 1.0F ? 1.0F : density;
        INSTANCE.pushInsetsToJs(webView, scale, windowInsets);
        return windowInsets;
    }

    /**
     * Example: top stays 0 while bottom goes from 2400 to 1500, so the height changes and the
     * insets are pushed again. A change in width or horizontal position alone is ignored. Null
     * root insets, as on a detached view, also skip the push.
     */
    private static void onWebViewLayoutChange(
            WebView webView,
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // Re-push insets only when the vertical position or height changed.
        if (bottom - top != oldBottom - oldTop || top != oldTop) {
            WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(view);
            if (windowInsets != null) {
                float density = view.getResources().getDisplayMetrics().density;
                float scale = density < 1.0F ? 1.0F : density;
                INSTANCE.pushInsetsToJs(webView, scale, windowInsets);
            }
        }
    }

    /**
     * The getClass call is a null check on the chosen view. Its exception, like any controller
     * failure, is swallowed by the catch below. The dark flag is passed straight to both bars'
     * light-appearance setters.
     */
    private static void applySystemBarTheme(Activity activity, boolean dark) {
        try {
            View target = KukuWindowInsetsBridge.attachedWebView;
            (target == null ? activity.getWindow().getDecorView() : target).getClass();
            Window window = activity.getWindow();
            SystemBarController controller;
            if (Build.VERSION.SDK_INT >= 30) {
                controller = new ModernSystemBarController(window);
            } else {
                controller = new LegacySystemBarController(window);
            }
            controller.setAppearanceLightStatusBars(dark);
            controller.setAppearanceLightNavigationBars(dark);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Static wrappers around the private helpers; they add no logic of their own.
     */
    public static void runAttach(WebView view, Activity activity) {
        attachOnUiThread(view, activity);
    }

    public static void runSetSystemBarTheme(Activity activity, boolean dark) {
        applySystemBarTheme(activity, dark);
    }

    public static WindowInsetsCompat dispatchInsets(
            WebView webView, View view, WindowInsetsCompat windowInsets) {
        return onApplyWindowInsets(webView, view, windowInsets);
    }

    /**
     * attachedWebView is set before the UI task is scheduled. A theme change made after attach
     * therefore sees this WebView even if the attach task has not run yet. Both arguments must be
     * non-null.
     */
    public final void attach(final Activity activity, final WebView webView) {
        activity.getClass();
        webView.getClass();
        attachedWebView = webView;
        activity.runOnUiThread(new AttachWebViewTask(webView, activity));
    }

    /**
     * Runs on the WebView's thread through post. Each pixel value is divided by density, rounded
     * and clamped at 0. For example, with density 2.75 a status-bar top of 66 px becomes 24 CSS
     * px.
     */
    final void pushInsetsToJs(
            final WebView webView, final float density, final WindowInsetsCompat windowInsets) {
        webView.post(() -> {
            // System bars plus display cutout.
            Insets systemBars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            systemBars.getClass();
            Insets ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            ime.getClass();
            int imeInner = ime.bottom;
            int safeTopPx = MathKt.roundToInt(systemBars.top / density);
            if (safeTopPx < 0) safeTopPx = 0;
            int safeBottomPx = MathKt.roundToInt(systemBars.bottom / density);
            if (safeBottomPx < 0) safeBottomPx = 0;
            int safeLeftPx = MathKt.roundToInt(systemBars.left / density);
            if (safeLeftPx < 0) safeLeftPx = 0;
            int safeRightPx = MathKt.roundToInt(systemBars.right / density);
            if (safeRightPx < 0) safeRightPx = 0;
            int imeRawPx = MathKt.roundToInt(imeInner / density);
            if (imeRawPx < 0) imeRawPx = 0;
            int webHeightPx = MathKt.roundToInt(webView.getHeight() / density);
            if (webHeightPx < 0) webHeightPx = 0;
            // rootContentHeightPx stays in raw pixels because the overlap calculation below
            // compares it with raw screen coordinates.
            View rootView = webView.getRootView();
            int rootContentHeightPx = rootView != null ? rootView.getHeight() : 0;
            int rootHeightCssPx = MathKt.roundToInt(rootContentHeightPx / density);
            if (rootHeightCssPx < 0) rootHeightCssPx = 0;
            // loc stays {0,0} when the WebView is detached, so webTopPx is then 0.
            int[] loc = new int[2];
            if (webView.isAttachedToWindow()) {
                webView.getLocationOnScreen(loc);
            }
            int webTopPx = MathKt.roundToInt(loc[1] / density);
            if (webTopPx < 0) webTopPx = 0;
            int imeBottomPx = 0;
            // The keyboard overlap is the part of the WebView below the keyboard's top edge,
            // capped at the keyboard height. Example: root 2400, ime 900, WebView top 0 and height
            // 2400 gives 2400 - 1500 = 900, which is 300 at density 3. If the WebView has already
            // shrunk to 1500, the overlap is 0.
            if (imeInner > 0 && rootContentHeightPx > 0 && webView.getHeight() > 0) {
                int overlapScreenPx = (webView.getHeight() + loc[1]) - (rootContentHeightPx - imeInner);
                if (overlapScreenPx < 0) overlapScreenPx = 0;
                imeBottomPx = MathKt.roundToInt(Math.min(overlapScreenPx, imeInner) / density);
                if (imeBottomPx < 0) imeBottomPx = 0;
            }
            // __KUKU_IME_OVERLAP__ and __KUKU_IME_BOTTOM__ get the same value. The CSS variables
            // are written only when documentElement exists, but the globals and the event are set
            // either way.
            String js =
                    "window.__KUKU_SAFE_INSETS__={top:"
                            + safeTopPx
                            + ",bottom:"
                            + safeBottomPx
                            + ",left:"
                            + safeLeftPx
                            + ",right:"
                            + safeRightPx
                            + "};"
                            + "window.__KUKU_ROOT_HEIGHT__="
                            + rootHeightCssPx
                            + ";"
                            + "window.__KUKU_WEBVIEW_TOP__="
                            + webTopPx
                            + ";"
                            + "window.__KUKU_WIN_HEIGHT__="
                            + webHeightPx
                            + ";"
                            + "window.__KUKU_IME_RAW__="
                            + imeRawPx
                            + ";"
                            + "window.__KUKU_IME_OVERLAP__="
                            + imeBottomPx
                            + ";"
                            + "window.__KUKU_IME_BOTTOM__="
                            + imeBottomPx
                            + ";"
                            + "if(document&&document.documentElement){var s=document.documentElement.style;"
                            + "s.setProperty('--kuku-safe-top','"
                            + safeTopPx
                            + "px');"
                            + "s.setProperty('--kuku-safe-bottom','"
                            + safeBottomPx
                            + "px');"
                            + "s.setProperty('--kuku-safe-left','"
                            + safeLeftPx
                            + "px');"
                            + "s.setProperty('--kuku-safe-right','"
                            + safeRightPx
                            + "px');"
                            + "s.setProperty('--kuku-ime-bottom','"
                            + imeBottomPx
                            + "px');}"
                            + "window.dispatchEvent(new CustomEvent('kuku-ime-inset',{detail:{raw:"
                            + imeRawPx
                            + ",overlap:"
                            + imeBottomPx
                            + ",rootHeight:"
                            + rootHeightCssPx
                            + ",webViewTop:"
                            + webTopPx
                            + "}}));";
            // The script's result is not needed, so the callback is null.
            webView.evaluateJavascript(js, null);
        });
    }

    /**
     * Requires a non-null activity. The bar change itself happens later, on the UI thread, inside
     * SystemBarThemeTask.
     */
    public final void setSystemBarTheme(final Activity activity, final boolean dark) {
        activity.getClass();
        activity.runOnUiThread(new SystemBarThemeTask(activity, dark));
    }
}
