package com.dortevik.app.alerts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.util.StringUtils;
import lib.banking.alerts.format.AlertTypeFormatter;
import app.core.service.strings.AppStrings;
import lib.banking.data.model.alert.Alert;

/**
 * A row that shows the label of an {@link Alert} type.
 */
public class AlertTypeRow extends FrameLayout {

	/**
	 * Bound in onFinishInflate, so it is null until inflation completes and setLabelText must not
	 * run before then.
	 */
	public TextView label;
	
	/**
	 * Sets the label text from {@code alert}.
	 *
	 * @param alert
	 *         The alert to pull from.
	 */
	public void setLabelText(Alert alert) {
		AlertTypeFormatter mainFormatter = AlertTypeFormatter.forAlert(alert);
		label.setText(mainFormatter.label);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		label = (TextView) findViewById(R.id.label);
		// The label color comes from a string resource, applied once after the view is bound.
		StringUtils.applyTextColor(AppStrings.instance, R.string.alias_io_form_label_text_color_txt, label);
	}

	public AlertTypeRow(Context context) {
		this(context, null);
	}

	public AlertTypeRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
