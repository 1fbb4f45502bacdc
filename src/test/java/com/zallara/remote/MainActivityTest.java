/*
 * Robolectric tests that start MainActivity from the launcher intent and check the held WebView,
 * the edge-to-edge window, back handling through the page's answer, entering picture-in-picture on
 * leaving, telling the page of it, and resuming the WebView on pause. launch and webView are
 * shared helpers, and KukuWindowInsetsBridgeTest uses them too. Picture-in-picture is a
 * package-manager feature turned on mid-test, so each case that needs it launches a fresh activity
 * after setting it.
 */
package com.zallara.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the launcher does, then plays the user and the page around it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The app's start: the launcher's intent for this package, and MainActivity set up from it. */
    static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early unless the manifest's launcher entry is MainActivity, so each test starts
        // the activity the launcher would.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the WebView exists before
        // any test acts.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static WebView webView(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the first child of the content view to be the WebView; the cast fails if something
        // else is placed first.
        return (WebView) content.getChildAt(0);
    }

    @Test
    public void startShowsHeldWebViewEdgeToEdgeUnderTransparentBars() throws Exception {
        MainActivity activity = launch().get();
        Field held = MainActivity.class.getDeclaredField("appWebView");
        held.setAccessible(true);
        // Reads the private field by reflection; assertSame shows the held reference and the shown
        // view are one object.
        assertSame(held.get(activity), webView(activity));
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        Window window = activity.getWindow();
        assertFalse(window.decorFitsSystemWindows());
        assertEquals(
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                window.getAttributes().layoutInDisplayCutoutMode);
        // Colour 0 is fully transparent, so both bars show the content drawn under them.
        assertEquals(0, window.getStatusBarColor());
        assertEquals(0, window.getNavigationBarColor());
    }

    /** Presses back and answers the page's handler with pageAnswer; tells if the task left. */
    private static boolean backMovesTaskWhenPageAnswers(String pageAnswer) {
        MainActivity activity = launch().get();
        // Back goes through the dispatcher; the WebView is expected to be asked to run
        // __kukuHandleAndroidBack rather than to go back itself.
        activity.getOnBackPressedDispatcher().onBackPressed();
        WebView webView = webView(activity);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("__kukuHandleAndroidBack"));
        // Hands back the page's answer as evaluateJavascript reports it: a JSON value, so a string
        // arrives in quotes.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(pageAnswer);
        return shadowOf(activity).isTaskMovedToBack();
    }

    @Test
    public void backStaysOnlyWhenPageHandlesIt() {
        // A quoted handled with spaces around it keeps the task; a different string or null sends
        // it to the back.
        assertFalse(backMovesTaskWhenPageAnswers(" \"handled\" "));
        assertTrue(backMovesTaskWhenPageAnswers("\"minimize\""));
        assertTrue(backMovesTaskWhenPageAnswers(null));
    }

    @Test
    public void leavingEntersPictureInPictureOnlyWhereDeviceHasIt() {
        ActivityController<MainActivity> without = launch();
        without.userLeaving();
        // Without the declared feature, leaving must not enter picture-in-picture, matching
        // KukuPipBridge's feature check.
        assertFalse(without.get().isInPictureInPictureMode());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<MainActivity> with = launch();
        with.userLeaving();
        assertTrue(with.get().isInPictureInPictureMode());
    }

    @Test
    public void pageLearnsOfPictureInPictureChange() {
        MainActivity activity = launch().get();
        // Calls the callback directly with an empty Configuration and expects KukuPipBridge's
        // script as the last one evaluated.
        activity.onPictureInPictureModeChanged(true, new Configuration());
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("window.__KUKU_PIP__=true;"));
        assertTrue(js, js.contains("new CustomEvent('kuku-pip-change',{detail:{inPip:true}})"));
    }

    @Test
    public void pauseResumesWebViewOnlyInsidePictureInPicture() {
        ActivityController<MainActivity> outside = launch();
        outside.pause();
        // Outside picture-in-picture, pausing must not resume the WebView.
        assertFalse(shadowOf(webView(outside.get())).wasOnResumeCalled());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<MainActivity> inside = launch();
        // userLeaving comes first so the activity is already in picture-in-picture when it pauses.
        inside.userLeaving().pause();
        assertTrue(shadowOf(webView(inside.get())).wasOnResumeCalled());
    }
}
