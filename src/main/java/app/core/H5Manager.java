/*
 * Owns one H5RewardView for an ad and relays its reward, reward-click and close events to a single
 * ManagerListener. The view is created once in the constructor. show() re-attaches it to the
 * activity when detached, reloads it and restarts the countdown; hide() only makes it invisible
 * and stops the timer; remove() detaches it and sends onClose. After recycle() the view is null,
 * so show, hide, startCountdown and getView no longer reach a view.
 */
package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class H5Manager {

    private H5RewardView view;
    /**
     * A weak reference does not keep the activity alive; show() skips re-attaching once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private ManagerListener listener;

    public H5RewardView getView() {
        return view;
    }

    public H5Manager(Activity a, AdInfo info) {
        if (view == null) {
            activityRef = new WeakReference<>(a);
            // Building the view starts loading info.url at once, before the view is attached
            // anywhere.
            view = new H5RewardView(a, info);
            view.setH5Listener(new H5RewardView.H5Listener() {
                @Override
                public void onReward() {
                    H5Manager.this.onReward();
                }

                @Override
                public void onRewardClick() {
                    H5Manager.this.onRewardClick();
                }

                @Override
                public void onClose() {
                    // A close from the page, by the back key or the close icon, goes through
                    // remove(), which detaches the view and stops the timer before notifying the
                    // listener.
                    remove();
                }
            });
        }
    }

    /**
     * H5广告回调接口
     */
    public interface ManagerListener {
        void onReward();

        void onRewardClick();

        void onClose();
    }

    /**
     * 设置H5广告回调
     */
    public void setListener(ManagerListener listener) {
        this.listener = listener;
    }


    /**
     * 释放资源
     */
    public void recycle() {
        // remove() runs first so the view is detached and listener.onClose fires before the
        // listener reference is cleared.
        remove();

        view.listener = null;
        view.destroyPage();
        view = null;
        listener = null;
    }

    public void startCountdown() {
        if (null != view) {
            view.startCountdown();
        }
    }


    /**
     * Each call reloads the page and resets the reward countdown, so progress from an earlier
     * display is discarded.
     */
    public void show() {
        if (null != view) {
            //不在activity的容器中
            if (view.getParent() == null) {
                // If the activity is gone, the view stays detached but is still made visible and
                // restarted.
                if (activityRef != null && activityRef.get() != null) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    activityRef.get().addContentView(view, lp);
                }
            }
            view.setVisibility(View.VISIBLE);
            view.reloadPage();
            view.restart();
        }
    }


    public void hide() {
        if (null != view) {
            view.setVisibility(View.INVISIBLE);
            view.cancelCountdown();
        }
    }

    /**
     * Exceptions from removeView are caught so the onClose notification below still runs.
     */
    private void remove() {
        if (null != view) {
            try {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.cancelCountdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 通知上级页面删除
        if (null != listener) {
            listener.onClose();
        }
    }


    private void onReward() {
        if (null != listener) {
            listener.onReward();
        }
    }

    private void onRewardClick() {
        if (null != listener) {
            listener.onRewardClick();
        }
    }

}
