package common.ui.view.style;

import android.view.View;

/**
 * ViewStyler for MoneyMovementViewHolder.
 */
public class ViewStyler {

	public static void style(app.core.service.strings.AppStrings instance, int mappingId, View movementView) {
	}
}
