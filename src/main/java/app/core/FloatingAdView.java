/*
 * Builds a view that shows an ad image filling the parent. When the ad has a title, a single black
 * line of text sits at the image's bottom edge. The four-argument constructor builds the layout
 * once from the given AdInfo, width and height; the one-argument constructor leaves the view
 * empty.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import codec.StringDecoder;

public class FloatingAdView extends RelativeLayout {
    private AdInfo ad;
    private int height;
    private int width;

    public FloatingAdView(Context context) {
        super(context);
    }

    public FloatingAdView(Context context, AdInfo ad, int width, int height) {
        super(context);
        this.ad = ad;
        this.width = width;
        this.height = height;
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        if (this.ad != null) {
            RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The centering rule follows the shape: wider than tall centers horizontally, taller
            // than wide centers vertically, and square centers both ways.
            if (this.width > this.height) {
                clp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (this.width < this.height) {
                clp.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                clp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            ImageView image = new ImageView(context);
            // A generated id is needed so the title can be aligned to the image's bottom.
            image.setId(View.generateViewId());
            if (!TextUtils.isEmpty(this.ad.displayName)) {
                // displayName goes through the b_2 call chain with this ImageView; without a
                // displayName the image stays blank.
                com.appsflyer.glide.b_2.S(context).ce(this.ad.displayName).b(image);
            }
            addView(image, clp);
            if (!TextUtils.isEmpty(this.ad.title)) {
                RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tlp.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
                tlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // When the frame is taller than wide, the title is raised by half the extra
                // height. For example, width 300 and height 500 give a 100-pixel bottom margin.
                if (this.width < this.height) {
                    tlp.bottomMargin = (this.height - this.width) / 2;
                }
                TextView simpleTextView = new TextView(context);
                simpleTextView.setSingleLine(true);
                // The ellipsize mode comes from a decoded enum name; valueOf throws
                // IllegalArgumentException if that name matches no TruncateAt constant.
                simpleTextView.setEllipsize(TextUtils.TruncateAt.valueOf(StringDecoder.decode(new byte[]{}, "")));
                simpleTextView.setTextColor(Color.BLACK);
                simpleTextView.setText(this.ad.title);
                addView(simpleTextView, tlp);
            }
        }
    }
}
