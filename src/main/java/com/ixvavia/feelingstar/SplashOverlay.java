/*
 * Builds a full-screen launch view with a background, a top-centered logo and a bottom progress
 * bar, adds it over a FrameLayout, and later fades it out and removes it. A lazily created
 * singleton keeps a single overlayView field, so hide works on the view from the most recent show
 * call. Because the views are created and changed here, both methods belong on the UI thread.
 */
package com.ixvavia.feelingstar;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class SplashOverlay {

    /**
     * The static instance holds overlayView, which references the Activity that created it, until
     * a later show replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static SplashOverlay instance;
    private View overlayView;

    public static SplashOverlay getInstance() {
        if (instance == null) {
            instance = new SplashOverlay();
        }
        return instance;
    }

    /**
     * Each call replaces overlayView. A view added by an earlier call stays in its parent, and
     * hide no longer reaches it.
     */
    public void show(Activity activity, FrameLayout contentHost) {
        overlayView = createLaunchView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentHost.addView(overlayView, params);
    }

    private View createLaunchView(Activity activity) {
        RelativeLayout rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundResource(R.drawable.feelingstar_launcher_bg);

        ImageView backgroundImage = new ImageView(activity);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        backgroundImage.setBackgroundResource(R.drawable.feelingstar_launcher_bg);
        backgroundImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(backgroundImage);

        ImageView logoImage = new ImageView(activity);
        logoImage.setImageResource(R.drawable.feelingstar_launcher_ic);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        logoImage.setLayoutParams(logoParams);
        rootLayout.addView(logoImage);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is set in raw pixels, not dp, so it looks smaller on dense screens.
        progressParams.bottomMargin = 16;
        progressBar.setLayoutParams(progressParams);
        rootLayout.addView(progressBar);

        return rootLayout;
    }

    public void hide() {
        if (overlayView != null && overlayView.getParent() != null) {
            // Fades to transparent over 500 ms and removes the view only when the animation ends.
            // If the animation is cancelled, the view stays attached.
            overlayView.animate().alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The field and parent are checked again at the end, so this removes whichever
                    // view show last created, provided it is still attached.
                    if (overlayView != null && overlayView.getParent() != null) {
                        ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {}

                @Override
                public void onAnimationRepeat(Animator animator) {}
            }).start();
        }
    }
}
