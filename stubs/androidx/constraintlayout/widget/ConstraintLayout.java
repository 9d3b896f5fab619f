package androidx.constraintlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx ConstraintLayout (served only as an AAR): a FrameLayout whose LayoutParams carry the
 * constraint fields the code sets. The constraints are kept but not solved; children stack as in a FrameLayout.
 */
public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public static final int PARENT_ID = 0;
        public static final int MATCH_CONSTRAINT = 0;

        public int topToTop = -1;
        public int topToBottom = -1;
        public int bottomToBottom = -1;
        public int leftToLeft = -1;
        public int rightToRight = -1;
        public int rightToLeft = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
