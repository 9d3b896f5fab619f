/*
 * Process-wide store for the SDK's url, config JSON and page list, kept in a private
 * SharedPreferences file named after the package plus ".net_opt". Each value is cached in a field
 * and loaded lazily from preferences while that field is empty. Setters update the field and write
 * through with commit, but only after setContext has given a context. The url is stored
 * Base64-encoded and held decoded in memory. getPages builds the page list from the
 * comma-separated text.
 */
package com.net.opt.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.util.LinkedHashSet;
import java.util.Set;

public class NetOptPrefs {
    private static final NetOptPrefs instance = new NetOptPrefs();

    /**
     * Static, so it is opened once by getPrefs from whichever context comes first and then shared
     * for the life of the process.
     */
    private static SharedPreferences prefs;

    /**
     * Set by NetOptManager.register; the getters read preferences through it, so it must be set
     * first.
     */
    private Context context;
    private String url = "";
    private String configJson = "";
    private String pagesText = "";

    private Set<String> pageSet = null;

    private NetOptPrefs() {

    }

    public static final NetOptPrefs getInstance() {
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls open the preferences only once.
     */
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + ".net_opt", Context.MODE_PRIVATE);
        }
        return prefs;
    }
    /**
     * Decodes with NO_WRAP and builds the string with the platform default charset; malformed
     * input is printed and gives "" instead of throwing.
     */
    public static String decodeBase64(String base64Str) {
        String result = "";
        try {

            byte[] bytes = Base64.decode(base64Str, Base64.NO_WRAP);
            result = new String(bytes);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }
        return result;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        // Decoding runs only while the cached url is empty, so an empty stored value is read again
        // on every call.
        if (TextUtils.isEmpty(url)) {
            String encodedUrl = getPrefs(context).getString("net_opt_url", "");
            if (!TextUtils.isEmpty(encodedUrl)) {
                url = NetOptPrefs.decodeBase64(encodedUrl);
            }
        }
        return url;
    }
    public String getConfigJson() {
        // An empty config can't be told apart from one not yet loaded, so an empty value is read
        // from preferences each time.
        if (TextUtils.isEmpty(configJson)) {
            configJson = getPrefs(context).getString("net_opt_config_json", "");
        }
        return configJson;
    }

    /**
     * Built on the first call and cached until setPages. Entries are trimmed, keep their order and
     * drop duplicates, so "a, b,a" gives [a, b]. Empty text gives an empty set.
     */
    public Set<String> getPages() {
        if (null != pageSet) {
            return pageSet;
        }
        if (null == pageSet) {
            pageSet = new LinkedHashSet<>();
        }
        try {
            pageSet.clear();
            if (TextUtils.isEmpty(pagesText)) {
                pagesText = getPrefs(context).getString("net_opt_pgs", "");
            }
            if (!TextUtils.isEmpty(pagesText)) {
                // split drops trailing empty strings, but inner ones stay: "a,,b" adds "" to the
                // set, as does an all-space entry after trim.
                String[] ps = pagesText.split(",");
                if (null != ps && ps.length > 0) {
                    for (int i = 0; i < ps.length; i++) {
                        pageSet.add(ps[i].trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageSet;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPages(String pagesText) {
        if (null == pagesText){
            pagesText = "";
        }
        this.pagesText = pagesText;
        // Clearing the cache makes the next getPages rebuild the set from the new text.
        pageSet = null;
        // Without a context the value lives only in memory and is lost with the process.
        if (null != context)
            getPrefs(context).edit().putString("net_opt_pgs", this.pagesText).commit();
    }
    public void setConfigJson(String configJson) {
        if (null == configJson){
            configJson = "";
        }
        this.configJson = configJson;
        if (null != context)
            getPrefs(context).edit().putString("net_opt_config_json", this.configJson).commit();
    }
    public void setUrl(String url) {
        // null leaves everything unchanged, unlike the other setters, which turn null into "".
        if (null == url) {
            return;
        }
        // The encoded form is persisted and the decoded form cached; setUrl("") stores "" and
        // clears the cache, so getUrl then returns "".
        if (null != context)
            getPrefs(context).edit().putString("net_opt_url", url).commit();

        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = NetOptPrefs.decodeBase64(url);
        }
    }
}
