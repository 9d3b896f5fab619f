/*
 * Places a floating ad view over an Activity's content and routes its clicks by ad type. A click
 * opens a link, opens a store page or link for a package, or brings up a full-screen H5 reward
 * page taken from AdRegistry's H5Manager map. show() lazily builds a transparent full-screen
 * FrameLayout container and the FloatingAdView, then either moves the already-attached view or
 * attaches it and counts an impression. dismiss() detaches both views and recycles the H5 manager,
 * so the next show() rebuilds everything. Reward and reward-click events reach this class from the
 * H5Manager through h5Listener and are forwarded to AdRegistry.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import codec.StringDecoder;
import app.util3.AppUtils;

/**
 * 广告控制类
 */
public class AdController {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    AdInfo info;
    /**
     * Optional; when null, onShown still reports the impression to AdRegistry but no show is
     * counted.
     */
    ShowLimiter limiter;
    /**
     * Full-screen transparent overlay added to the activity's content; floatView is placed inside
     * it with setX/setY.
     */
    FrameLayout container;
    FloatingAdView floatView;
    /**
     * Null until the first click on an H5-type ad fetches it from AdRegistry by info.id; recycleH5
     * clears it again.
     */
    H5Manager manager;
    private Activity activity;

    /**
     * Repeated calls reuse the container and floatView: only the call that attaches the view
     * counts an impression, and later calls just move it to (x, y).
     */
    public void show(Activity activity, int w, int h, int x, int y) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + w + StringDecoder.decode(new byte[]{}, "") + h + StringDecoder.decode(new byte[]{}, "") + x + StringDecoder.decode(new byte[]{}, "") + y);

        // If the previously used activity is finishing, its views are torn down first, so the
        // checks below rebuild them for the new activity.
        if (null != this.activity && this.activity.isFinishing()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            dismiss();
        }

        this.activity = activity;

        if (container == null) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            // If this fails, container stays null and the addView below throws inside its own try,
            // so the ad is simply not shown and no impression is counted.
            try {
                container = new FrameLayout(this.activity);
                container.setBackgroundColor(Color.TRANSPARENT);

                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                );
                this.activity.addContentView(container, flp);

            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }


        // w and h are used for the view only when it is first created here.
        if (null == floatView) {
            floatView = new FloatingAdView(activity, info, w, h);
        }

        // Already attached: only reposition, so no second impression is recorded.
        if (null != floatView.getParent()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            floatView.setX(x);
            floatView.setY(y);
        } else {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            try {
                FrameLayout.LayoutParams plp = new FrameLayout.LayoutParams(
                        w,
                        h
                );
                floatView.setX(x);
                floatView.setY(y);
                container.addView(floatView, plp);
                // Runs only after addView succeeds, so a failed attach records no show.
                onShown();
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }

        }

        // Reassigned on every show call; each listener just forwards to onClicked.
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
    }


    /**
     * Removes the float view, then the container, then the H5 resources. A field is nulled only
     * after its removeView succeeds; if removeView throws, the field stays set and the catch just
     * logs.
     */
    public void dismiss() {
        if (null != floatView) {
            try {
                if (null != floatView.getParent()) {
                    ((ViewGroup) floatView.getParent()).removeView(floatView);
                }
                floatView = null;
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }

        if (null != container) {
            try {
                if (null != container.getParent()) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                container = null;
            } catch (Exception e) {
                Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                e.printStackTrace();
            }
        }
        // Also drops this ad's H5 manager from the registry, so a later H5 click finds none for
        // this id.
        recycleH5();
    }


    /**
     * 回收H5广告View资源
     */
    public void recycleH5() {
        if (null != manager) {
            manager.recycle();
            manager = null;
        }
        // The registry entry for info.id is removed even when manager is null, so a manager that
        // was never opened is dropped as well.
        AdRegistry.getInstance().getH5Managers().remove(info.id);
    }

    /**
     * 显示H5广告View
     */
    public void showH5() {
        // Does nothing until onClicked has fetched a manager.
        if (null != manager) {
            manager.show();
        }
    }


    /**
     * 隐藏H5广告View
     */
    public void hideH5() {
        if (null != manager) {
            // The manager also cancels the reward countdown here, so a later showH5 restarts it
            // from the beginning.
            manager.hide();
        }
    }


    public void onShown() {
        if (null != limiter) {
            limiter.recordShow();
        }
        AdRegistry.getInstance().reportImpression(this);
    }


    /**
     * Returns without reporting a click when info is null or the activity is gone. Otherwise the
     * branch for info.type performs the action, and reportClick runs for every type, including a
     * type matching no branch or an empty url or packageName.
     */
    public void onClicked() {
        if (null == info) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (null == activity || activity.isFinishing()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        if (TextUtils.equals(info.type, StringDecoder.decode(new byte[]{}, ""))) {
            if (!TextUtils.isEmpty(info.url)) {
                AppUtils.openUrl(activity, info.url);
            }
        } else if (TextUtils.equals(info.type, StringDecoder.decode(new byte[]{}, ""))) {
            // packageName is required; url is passed along with it to AppUtils.openStoreOrUrl.
            if (!TextUtils.isEmpty(info.packageName)) {
                AppUtils.openStoreOrUrl(activity, info.packageName, info.url);
            }
        } else if (TextUtils.equals(info.type, StringDecoder.decode(new byte[]{}, ""))) {
            // First H5 click: take the manager prepared in the registry, attach its view full
            // screen and start the reward countdown. If the view already has a parent, it is
            // neither added again nor restarted.
            if (null == manager) {
                manager = AdRegistry.getInstance().getH5Managers().get(info.id);
                if (null != manager) {
                    manager.setListener(h5Listener);
                    H5RewardView v = manager.getView();
                    if (v != null && v.getParent() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        activity.addContentView(v, lp);
                        manager.startCountdown();
                    }
                }
            } else {
                // Later clicks reuse the manager; show() re-attaches the view if it was removed,
                // reloads the page and restarts the countdown.
                manager.show();
                H5RewardView v = manager.getView();
                if (v != null) {
                    // Set again because onClose cleared the manager's listener when the page was
                    // last closed.
                    manager.setListener(h5Listener);
                }
            }
        }
        AdRegistry.getInstance().reportClick(this);
    }

    /**
     * Bridges H5Manager events to this controller. onClose only detaches the listener and keeps
     * manager, so the next click reopens the same page through manager.show().
     */
    private final H5Manager.ManagerListener h5Listener = new H5Manager.ManagerListener() {
        @Override
        public void onReward() {
            onRewardReceived();
        }

        @Override
        public void onRewardClick() {
            AdController.this.onRewardClick();
        }

        @Override
        public void onClose() {
            manager.setListener(null);
        }
    };

    /**
     * 广告获得有效的激励回调
     */
    public void onRewardReceived() {
        // Reached when the H5 countdown finishes, through H5Manager and h5Listener.
        AdRegistry.getInstance().reportRewarded(this);
    }

    /**
     * 广告获得有效的激励后网页点击的回调
     */
    public void onRewardClick() {
        AdRegistry.getInstance().reportRewardClick(this);
    }
}
