package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A square card-control button: an icon over a label that toggles between on and off. While off
 * the button is drawn faded. Toggling can be switched off, e.g. while the card's controls are
 * locked, and then {@link #toggle()} leaves the state as it is.
 */
public class CardOptionButton extends LinearLayout {

	private static final float OFF_ALPHA = 0.4f;

	private final ImageView iconView;
	private final TextView labelView;
	private boolean toggleEnabled = true;
	private boolean toogleOn;

	public CardOptionButton(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		iconView = new ImageView(context);
		labelView = new TextView(context);
		labelView.setGravity(Gravity.CENTER);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		updateState();
	}

	public void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setToggleEnabled(boolean enabled) {
		this.toggleEnabled = enabled;
	}

	public void setToogleOn(boolean on) {
		this.toogleOn = on;
		updateState();
	}

	/** Flips the on/off state, unless toggling is disabled. */
	public void toggle() {
		if (toggleEnabled) {
			setToogleOn(!toogleOn);
		}
	}

	private void updateState() {
		setSelected(toogleOn);
		iconView.setAlpha(toogleOn ? 1f : OFF_ALPHA);
		labelView.setAlpha(toogleOn ? 1f : OFF_ALPHA);
	}
}
