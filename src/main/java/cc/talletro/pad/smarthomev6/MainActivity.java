/*
 * Shows one full-screen WebView with JavaScript on, and loads the URL from HttpUrlKey.getIndexUrl
 * when created and again whenever a PageReloadEvent is posted. The activity subscribes to EventBus
 * in onCreate and unsubscribes in onDestroy, so reloads reach it only while it exists.
 */
package cc.talletro.pad.smarthomev6;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.talletro.pad.smarthomev6.event.PageReloadEvent;
import cc.talletro.pad.smarthomev6.support.HttpUrlKey;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launcher: hosts the pad's web page, the bundled one or the remote one that TestActivity sets.
 */
public class MainActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URL to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        EventBus.getDefault().register(this);
        webView.loadUrl(HttpUrlKey.getIndexUrl());
    }

    /**
     * MAIN delivery is needed because a WebView may only be touched on the UI thread; the URL is
     * read again so a changed setting takes effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReloadEvent(PageReloadEvent event) {
        webView.loadUrl(HttpUrlKey.getIndexUrl());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
