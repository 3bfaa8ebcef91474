package app.core.widget.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the dashboard widget list: new widgets fade in a little slower than the
 * default, removed ones fade out quickly.
 */
public class WidgetItemAnimator extends DefaultItemAnimator {

    public WidgetItemAnimator() {
        setAddDuration(300);
        setRemoveDuration(120);
        setChangeDuration(200);
        setSupportsChangeAnimations(false);
    }
}
