/*
 * Wraps a transparent WebView with JavaScript and DOM storage on. Page start, finish, error and
 * progress, plus the URL-override decision, go to one optional WebViewListener. Touch routing
 * depends on two package-visible fields set by SurfaceHelper: interactive and the shield rect.
 * When either rejects a touch, dispatchTouchEvent returns false before the web view sees it,
 * leaving the event to the views beneath in the parent frame.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The web view laid over the game view. While it does not take touches, or inside the shield rect,
 * touches go through to the game beneath.
 */
@SuppressLint("ViewConstructor")
public class WebViewHost extends FrameLayout {

    /**
     * Mirrors the WebViewClient and WebChromeClient callbacks this host forwards.
     * shouldOverrideUrlLoading returns true to stop the WebView loading the URL itself.
     */
    public interface WebViewListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged(WebView view, int newProgress);

        boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request);
    }

    final WebView webView;
    private WebViewListener listener;
    /**
     * Starts true, so the view takes touches until SurfaceHelper turns it off.
     */
    boolean interactive = true;
    /**
     * Empty at first, and an empty Rect contains no point, so no area passes touches through until
     * a rect is set.
     */
    final Rect shield = new Rect();

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewHost(Context context) {
        super(context);
        webView = new WebView(context);
        // Transparent, so the game view shows wherever the page draws nothing.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // With no listener this returns false, and the WebView loads the URL itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(view, newProgress);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A null listener is allowed; every forwarder checks for it and then does nothing.
     */
    void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are relative to this view and truncated to int. Rect.contains treats right
        // and bottom as exclusive. For example, a shield (10,20)-(110,70) passes a touch at (50.7,
        // 30.2) through, since (50,30) lies inside, but not one at (110,30).
        if (!interactive || shield.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
