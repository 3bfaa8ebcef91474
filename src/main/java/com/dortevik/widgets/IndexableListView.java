package com.dortevik.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view with the fast-scroll index: when fast scrolling is on and the adapter is a
 * {@link android.widget.SectionIndexer}, the thumb shows the section letters.
 */
public class IndexableListView extends ListView {

    public IndexableListView(final Context context) {
        super(context);
    }

    public IndexableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setFastScrollEnabled(final boolean enabled) {
        super.setFastScrollEnabled(enabled);
        setFastScrollAlwaysVisible(enabled);
    }
}
