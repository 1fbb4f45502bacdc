package com.zallara.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bridge as MainActivity's start attaches it to the app's WebView. Robolectric's WebView keeps
 * no frame of its own when laid out, so a test that needs one sets it with setTop and setBottom.
 */
@RunWith(RobolectricTestRunner.class)
public class KukuWindowInsetsBridgeTest {
    /** Status bar 66 px, navigation bar 72 px, keyboard 900 px. */
    private static WindowInsets insets() {
        return new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 66, 0, 72))
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 900))
                .build()
                .toWindowInsets();
    }

    /** The last script the WebView evaluated, once the bridge's posted work has run. */
    private static String pushed(WebView webView) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dispatchedInsetsReachPageInCssPixels() {
        WebView webView = MainActivityTest.webView(MainActivityTest.launch().get());
        // The root is 1410 px high, the keyboard's top edge is at 510 px and the WebView ends at
        // 1200 px: 690 px of it lie under the keyboard, 230 CSS px at density 3.
        assertEquals(1410, webView.getRootView().getHeight());
        webView.setBottom(1200);
        webView.dispatchApplyWindowInsets(insets());
        String js = pushed(webView);
        assertTrue(js, js.contains("window.__KUKU_SAFE_INSETS__={top:22,bottom:24,left:0,right:0};"));
        assertTrue(js, js.contains("window.__KUKU_ROOT_HEIGHT__=470;window.__KUKU_WEBVIEW_TOP__=0;"
                + "window.__KUKU_WIN_HEIGHT__=400;window.__KUKU_IME_RAW__=300;"
                + "window.__KUKU_IME_OVERLAP__=230;window.__KUKU_IME_BOTTOM__=230;"));
        assertTrue(js, js.contains("s.setProperty('--kuku-safe-top','22px');"));
        assertTrue(js, js.contains("s.setProperty('--kuku-ime-bottom','230px');"));
        assertTrue(js, js.contains("new CustomEvent('kuku-ime-inset',"
                + "{detail:{raw:300,overlap:230,rootHeight:470,webViewTop:0}})"));
    }

    /** At density 0.75 the density is clamped to 1, so the values stay in raw pixels. */
    @Test
    @Config(qualifiers = "ldpi")
    public void keyboardAnimationStepReachesPage() {
        WebView webView = MainActivityTest.webView(MainActivityTest.launch().get());
        webView.dispatchWindowInsetsAnimationProgress(insets(), Collections.emptyList());
        String js = pushed(webView);
        assertTrue(js, js.contains("window.__KUKU_SAFE_INSETS__={top:66,bottom:72,left:0,right:0};"));
        assertTrue(js, js.contains("window.__KUKU_IME_RAW__=900;"));
    }

    @Test
    public void systemBarThemeSetsBothLightAppearances() {
        MainActivity activity = MainActivityTest.launch().get();
        WindowInsetsController controller = activity.getWindow().getInsetsController();
        int both = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        KukuWindowInsetsBridge.INSTANCE.setSystemBarTheme(activity, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(both, controller.getSystemBarsAppearance() & both);
        KukuWindowInsetsBridge.INSTANCE.setSystemBarTheme(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, controller.getSystemBarsAppearance() & both);
    }

    /** Lays the WebView out anew, from 0,0,960,1410 to the given frame; tells if the page was pushed. */
    private static boolean relayoutPushes(WebView webView, int top, int right, int bottom) {
        webView.setTop(0);
        webView.setRight(960);
        webView.setBottom(1410);
        webView.evaluateJavascript("", null);
        webView.forceLayout();
        webView.measure(
                View.MeasureSpec.makeMeasureSpec(right, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
        webView.layout(0, top, right, bottom);
        return !pushed(webView).isEmpty();
    }

    @Test
    public void relayoutPushesOnlyWhenHeightOrTopChanges() {
        WebView webView = MainActivityTest.webView(MainActivityTest.launch().get());
        assertFalse(relayoutPushes(webView, 0, 500, 1410));
        assertTrue(relayoutPushes(webView, 0, 960, 900));
        assertTrue(relayoutPushes(webView, 100, 960, 1510));
    }
}
