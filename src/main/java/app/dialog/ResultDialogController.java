/*
 * Builds ResultDialogFragment dialogs for a DialogController and turns their button presses into
 * ButtonResult values. createDialog puts the configuration into a new argument bundle and returns
 * the fragment paired with the value of its n() call. The fragment uses its target fragment and
 * target request code, which DialogController.showDialog sets to this controller and the dialog's
 * ordinal. On show it sets that bit in the hidden-dialogs BitSet, on dismiss it clears the bit,
 * and each click passes a ButtonResult to this controller's resultSubject.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;

import e.l.a.i.b_2;

import j.e_2;
import j.v.f_2;

/**
 * {@link DialogController} subclass whose results are the buttons pressed on its
 * {@link ResultDialogFragment} dialogs.
 */
public abstract class ResultDialogController<DialogEnum extends Enum<DialogEnum> & DialogController.ConfigProvider, Host> extends DialogController<DialogEnum, Host, ResultDialog.ButtonResult> {

	/**
	 * canonical representation this fragment
	 */
	@SuppressWarnings ("WeakerAccess")
	public static final String tag = ResultDialogController.class.getName();

	/**
	 * reusable subject on which the pressed buttons are published
	 */
	public final f_2<ResultDialog.ButtonResult, ResultDialog.ButtonResult> resultSubject = j.v.c_2.n();

	@Override
	public f_2<ResultDialog.ButtonResult, ResultDialog.ButtonResult> getResultSubject() {
		return resultSubject;
	}

	@Override
	public Pair<? extends d.l.d.c_2, e_2<b_2>> createDialog(DialogBuilder configuration) {
		ResultDialogFragment fragment = new ResultDialogFragment();
		Bundle argument = new Bundle();
		fragment.setArguments(argument);
		argument.putParcelable("com.dortevik.intent.extra.configuration", configuration);
		return Pair.create(fragment, fragment.n());
	}

	/**
	 * dialog fragment which publishes the pressed button to its target controller and marks itself
	 * as showing in the controller while shown
	 */
	public static final class ResultDialogFragment extends BaseDialogFragment {

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			final Dialog dialog = super.onCreateDialog(savedInstanceState);
			// Setting the bit at the request code makes a later showDialog call for the same
			// constant return null while this dialog is showing.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					((DialogController) getTargetFragment()).getHiddenDialogs().set(getTargetRequestCode());
				}
			});
			return dialog;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// The cast and the null check require a ResultDialogController as target fragment,
			// otherwise the click throws.
			final ResultDialogController controller = (ResultDialogController) getTargetFragment();
			if (controller == null)
				throw new IllegalStateException("controller must be set as target fragment for dialog");

			ResultDialog.ButtonResult result;
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					result = ResultDialog.ButtonResult.POSITIVE;
					break;
				case DialogInterface.BUTTON_NEUTRAL:
					result = ResultDialog.ButtonResult.NEUTRAL;
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					result = ResultDialog.ButtonResult.NEGATIVE;
					break;
				// Any which value other than the three button constants fails here, whereas
				// ResultDialog.onClick ignores such values.
				default:
					throw new AssertionError("unknown dialog button pressed: " + which);
			}
			controller.resultSubject.b(result);
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing the bit after the base dismissal lets showDialog create this dialog again
			// for the same constant.
			super.onDismiss(dialog);
			((ResultDialogController) getTargetFragment()).getHiddenDialogs().clear(getTargetRequestCode());
		}
	}
}
