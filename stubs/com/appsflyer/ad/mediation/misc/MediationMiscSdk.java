package com.appsflyer.ad.mediation.misc;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import gspace.GSpaceListener;

/**
 * Stand-in for the hub of third-party icon-ad SDKs (AdFly, OkSpin with its interactive page and GSpace
 * orders, FlatAds, CashCat, the "mediation" icon). No ad service is reached: a shown icon ad is a plain
 * one-colour placeholder view of the given size at the given place in the given activity, one colour per
 * SDK; a loaded OkSpin placement is ready, and its interactive page is a full-screen placeholder; a
 * consumed GSpace order is handed to the GSpace listener. The priority and icon configs are not acted on.
 */
public final class MediationMiscSdk {

    private static final Map<String, View> shown = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();
    private static GSpaceListener gSpaceListener;
    private static Activity activity;

    private MediationMiscSdk() {}

    public static void init(Application app, Map<String, String> configMap, Object settings) {
    }

    public static void init(Activity act) {
        activity = act;
    }

    public static void setSdkPriority(JSONArray networks) {}

    public static void setAdsInterstitialPriority(JSONArray networks) {}

    public static void setIconAdConfig(JSONArray networks) {}

    public static void setAdsIconMediationConfig(JSONArray networks) {}

    public static void setGSpaceListener(GSpaceListener listener) {
        gSpaceListener = listener;
    }

    public static void adFlyShowIconAd(Activity a, String placement, int w, int h, int x, int y, boolean visible) {
        View v = showIcon(a, "adFly:" + placement, Color.rgb(0xE5, 0x39, 0x35), w, h, x, y);
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void adFlyHideIconAd(String placement) { hide("adFly:" + placement); }

    public static void okSpinLoadIconAd(String placement) { loaded.add("okSpin:" + placement); }

    public static boolean okSpinIsIconReady(String placement) { return loaded.contains("okSpin:" + placement); }

    public static void okSpinShowIconAd(Activity a, String placement, int w, int h, int x, int y) {
        showIcon(a, "okSpin:" + placement, Color.rgb(0x43, 0xA0, 0x47), w, h, x, y);
    }

    public static void okSpinHideIconAd(String placement) { hide("okSpin:" + placement); }

    public static boolean okSpinIsInteractiveReady(String placement) { return okSpinIsIconReady(placement); }

    public static void okSpinOpenInteractive(Activity a, String placement) {
        if (okSpinIsInteractiveReady(placement)) {
            showIcon(a, "okSpinInteractive:" + placement, Color.rgb(0x1E, 0x88, 0xE5),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        }
    }

    public static void okSpinConsumeGSpaceOrder(String orderId) {
        if (gSpaceListener != null) {
            gSpaceListener.onEvent(orderId);
        }
    }

    public static void flatAdsShowIconAd(Activity a, String placement, int w, int h, int x, int y) {
        showIcon(a, "flatAds:" + placement, Color.rgb(0xFB, 0x8C, 0x00), w, h, x, y);
    }

    public static void flatAdsHideIconAd(String placement) { hide("flatAds:" + placement); }

    public static void cashCatShowIconAd(Activity a, String placement, int w, int h, int x, int y) {
        showIcon(a, "cashCat:" + placement, Color.rgb(0x8E, 0x24, 0xAA), w, h, x, y);
    }

    public static void cashCatHideIconAd(String placement) { hide("cashCat:" + placement); }

    public static void mediationLoadIconAd(String placement) {}

    public static void mediationShowIconAd(Activity a, String placement, int w, int h, int x, int y) {
        showIcon(a, "mediation:" + placement, Color.rgb(0x00, 0x89, 0x7B), w, h, x, y);
    }

    public static void mediationHideIconAd(String placement) { hide("mediation:" + placement); }

    private static View showIcon(Activity a, String key, int color, int w, int h, int x, int y) {
        if (a == null) {
            a = activity;
        }
        if (a == null || a.isFinishing()) {
            return null;
        }
        hide(key);
        View v = new View(a);
        v.setBackgroundColor(color);
        v.setTag(key);
        v.setX(x);
        v.setY(y);
        a.addContentView(v, new FrameLayout.LayoutParams(w, h));
        shown.put(key, v);
        return v;
    }

    private static void hide(String key) {
        View v = shown.remove(key);
        if (v != null && v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
