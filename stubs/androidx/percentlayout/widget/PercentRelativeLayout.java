// Stand-in for androidx.percentlayout.widget.PercentRelativeLayout (androidx percentlayout, not on
// the class path): a RelativeLayout whose children may size themselves by percentages.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that applies each child's percent info (LayoutParams.a(), the shrunk
 * PercentLayoutInfo d.t.b.a_2.a_3: a = width percent, b = height percent, i = aspect ratio; a
 * negative value means unset) before measuring.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            d.t.b.a_2.a_3 info = params.a();
            if (info.a >= 0) {
                params.width = Math.round(width * info.a);
            }
            if (info.b >= 0) {
                params.height = Math.round(height * info.b);
            }
            if (info.i >= 0) {
                if (info.a >= 0 || info.b < 0) {
                    params.height = Math.round(params.width / info.i);
                } else {
                    params.width = Math.round(params.height * info.i);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Layout params with the percent info of the child. */
    public static class LayoutParams extends RelativeLayout.LayoutParams {

        public final d.t.b.a_2.a_3 percentInfo = new d.t.b.a_2.a_3();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /** getPercentLayoutInfo */
        public d.t.b.a_2.a_3 a() {
            return percentInfo;
        }
    }
}
