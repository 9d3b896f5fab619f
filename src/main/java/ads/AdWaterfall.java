/*
 * Keeps two ordered lists of ad network wrappers, one for rewarded ads and one for interstitial
 * ads, and picks which wrapper shows when the app asks for an ad. The load methods rebuild a list
 * from network descriptors (name, limit, loop count), attach a shared callback to each wrapper,
 * and start loading every entry when an ad context exists. The show methods walk the list and show
 * the first entry that reports it can play. If none can, they try any loaded entry and then the
 * external manager singleton. The callbacks forward events to the app's listener and, on close,
 * reset every entry's loop count when the last show call marked the waterfall as exhausted.
 */
package ads;

import lorveno.InterstitialAd;
import lorveno.InterstitialAdListener;
import lorveno.RewardedAd;
import lorveno.RewardedAdListener;

import codec.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.ad.InterstitialAdManager;
import com.appsflyer.ad.RewardedVideoManager;
import com.appsflyer.ad.AdContext;

import adnetwork.InterstitialNetworkAd;
import adnetwork.InterstitialNetworkFallback;
import adnetwork.RewardedNetworkAd;
import adnetwork.RewardedNetworkFallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * There is only one instance, so every caller of getInstance shares the same two lists, listeners
 * and looped flags.
 */
public class AdWaterfall {

    /**
     * Decoded once per instance and used as the tag for every verbose log line below.
     */
    private final String TAG = StringDecoder.decode(
        new byte[]{},
        ""
    );

    private static AdWaterfall instance;
    private RewardedAdListener rewardedListener;
    private InterstitialAdListener interstitialListener;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * constructor is private, so this is the only way to get one.
     */
    public static AdWaterfall getInstance() {
        if(instance == null) {
            instance = new AdWaterfall();
        }

        return instance;
    }

    /**
     * Field initializers such as rewardedAds = null run before this body, so these assignments are
     * what leave both lists non-null. The lists stay empty until init or a load method fills them,
     * and while a list is empty the has and show methods go straight to the external managers.
     */
    private AdWaterfall() {
        rewardedAds = new ArrayList<>();
        interstitialAds = new ArrayList<>();
    }

    /**
     * Replaces each list with a single default fallback entry wired to the internal callback. It
     * sets no limit or loop count and does not call load. Calling it after a load method discards
     * the waterfall that method built.
     */
    public void init() {
        rewardedAds.clear();
        RewardedAd rewardedAd = new RewardedNetworkFallback(
                AdContext.getContext(),
                StringDecoder.decode(
                    new byte[]{},
                    ""
                )
        );
        rewardedAd.setListener(rewardedCallback);
        rewardedAds.add(rewardedAd);

        interstitialAds.clear();
        InterstitialAd interstitialAd = new InterstitialNetworkFallback(
                AdContext.getContext(),
                StringDecoder.decode(
                    new byte[]{},
                    ""
                )
        );
        interstitialAd.setListener(interstitialCallback);
        interstitialAds.add(interstitialAd);

    }

    /**
     * The callbacks read this field through the getter on every event, so setting or replacing it
     * later affects ads already in the waterfall; with null, events are simply not forwarded.
     */
    public void setRewardedListener(RewardedAdListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public RewardedAdListener getRewardedListener() {
        return rewardedListener;
    }

    public void setInterstitialListener(InterstitialAdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public InterstitialAdListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * Rewarded waterfall in priority order; index 0 is tried first by showRewarded. After the
     * constructor it is never reassigned, only cleared and refilled.
     */
    private List<RewardedAd> rewardedAds = null;
    /**
     * Each showRewarded call sets this to whether it marked the waterfall as exhausted. It keeps
     * that value until the next show, so every close event in between resets loop counts.
     */
    private boolean rewardedLooped = false;

    /**
     * One callback shared by every rewarded entry, so events from any network arrive here and are
     * passed unchanged to the app listener if one is set.
     */
    private RewardedAdListener rewardedCallback = new RewardedAdListener() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdLoaded(ad);
            }
        }

