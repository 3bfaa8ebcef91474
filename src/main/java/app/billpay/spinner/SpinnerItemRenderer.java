/*
 * Renders payees in a spinner using a five-text layout where only the first two texts are used.
 * The first text shows the name, and the second shows an optional nickname suffix. When nothing is
 * selected, the first text shows a placeholder.
 */
package app.billpay.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import client.core.data.model.payee.Payee;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

public class SpinnerItemRenderer implements SpinnerComponent.ItemRenderer {
	@Override
	public View createView(final Context context, final ViewGroup root) {
		// Passing root with attachToRoot false lets the parent's layout params apply without
		// adding the view to it.
		return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.spinner_dropdown_item, root, false);
	}

	@Override
	public void bindView(final Object item, final View view) {
		Payee payee = (Payee) item;

		ViewGroup root = (ViewGroup) view;

		// Get references to all the views
		TextView textViewOne = (TextView) root.findViewById(R.id.text_one);
		TextView textViewTwo = (TextView) root.findViewById(R.id.text_two);
		TextView textViewThree = (TextView) root.findViewById(R.id.text_three);
		TextView textViewFour = (TextView) root.findViewById(R.id.text_four);
		TextView textViewFive = (TextView) root.findViewById(R.id.text_five);

		// Hide views not used
		textViewThree.setVisibility(View.GONE);
		// Texts three to five are hidden on every bind, because this renderer never fills them.
		textViewFour.setVisibility(View.GONE);
		textViewFive.setVisibility(View.GONE);

		// Handle the null case
		if (payee == null) {
			// A null item hides both used texts, leaving the row blank instead of showing stale
			// values.
			textViewOne.setVisibility(View.GONE);
			textViewTwo.setVisibility(View.GONE);

			return;
		}

		textViewOne.setVisibility(View.VISIBLE);
		textViewOne.setText(payee.name);
		StringUtils.applyTextColor(AppStrings.instance, R.string.alias_io_form_value_text_color_txt,
				textViewOne);
		StringUtils.applyTextColor(AppStrings.instance, R.string.alias_io_form_value_text_color_txt,
				textViewTwo);

		// The nickname is shown only if it is non-null, non-empty, not the literal "null" in any
		// case, and different from the name.
		if (payee.nickname != null && !payee.nickname.isEmpty() && !payee.nickname.equalsIgnoreCase("null") &&
				!payee.nickname.equals(payee.name)) {
			// For example, the nickname "Home" is rendered as " - Home", directly after the name
			// text.
			textViewTwo.setText(String.format(" - %s", payee.nickname));
			textViewTwo.setVisibility(View.VISIBLE);
		} else {
			textViewTwo.setVisibility(View.GONE);
		}
	}

	@Override
	public void bindEmptyView(final View view) {
		ViewGroup root = (ViewGroup) view;

		// Get references to all the views
		TextView textViewOne = (TextView) root.findViewById(R.id.text_one);
		TextView textViewTwo = (TextView) root.findViewById(R.id.text_two);
		TextView textViewThree = (TextView) root.findViewById(R.id.text_three);
		TextView textViewFour = (TextView) root.findViewById(R.id.text_four);
		TextView textViewFive = (TextView) root.findViewById(R.id.text_five);

		// Hide views not used
		textViewTwo.setVisibility(View.GONE);
		textViewThree.setVisibility(View.GONE);
		textViewFour.setVisibility(View.GONE);
		textViewFive.setVisibility(View.GONE);

		textViewOne.setVisibility(View.VISIBLE);
		// The empty view shows only the configured placeholder in the first text, using the same
		// value text color as bindView.
		textViewOne.setText(AppStrings.instance.getString(R.string.alias_io_form_dropdown_empty_text_txt));
		StringUtils.applyTextColor(AppStrings.instance, R.string.alias_io_form_value_text_color_txt,
				textViewOne);
	}
}
