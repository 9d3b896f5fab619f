/*
 * Builds a full-screen vertical layout with a header bar above a WebView that loads the ad's url.
 * When info.mode matches a checked constant, the header also holds a reward bar with a progress
 * bar and countdown text, and startCountdown runs a CountDownTimer only for a matching mode and a
 * positive duration. When the timer finishes, the view marks itself rewarded and fires onReward;
 * only after that does tapping the reward bar fire onRewardClick. A close comes from the header
 * icon or from the back key when the WebView has no history. All three events go out through one
 * H5Listener.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import codec.StringDecoder;

import com.android.game.R;

public class H5RewardView extends LinearLayout {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView countdownText;
    /**
     * Set true only by the timer's onFinish and reset by restart(); it gates onRewardClick.
     */
    private boolean rewarded = false;
    private AdInfo info;
    /**
     * Holds the last started timer until cancelCountdown cancels and clears it.
     */
    private CountDownTimer timer;
    /**
     * Package-private so H5Manager.recycle can clear it directly.
     */
    H5Listener listener;

    /**
     * Creates an empty layout with no header, no WebView and no info.
     */
    public H5RewardView(Context context) {
        super(context);
    }

    public H5RewardView(Context context, AdInfo info) {
        super(context);
        this.info = info;
        init(context);
    }

    /**
     * The header is added before the WebView so it sits on top; the WebView's MATCH_PARENT height
     * then fills the space below it.
     */
    private void init(final Context context) {
        setOrientation(VERTICAL);

        buildHeader(context);

        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        webView = new WebView(context);
        addView(webView, wlp);

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    String url = request.getUrl().toString();
                    if (!TextUtils.isEmpty(url)
                            && (url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                            || url.startsWith(StringDecoder.decode(new byte[]{}, ""))
                    )) {
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //允许DomStorage
        settings.setDomStorageEnabled(true);

        // Loading starts during construction, so the page may already be loaded when the view is
        // first shown.
        webView.loadUrl(info.url);


        // Back on ACTION_DOWN goes back in WebView history when possible and otherwise closes.
        // Returning true for both down and up events consumes the key, so the back event does not
        // go on to the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }

                    onClose();
                }
                return true;
            }
        });

    }

    /**
     * 重载页面
     */
    public void reloadPage() {
        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * 销毁页面
     */
    void destroyPage() {
        if (null != webView) {
            webView.destroy();
        }
    }

    /**
     * The header is 153dp tall when info.mode matches a decoded constant, with the reward bar
     * placed 60dp down, and 63dp otherwise.
     */
    private void buildHeader(Context context) {

        int h = TextUtils.equals(info.mode, StringDecoder.decode(new byte[]{}, "")) ? dpToPx(context, 153) : dpToPx(context, 63);
        LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                h
        );

        RelativeLayout title = new RelativeLayout(context);
        title.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, "")));

        addView(title, wlp);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rlp.leftMargin = dpToPx(context, 10);
        rlp.topMargin = dpToPx(context, 10);
        ImageView close = new ImageView(context);
        close.setImageResource(R.drawable.feelingstartop1);
        // Close icon at the top left with 10dp margins; tapping it closes the page.
        title.addView(close, rlp);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });

        RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rlpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);

        rlpTitle.topMargin = dpToPx(context, 15);
        TextView tvtitle = new TextView(context);
        tvtitle.setText(StringDecoder.decode(new byte[]{}, ""));
        tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        tvtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvtitle.setTextColor(Color.WHITE);
        tvtitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        title.addView(tvtitle, rlpTitle);


        // Reward bar layout: an image pinned to the right, a progress bar stretched from a 40dp
        // left margin to the image's left edge, and the countdown text centered below the progress
        // bar.
        if (TextUtils.equals(info.mode, StringDecoder.decode(new byte[]{}, ""))) {
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rlp2.topMargin = dpToPx(context, 60);

            ConstraintLayout rewardBar = new ConstraintLayout(context);
            title.addView(rewardBar, rlp2);
            // Tapping before the countdown has finished does nothing.
            rewardBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rewarded) {
                        onRewardClick();
                    }
                }
            });
            ConstraintLayout.LayoutParams clp4 = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            clp4.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            clp4.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            clp4.rightMargin = dpToPx(context, 10);
            ImageView img = new ImageView(context);
            // Generated ids are needed so the constraint params below can refer to these views.
            img.setId(View.generateViewId());
            img.setImageResource(R.drawable.feelingstartop3);
            rewardBar.addView(img, clp4);

            ConstraintLayout.LayoutParams clp3 = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    dpToPx(context, 15)
            );
            clp3.leftMargin = dpToPx(context, 40);
            clp3.rightMargin = dpToPx(context, 10);
            clp3.topToTop = img.getId();
            clp3.bottomToBottom = img.getId();
            clp3.rightToLeft = img.getId();
            clp3.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setId(View.generateViewId());
            // Progress is kept in milliseconds: with durationSeconds 15 the maximum is 15000. With
            // zero or a negative duration the ProgressBar keeps its default maximum.
            if (info.durationSeconds > 0)
                progressBar.setMax((int) (info.durationSeconds * 1000));

            Drawable dr = ResourcesCompat.getDrawable(getResources(), R.drawable.feelingstarprogress1, null);
            progressBar.setProgressDrawable(dr);
            rewardBar.addView(progressBar, clp3);

            ConstraintLayout.LayoutParams clp5 = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            clp5.leftToLeft = progressBar.getId();
            clp5.rightToRight = progressBar.getId();
            clp5.topToBottom = progressBar.getId();
            clp5.topMargin = dpToPx(context, 10);

            countdownText = new TextView(context);
            countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            countdownText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countdownText.setTextColor(Color.WHITE);
            // Shows the full duration between two decoded strings; the ticks only move the
            // progress bar, and this text changes again only in onFinish or restart.
            countdownText.setText(StringDecoder.decode(new byte[]{}, "") + info.durationSeconds + StringDecoder.decode(new byte[]{}, ""));
            rewardBar.addView(countdownText, clp5);

        }

    }

    private int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 重置验证计时
     */
    public void restart() {
        // Clears the reward state and cancels any running timer before starting a fresh one, so
        // two timers never run at once.
        rewarded = false;
        cancelCountdown();
        if (null != countdownText) {
            countdownText.setText(StringDecoder.decode(new byte[]{}, "") + info.durationSeconds + StringDecoder.decode(new byte[]{}, ""));
        }
        startCountdown();
    }


    /**
     * 开始验证计时
     */
    void startCountdown() {
        // Returns without a timer for a non-positive duration or a non-matching mode, so rewarded
        // never becomes true in those cases.
        if (info.durationSeconds <= 0) return;

        if (!TextUtils.equals(info.mode, StringDecoder.decode(new byte[]{}, ""))) return;

        // Ticks every 50 ms and sets progress to the elapsed milliseconds. For example, with a
        // duration of 15 s and 12000 ms left, progress is 3000 of 15000.
        timer = new CountDownTimer(info.durationSeconds * 1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                int progress = (int) (info.durationSeconds * 1000 - millisUntilFinished);
                if (null != progressBar) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                if (null != countdownText) {
                    countdownText.setText(StringDecoder.decode(new byte[]{}, ""));
                }

                if (null != progressBar) {
                    // Forces a full bar, since the last tick can land short of the maximum.
                    progressBar.setProgress(progressBar.getMax());
                }
                // rewarded is set before onReward, so the reward bar already accepts clicks while
                // listeners run.
                rewarded = true;
                onReward();
            }
        }.start();

    }


    public interface H5Listener {
        void onReward();

        void onRewardClick();

        void onClose();
    }


    public void setH5Listener(H5Listener listener) {
        this.listener = listener;
    }

    private void onReward() {
        if (null != listener) {
            listener.onReward();
        }
    }

    private void onClose() {
        if (null != listener) {
            listener.onClose();
        }
    }

    private void onRewardClick() {
        if (null != listener) {
            listener.onRewardClick();
        }
    }

    /**
     * 取消验证计时
     */
    public void cancelCountdown() {
        // A second call finds timer null and does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