        @Override
        public void onAdFailed(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdFailed(ad);
            }
        }

        @Override
        public void onAdShow(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdShow(ad);
            }
        }

        @Override
        public void onAdClicked(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdClicked(ad);
            }
        }

        @Override
        public void onAdRewarded(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdRewarded(ad);
            }
        }

        @Override
        public void onAdClosed(RewardedAd ad) {
            if(getRewardedListener() != null) {
                getRewardedListener().onAdClosed(ad);
            }

            // Runs after forwarding, so the app sees the close before loop counts are reset; the
            // reset only happens when the last showRewarded call set rewardedLooped.
            resetRewardedLoops();
        }
    };

    /**
     * Builds the rewarded waterfall from a list of maps, one entry per map in list order, then
     * loads every entry. For example, maps for names X, Y and Z give three wrappers in that order,
     * each with its own limit and loop count.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadRewardedFromMaps(List<Map<String, Object>> networks) {
        Log.v(
            TAG,
            StringDecoder.decode(
                    new byte[]{},
                    ""
            )
        );
        try {
            // A null or empty list takes the else branch and produces one default entry with no
            // limit or loop count.
            if(networks != null && networks.size() > 0) {
                rewardedAds.clear();
                for(int i = 0; i < networks.size(); i++) {
                    // A null element makes networkMap.get throw. The catch below absorbs it, and
                    // the entry is still added under the default name with limit and loopCount at
                    // -1.
                    Map<String, Object> networkMap = networks.get(i);
                    String name = StringDecoder.decode(
                            new byte[]{},
                            ""
                    );
                    // Values that could not be read stay at -1
                    int limit = -1;
                    int loopCount = -1;
                    try {
                        // If the value is not a String, the cast throws and the outer catch logs
                        // it. The name keeps its decoded default, and limit and loopCount stay -1
                        // because their parsing is skipped.
                        name = (String) networkMap.get(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        Object limitObj = networkMap.get(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            // Going through toString and parseDouble accepts numbers and numeric
                            // strings alike and truncates toward zero, so 3, 3.0 and "3.7" all
                            // give 3. A missing key returns null, toString throws, and the catch
                            // keeps -1.
                            limit = (int) Double.parseDouble(limitObj.toString());
                        } catch (Exception ignore) {
                            limit = -1;
                        }
                        Object loopCountObj = networkMap.get(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            loopCount = (int) Double.parseDouble(loopCountObj.toString());
                        } catch (Exception ignore) {
                            loopCount = -1;
                        }
                        Log.v(
                            TAG,
                            StringDecoder.decode(new byte[]{}, "") + name +
                            StringDecoder.decode(new byte[]{}, "") + limit +
                            StringDecoder.decode(new byte[]{}, "") + loopCount
                        );
                    } catch (Exception e) {
                        // The exception is swallowed so one bad descriptor does not stop the loop;
                        // the entry is still built from whatever was read before the failure.
                        e.printStackTrace();
                    }
                    // The name decides the wrapper type. This first constant and any name that
                    // matches neither constant both give a RewardedNetworkFallback; only the
                    // second constant gives a RewardedNetworkAd. TextUtils.equals treats two nulls
                    // as equal and null versus non-null as different.
                    if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        RewardedAd rewardedAd = new RewardedNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    } else if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        // Every built entry, whatever its type, gets the same limit, loop count
                        // and shared callback before it is appended.
                        RewardedAd rewardedAd = new RewardedNetworkAd(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    } else {
                        RewardedAd rewardedAd = new RewardedNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    }
                }
            } else {
                rewardedAds.clear();
                RewardedAd rewardedAd = new RewardedNetworkFallback(
                        AdContext.getContext(),
                        StringDecoder.decode(
                                new byte[]{},
                                ""
                        )
                );
                rewardedAd.setListener(rewardedCallback);
                rewardedAds.add(rewardedAd);
            }
        } catch (Exception e) {
            // Any exception that escapes the loop, for example from a wrapper constructor or
            // setter, discards the partly built list and leaves one default entry. So after a load
            // the list always holds at least one entry.
            rewardedAds.clear();
            RewardedAd rewardedAd = new RewardedNetworkFallback(
                    AdContext.getContext(),
                    StringDecoder.decode(
                            new byte[]{},
                            ""
                    )
            );
            rewardedAd.setListener(rewardedCallback);
            rewardedAds.add(rewardedAd);
        }
        // Loading depends on AdContext.hasContext. Without a context the list is still rebuilt,
        // but no entry starts loading. Entries are loaded in waterfall order, with load called
        // once on each.
        if(isAdsEnabled()) {
            if(rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    RewardedAd rewardedAd = rewardedAds.get(i);
                    rewardedAd.load();
                }
            }
        }
    }

    /**
     * Same pipeline as loadRewardedFromMaps, but it reads a JSONArray; the two must agree if the
     * descriptor keys or the name-to-type rules change.
     */
    public void loadRewardedFromJson(JSONArray networks) {
        Log.v(
            TAG,
            StringDecoder.decode(
                    new byte[]{},
                    ""
            )
        );
        try {
            if(networks != null && networks.length() > 0) {
                rewardedAds.clear();
                for(int i = 0; i < networks.length(); i++) {
                    // optJSONObject returns null for a non-object element such as a bare string.
                    // The opt call that follows then throws, and the inner catch leaves the
                    // default name and -1 values.
                    JSONObject networkJson = networks.optJSONObject(i);
                    String name = StringDecoder.decode(
                            new byte[]{},
                            ""
                    );
                    // Values that could not be read stay at -1
                    int limit = -1;
                    int loopCount = -1;
                    try {
                        name = (String) networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        Object limitObj = networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            // opt returns the stored Integer, Double or String, so 5 parses as 5.0
                            // and casts to 5. An explicit JSON null is JSONObject.NULL, whose
                            // toString is "null"; parseDouble rejects it, which leaves -1.
                            limit = (int) Double.parseDouble(limitObj.toString());
                        } catch (Exception ignore) {
                            limit = -1;
                        }
                        Object loopCountObj = networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            loopCount = (int) Double.parseDouble(loopCountObj.toString());
                        } catch (Exception ignore) {
                            loopCount = -1;
                        }
                        Log.v(
                            TAG,
                            StringDecoder.decode(new byte[]{}, "") + name +
                            StringDecoder.decode(new byte[]{}, "") + limit +
                            StringDecoder.decode(new byte[]{}, "") + loopCount
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        RewardedAd rewardedAd = new RewardedNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    } else if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        RewardedAd rewardedAd = new RewardedNetworkAd(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    } else {
                        RewardedAd rewardedAd = new RewardedNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        rewardedAd.setLimit(limit);
                        rewardedAd.setLoopCount(loopCount);
                        rewardedAd.setListener(rewardedCallback);
                        rewardedAds.add(rewardedAd);
                    }
                }
            } else {
                rewardedAds.clear();
                RewardedAd rewardedAd = new RewardedNetworkFallback(
                        AdContext.getContext(),
                        StringDecoder.decode(
                                new byte[]{},
                                ""
                        )
                );
                rewardedAd.setListener(rewardedCallback);
                rewardedAds.add(rewardedAd);
            }
        } catch (Exception e) {
            rewardedAds.clear();
            RewardedAd rewardedAd = new RewardedNetworkFallback(
                    AdContext.getContext(),
                    StringDecoder.decode(
                            new byte[]{},
                            ""
                    )
            );
            rewardedAd.setListener(rewardedCallback);
            rewardedAds.add(rewardedAd);
        }
        if(isAdsEnabled()) {
            if(rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    RewardedAd rewardedAd = rewardedAds.get(i);
                    rewardedAd.load();
                }
            }
        }
    }

    /**
     * Returns true if any entry in any position reports loaded. The placement is used only when
     * the list is empty, which happens only before init or a load method has run.
     */
    public boolean hasRewardedVideo(String placement) {
        boolean availabilityRewarded = false;

        if(rewardedAds != null && rewardedAds.size() > 0) {
            for(int i = 0; i < rewardedAds.size(); i++) {
                RewardedAd rewardedAd = rewardedAds.get(i);
                // The OR keeps the result true once it is set. The loop has no break, so isLoaded
                // is still called on every entry.
                if(rewardedAd.isLoaded() || availabilityRewarded) {
                    availabilityRewarded = true;
                }
            }
        } else {
            availabilityRewarded = RewardedVideoManager.getInstance().hasRewardedVideo(
                placement
            );
        }

        return availabilityRewarded;
    }

    /**
     * Checks only whether AdContext holds a context. This decides whether the load methods start
     * loading; it does not affect the show methods.
     */
    private boolean isAdsEnabled() {
        return AdContext.hasContext();
    }

    /**
     * Second stage for when showRewarded finds no entry available now. It checks isLoaded instead
     * of isAvailableNow, so an entry the waterfall rules skipped can still be shown here. If none
     * is loaded, the external manager is asked to show for the placement.
     */
    private void showRewardedFallback(Activity activity, String placement) {
        boolean showAd = false;
        // Show the first loaded network regardless of its position
        if(rewardedAds != null && rewardedAds.size() > 0) {
            for(int i = 0; i < rewardedAds.size(); i++) {
                RewardedAd rewardedAd = rewardedAds.get(i);
                if(rewardedAd.isLoaded()) {
                    rewardedAd.show(
                            activity,
                            placement
                    );
                    showAd = true;
                    break;
                }
            }
        }
        if(!showAd) {
            RewardedVideoManager.getInstance().showRewardedAd(
                    activity,
                    placement
            );
        }
    }

    /**
     * Shows at most one wrapper, falling back as needed, then decides whether to reset every
     * entry's loop count. Example with entries A, B, C: if A is unavailable with isLimited true
     * and B is available, B is shown and nothing is reset. If A had isLimited false, B is still
     * shown but the reset flag is set.
     */
    public void showRewarded(Activity activity, String placement) {
        if(rewardedAds != null && rewardedAds.size() > 0) {
            int rewardedAdsSize = rewardedAds.size();
            boolean showAd = false;
            boolean rewardedAdsLimited = false;
            // A one-entry waterfall skips the availability and limit checks. It shows the entry
            // only if loaded, and always marks the waterfall limited, so the loop count is reset
            // after every show attempt.
            if(rewardedAdsSize == 1) {
                RewardedAd rewardedAd = rewardedAds.get(0);
                if(rewardedAd.isLoaded()) {
                    rewardedAd.show(
                            activity,
                            placement
                    );
                    showAd = true;
                }

                rewardedAdsLimited = true;
            } else {
                // Walk the waterfall in order and show the first network that is available now
                for(int i = 0; i < rewardedAdsSize; i++) {
                    RewardedAd rewardedAd = rewardedAds.get(i);
                    if(rewardedAd.isAvailableNow()) {
                        // Reaching the last entry with its loop complete means the whole waterfall
                        // has been cycled through, so loop counts are reset after this show.
                        if(rewardedAd.isLoopComplete() && i == (rewardedAdsSize - 1)) {
                            rewardedAdsLimited = true;
                        }
                        rewardedAd.show(
                            activity,
                            placement
                        );
                        showAd = true;
                        break;
                    } else {
                        // An unavailable entry sets the flag if it is not limited or if it is the
                        // last entry. Nothing in the loop clears the flag, so an earlier entry can
                        // set it even when a later entry shows. If no entry is available, the last
                        // index always sets it.
                        if((!rewardedAd.isLimited()) || (i == (rewardedAdsSize - 1))) {
                            rewardedAdsLimited = true;
                        }
                    }
                }
            }
            // Reached when no entry passed isAvailableNow, or the single entry was not loaded. The
            // looser loaded-only check runs next, then the external manager.
            if(!showAd) {
                showRewardedFallback(activity, placement);
            }
            // Cleared first so the flag reflects only this call. When it is set, loop counts are
            // reset here and again on the next close through the callback.
            rewardedLooped = false;
            if(rewardedAdsLimited) {
                rewardedLooped = true;
                for(int i = 0; i < rewardedAds.size(); i++) {
                    RewardedAd rewardedAd = rewardedAds.get(i);
                    rewardedAd.resetLoopCount();
                }
            }
        } else {
            // An empty list, which only happens before init or any load, sends the request
            // straight to the external rewarded manager.
            RewardedVideoManager.getInstance().showRewardedAd(
                    activity,
                    placement
            );
        }
    }

    /**
     * Interstitial waterfall with the same lifecycle as rewardedAds: created empty in the
     * constructor, then cleared and refilled by init and loadInterstitialFromJson.
     */
    private List<InterstitialAd> interstitialAds = null;
    /**
     * Interstitial counterpart of rewardedLooped. Each showInterstitial call writes it, and
     * resetInterstitialLoops reads it on every close.
     */
    private boolean interstitialLooped = false;

    /**
     * One callback shared by every interstitial entry. There is no reward event, and only
     * onAdClosed does anything beyond forwarding.
     */
    private InterstitialAdListener interstitialCallback = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            if(getInterstitialListener() != null) {
                getInterstitialListener().onAdLoaded(ad);
            }
        }

        @Override
        public void onAdFailed(InterstitialAd ad) {
            if(getInterstitialListener() != null) {
                getInterstitialListener().onAdFailed(ad);
            }
        }

        @Override
        public void onAdShow(InterstitialAd ad) {
            if(getInterstitialListener() != null) {
                getInterstitialListener().onAdShow(ad);
            }
        }

        @Override
        public void onAdClicked(InterstitialAd ad) {
            if(getInterstitialListener() != null) {
                getInterstitialListener().onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(InterstitialAd ad) {
            if(getInterstitialListener() != null) {
                getInterstitialListener().onAdClosed(ad);
            }

            // Runs after the app listener has seen the close, and has an effect only if the last
            // showInterstitial call set interstitialLooped.
            resetInterstitialLoops();
        }
    };

    /**
     * Interstitial version of the JSON loader, with the same descriptor parsing, -1 defaults,
     * name-to-type choice and one-entry recovery. It produces InterstitialNetworkFallback or
     * InterstitialNetworkAd entries.
     */
    @SuppressWarnings("ConstantConditions")
    public void loadInterstitialFromJson(JSONArray networks) {
        Log.v(
            TAG,
            StringDecoder.decode(
                    new byte[]{},
                    ""
            )
        );
        try {
            if(networks != null && networks.length() > 0) {
                interstitialAds.clear();
                for(int i = 0; i < networks.length(); i++) {
                    // A null from optJSONObject makes the opt calls below throw; the inner catch
                    // keeps the default name and -1 values, and the entry is still appended.
                    JSONObject networkJson = networks.optJSONObject(i);
                    String name = StringDecoder.decode(
                            new byte[]{},
                            ""
                    );
                    // Values that could not be read stay at -1
                    int limit = -1;
                    int loopCount = -1;
                    try {
                        name = (String) networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        Object limitObj = networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            // Same numeric rule as the rewarded loaders: 2.9 becomes 2, and a
                            // missing key or non-numeric text stays -1.
                            limit = (int) Double.parseDouble(limitObj.toString());
                        } catch (Exception ignore) {
                            limit = -1;
                        }
                        Object loopCountObj = networkJson.opt(StringDecoder.decode(
                                new byte[]{},
                                ""
                        ));
                        try {
                            loopCount = (int) Double.parseDouble(loopCountObj.toString());
                        } catch (Exception ignore) {
                            loopCount = -1;
                        }
                        Log.v(
                            TAG,
                            StringDecoder.decode(new byte[]{}, "") + name +
                            StringDecoder.decode(new byte[]{}, "") + limit +
                            StringDecoder.decode(new byte[]{}, "") + loopCount
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the second constant below gives an InterstitialNetworkAd. This constant
                    // and every other name, including the default kept after a parse failure, give
                    // the fallback type.
                    if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        InterstitialAd interstitialAd = new InterstitialNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        interstitialAd.setLimit(limit);
                        interstitialAd.setLoopCount(loopCount);
                        interstitialAd.setListener(interstitialCallback);
                        interstitialAds.add(interstitialAd);
                    } else if(TextUtils.equals(name, StringDecoder.decode(
                            new byte[]{},
                            ""
                    ))) {
                        InterstitialAd interstitialAd = new InterstitialNetworkAd(
                                AdContext.getContext(),
                                name
                        );
                        interstitialAd.setLimit(limit);
                        interstitialAd.setLoopCount(loopCount);
                        interstitialAd.setListener(interstitialCallback);
                        interstitialAds.add(interstitialAd);
                    } else {
                        InterstitialAd interstitialAd = new InterstitialNetworkFallback(
                                AdContext.getContext(),
                                name
                        );
                        interstitialAd.setLimit(limit);
                        interstitialAd.setLoopCount(loopCount);
                        interstitialAd.setListener(interstitialCallback);
                        interstitialAds.add(interstitialAd);
                    }
                }
            } else {
                // Null or empty input leaves one default interstitial entry with no limit or loop
                // count, the same as init produces.
                interstitialAds.clear();
                InterstitialAd interstitialAd = new InterstitialNetworkFallback(
                        AdContext.getContext(),
                        StringDecoder.decode(
                                new byte[]{},
                                ""
                        )
                );
                interstitialAd.setListener(interstitialCallback);
                interstitialAds.add(interstitialAd);
            }
        } catch (Exception e) {
            // A failure that escapes the loop replaces the partial list with one default entry, so
            // showInterstitial never finds the list empty after a load.
            interstitialAds.clear();
            InterstitialAd interstitialAd = new InterstitialNetworkFallback(
                    AdContext.getContext(),
                    StringDecoder.decode(
                            new byte[]{},
                            ""
                    )
            );
            interstitialAd.setListener(interstitialCallback);
            interstitialAds.add(interstitialAd);
        }
        // Loading runs only while AdContext has a context; otherwise entries exist but load is not
        // called.
        if(isAdsEnabled()) {
            if(interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    InterstitialAd interstitialAd = interstitialAds.get(i);
                    interstitialAd.load();
                }
            }
        }
    }

    /**
     * Follows the same steps as showRewarded: show the first entry available now, fall back to any
     * loaded entry and then to the external manager, and reset loop counts when the waterfall is
     * marked exhausted.
     */
    public void showInterstitial(Activity activity, String placement) {
        if(interstitialAds != null && interstitialAds.size() > 0) {
            int interstitialAdsSize = interstitialAds.size();
            boolean showAd = false;
            boolean interstitialAdsLimited = false;
            // With a single entry only isLoaded matters, and the limited flag is always set, so
            // its loop count is reset after every call.
            if(interstitialAdsSize == 1) {
                InterstitialAd interstitialAd = interstitialAds.get(0);
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show(
                            activity,
                            placement
                    );
                    showAd = true;
                }

                interstitialAdsLimited = true;
            } else {
                // Walk the waterfall in order and show the first network that is available now
                for(int i = 0; i < interstitialAdsSize; i++) {
                    InterstitialAd interstitialAd = interstitialAds.get(i);
                    // Entries are checked in list order; the first one available now is shown and
                    // the loop stops.
                    if(interstitialAd.isAvailableNow()) {
                        if(interstitialAd.isLoopComplete() && i == (interstitialAdsSize - 1)) {
                            interstitialAdsLimited = true;
                        }
                        interstitialAd.show(
                            activity,
                            placement
                        );
                        showAd = true;
                        break;
                    } else {
                        // This flag is never cleared inside the loop. For example, with entries A
                        // and B, an unavailable A with isLimited false sets it even if B is then
                        // shown.
                        if((!interstitialAd.isLimited()) || (i == (interstitialAdsSize - 1))) {
                            interstitialAdsLimited = true;
                        }
                    }
                }
            }
            // Nothing passed the waterfall checks, so the loaded-only fallback runs; it may still
            // show an entry skipped above.
            if(!showAd) {
                showInterstitialFallback(activity, placement);
            }
            // Reflects only this call's outcome. Until the next show, every interstitial close
            // event resets the loop counts again through the callback.
            interstitialLooped = false;
            if(interstitialAdsLimited) {
                interstitialLooped = true;
                for(int i = 0; i < interstitialAds.size(); i++) {
                    InterstitialAd interstitialAd = interstitialAds.get(i);
                    interstitialAd.resetLoopCount();
                }
            }
        } else {
            // The list is empty only before init or a load, and in that case the external
            // interstitial manager handles the request directly.
            InterstitialAdManager.getInstance().showInterstitial(
                    activity,
                    placement
            );
        }
    }

    /**
     * Returns true if any entry reports loaded, whatever its position in the waterfall; the
     * placement matters only in the empty-list case.
     */
    public boolean hasInterstitialAd(String placement) {
        boolean availabilityInterstitial = false;

        if(interstitialAds != null && interstitialAds.size() > 0) {
            for(int i = 0; i < interstitialAds.size(); i++) {
                InterstitialAd interstitialAd = interstitialAds.get(i);
                // Once the result is true the OR keeps it true, but the loop does not break, so
                // isLoaded is called on every entry.
                if(interstitialAd.isLoaded() || availabilityInterstitial) {
                    availabilityInterstitial = true;
                }
            }
        } else {
            // An empty list, which only happens before init or any load, delegates the check to
            // the external interstitial manager.
            availabilityInterstitial = InterstitialAdManager.getInstance().hasInterstitialAd(placement);
        }

        return availabilityInterstitial;
    }

    /**
     * Used after the waterfall checks find nothing to show. It shows the first entry reporting
     * isLoaded, otherwise it hands the placement to the external manager.
     */
    private void showInterstitialFallback(Activity activity, String placement) {
        boolean showAd = false;
        // Show the first loaded network regardless of its position
        if(interstitialAds != null && interstitialAds.size() > 0) {
            for(int i = 0; i < interstitialAds.size(); i++) {
                InterstitialAd interstitialAd = interstitialAds.get(i);
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show(
                            activity,
                            placement
                    );
                    showAd = true;
                    break;
                }
            }
        }
        // No entry in the list was loaded, so the external manager gets the request as a last
        // resort.
        if(!showAd) {
            InterstitialAdManager.getInstance().showInterstitial(
                    activity,
                    placement
            );
        }
    }

    /**
     * Called from the rewarded onAdClosed callback. It does nothing unless the last showRewarded
     * call set rewardedLooped; in that case it resets every entry's loop count again.
     */
    private void resetRewardedLoops() {
        if(rewardedLooped) {
            if(rewardedAds != null && rewardedAds.size() > 0) {
                for (int i = 0; i < rewardedAds.size(); i++) {
                    RewardedAd rewardedAd = rewardedAds.get(i);
                    rewardedAd.resetLoopCount();
                }
            }
        }
    }

    /**
     * Called from the interstitial onAdClosed callback. It resets every entry's loop count only
     * when the last showInterstitial call set interstitialLooped.
     */
    private void resetInterstitialLoops() {
        if(interstitialLooped) {
            if(interstitialAds != null && interstitialAds.size() > 0) {
                for (int i = 0; i < interstitialAds.size(); i++) {
                    InterstitialAd interstitialAd = interstitialAds.get(i);
                    interstitialAd.resetLoopCount();
                }
            }
        }
    }
}
