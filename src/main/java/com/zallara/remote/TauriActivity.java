/*
 * Stand-in for the framework's base activity. In the full app a native runtime makes the WebView
 * and then calls into the app; that runtime is not rebuilt here. This class does only what
 * MainActivity relies on: it makes the WebView with JavaScript on, shows it, hands it to
 * onWebViewCreate and attaches KukuWindowInsetsBridge, as the native side does once its WebView
 * exists. It loads no URL and has no plug-in machinery.
 */
package com.zallara.remote;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class TauriActivity extends ComponentActivity {
    /** When true, the back action goes back in the WebView's history. */
    public boolean getHandleBackNavigation() {
        return true;
    }

    public void onWebViewCreate(WebView webView) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        onWebViewCreate(webView);
        if (getHandleBackNavigation()) {
            getOnBackPressedDispatcher()
                    .addCallback(
                            this,
                            new OnBackPressedCallback(true) {
                                @Override
                                public void handleOnBackPressed() {
                                    if (webView.canGoBack()) {
                                        webView.goBack();
                                    } else {
                                        finish();
                                    }
                                }
                            });
        }
        KukuWindowInsetsBridge.INSTANCE.attach(this, webView);
    }
}
