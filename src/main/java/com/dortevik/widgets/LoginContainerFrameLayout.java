package com.dortevik.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame whose width is a share of the width it is offered, kept between a minimum and a maximum
 * in dp (never wider than offered).
 */
public class LoginContainerFrameLayout extends FrameLayout {

    /** Share of the offered width; 0 or less keeps the offered width. */
    public double widthPercent;
    public int minWidthDp;
    /** 0 for no maximum. */
    public int maxWidthDp;

    public LoginContainerFrameLayout(final Context context) {
        super(context);
    }

    public LoginContainerFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginContainerFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWidthPercent(final double widthPercent) {
        this.widthPercent = widthPercent;
        requestLayout();
    }

    public void setMinWidthDp(final int minWidthDp) {
        this.minWidthDp = minWidthDp;
        requestLayout();
    }

    public void setMaxWidthDp(final int maxWidthDp) {
        this.maxWidthDp = maxWidthDp;
        requestLayout();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int offered = MeasureSpec.getSize(widthMeasureSpec);
        if (widthPercent > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            final float density = getResources().getDisplayMetrics().density;
            int width = (int) (offered * widthPercent);
            width = Math.max(width, (int) (minWidthDp * density));
            if (maxWidthDp > 0) width = Math.min(width, (int) (maxWidthDp * density));
            width = Math.min(width, offered);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
