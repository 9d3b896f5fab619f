package app.web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * The one web-view surface over the game view: the game view goes into a frame, and the web view is
 * laid over it there on first use, hidden until the game shows it.
 */
public class SurfaceHelper {

    /**
     * Created eagerly as the single shared instance.
     */
    private static final SurfaceHelper instance = new SurfaceHelper();
    private FrameLayout frame;
    private WebViewHost host;
    private WebViewHost.WebViewListener listener;

    public static SurfaceHelper getInstance() {
        return instance;
    }

    /**
     * Clearing host makes the next use build a new web view inside this frame; an earlier host
     * stays in its old frame.
     */
    public void attachPlayer(FrameLayout frame, UnityPlayer player) {
        this.frame = frame;
        this.host = null;
        frame.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null until attachPlayer has run. The host is added after the player so it draws
     * above it, and it stays GONE until setVisibility shows it.
     */
    WebViewHost host() {
        if (host == null && frame != null) {
            host = new WebViewHost(frame.getContext());
            host.setListener(listener);
            host.setVisibility(View.GONE);
            frame.addView(host, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return host;
    }

    /**
     * Kept here so a host created later still receives the listener.
     */
    public void setWebViewListener(WebViewHost.WebViewListener listener) {
        this.listener = listener;
        if (host != null) host.setListener(listener);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        if (host() != null) host.setPadding(left, top, right, bottom);
    }

    /** The shield: while enabled is not 0, touches in (x, y, width, height) go to the game. */
    public void setRect(int enabled, int width, int height, int x, int y) {
        // Every setter goes through host(), so the first call of any of them creates the web view.
        if (host() == null) return;
        if (enabled == 0) host.shield.setEmpty();
        else host.shield.set(x, y, x + width, y + height);
    }

    public void loadUrl(String url) {
        if (host() != null) host.webView.loadUrl(url);
    }

    public void setVisibility(int visibility) {
        if (host() != null) host.setVisibility(visibility);
    }

    public void setInteractive(boolean interactive) {
        if (host() != null) host.interactive = interactive;
    }
}
