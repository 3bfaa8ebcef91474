package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import e.l.a.b_2;

import j.e_2;
import j.v.c_2;
import j.v.f_2;

import java.io.Serializable;

/**
 * dialog which publishes the pressed buttons and its own state changes
 */
public final class ResultDialog extends BaseDialogFragment {

	/**
	 * enumeration used to determine which button has been pressed on
	 */
	public enum ButtonResult {

		/** positive button was pressed */
		POSITIVE,

		/** negative button was pressed */
		NEGATIVE,

		/** neutral button was pressed */
		NEUTRAL
	}

	/**
	 * enumeration of the states this dialog publishes
	 */
	public enum DialogState {

		/** indicator that this dialog has been started */
		SHOWN,

		/** indicator that this dialog was stopped while still showing */
		HIDDEN,

		/** indicator that this dialog has been cancelled */
		CANCELLED,

		/** terminal state of this dialog */
		DISMISSED
	}

	/**
	 * publisher used to broadcast the result of buttons events
	 */
	public final f_2<ButtonResult, ButtonResult> resultSubject = c_2.n();

	/**
	 * publisher used to broadcast the state of this dialog
	 */
	public final f_2<DialogState, DialogState> stateSubject = c_2.n();

	/**
	 * factory method which returns the existing dialog with the tag or creates a new one
	 * @param manager used to reuse existing instances of a dialog
	 * @param tag arbitrary string, preferably unique, used to find instance unambiguously
	 * @param configuration configuration contract object, used to determine the behaviour of this dialog,
	 * specifically its message content
	 * @return instance of this class which can be shown or observed
	 */
	public static ResultDialog getOrCreate(FragmentManager manager, String tag, DialogBuilder configuration) {
		// A new dialog is built only when nothing exists under the tag. An existing one keeps its
		// original configuration and the passed configuration is ignored. A different fragment
		// under the tag makes the cast throw.
		ResultDialog dialog = (ResultDialog) manager.findFragmentByTag(tag);
		if (dialog == null) {
			dialog = new ResultDialog();
			Bundle argument = new Bundle();
			dialog.setArguments(argument);
			// The tag is kept in the arguments so that showOnce shows the dialog under the same
			// tag.
			argument.putString("com.dortevik.intent.extra.tag", tag);
			argument.putParcelable("com.dortevik.intent.extra.configuration", configuration);
		}
		return dialog;
	}

	/**
	 * shows this dialog under its tag unless it is already added, then executes the pending
	 * transactions of the manager
	 * @param manager that will be executing the transaction to complete the operation
	 */
	public void showOnce(final FragmentManager manager) {
		// Prevents a second add of an already added dialog.
		if (!isAdded()) {
			// Calls super because this class's own show overloads throw.
			super.show(manager, getArguments().getString("com.dortevik.intent.extra.tag"));
			manager.executePendingTransactions();
		}
	}

	/**
	 * method used to bind this fragment to an observable from another fragment
	 * @param binder used to dispose subscription channel back to the fragment that requested it
	 * @return observable allowing observation of dialog events
	 */
	public e_2<ButtonResult> observeResults(b_2 binder) {
		return resultSubject.b().a(binder.b());
	}

	@Override
	@Deprecated
	public int show(FragmentTransaction transaction, String tag) {
		// All showing must go through showOnce and the stored tag.
		throw new UnsupportedOperationException(
			ResultDialog.class.getSimpleName() + " does not support this method of showing dialogs");
	}

	@Override
	@Deprecated
	public void show(FragmentManager manager, String tag) {
		throw new UnsupportedOperationException(
			ResultDialog.class.getSimpleName() + " does not support this method of showing dialogs");
	}

	@Override
	@Deprecated
	public void setCancelable(boolean cancellable) {
		// Cancelability comes from the configuration instead.
		throw new UnsupportedOperationException(
			"use the " + DialogBuilder.class.getSimpleName() + " object to control whether an " + ResultDialog.class.getSimpleName() + " is cancelable");
	}

	/**
	 * @param <T> generic parameter which will be cast to the return type
	 * @return payload set
	 */
	@SuppressWarnings ("unchecked")
	public <T> T getPayload() {
		// Both payload setters share this key, so the last call wins. The result is null when
		// neither setter was called.
		String key = "com.dortevik.intent.extra.payload";
		Object serializable = getArguments().get(key);
		// The unchecked cast fails only at the caller's assignment if T does not match the stored
		// type.
		if (serializable != null)
			return (T) serializable;

		Object parcelable = getArguments().getParcelable(key);
		return (T) parcelable;
	}

	/**
	 * method which allows a payload which is a subclass of {@link Parcelable} be attached. it is
	 * stored under the same key as {@link #setSerializablePayload(Serializable)}.
	 * {@link #getPayload()} can return either type
	 * @param payload to be stored in the arguments
	 */
	public void setParcelablePayload(final Parcelable payload) {
		getArguments().putParcelable("com.dortevik.intent.extra.payload", payload);
	}

	/**
	 * method which allows a payload which is a subclass of {@link Serializable} be attached. it is
	 * stored under the same key as {@link #setParcelablePayload(Parcelable)}.
	 * {@link #getPayload()} can return either type
	 * @param payload to be stored in the arguments
	 */
	public void setSerializablePayload(final Serializable payload) {
		getArguments().putSerializable("com.dortevik.intent.extra.payload", payload);
	}

	/**
	 * method used to observe the state changes of this dialog
	 * @param binder used to dispose subscription channel back to the fragment that requested it
	 * @return observable allowing observation of dialog states
	 */
	public e_2<DialogState> observeStates(b_2 binder) {
		return stateSubject.b().a(binder.b());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Published on every start, so it repeats when the dialog returns from the background.
		stateSubject.b(DialogState.SHOWN);
	}

	@Override
	public void onStop() {
		final Dialog dialog = getDialog();
		final boolean showing = dialog != null && dialog.isShowing();
		super.onStop();


		/**
		 * the dialog is stopped while still showing, so it is only hidden
		 */
		if (showing) {
			stateSubject.b(DialogState.HIDDEN);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		stateSubject.b(DialogState.DISMISSED);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		stateSubject.b(DialogState.CANCELLED);
	}

	@Override
	public void dismiss() {
		final boolean hasDialog = getDialog() != null;
		super.dismiss();
		// A dialog, shown or hidden, publishes its terminal state through onDismiss.
		if (!hasDialog)
			stateSubject.b(DialogState.DISMISSED);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button code publishes nothing.
		ButtonResult result = null;

		/**
		 * because enumeration contains subset of valid responses, null is assumed
		 * when button type is not representable by current enumeration
		 */
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				result = ButtonResult.POSITIVE;
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				result = ButtonResult.NEGATIVE;
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				result = ButtonResult.NEUTRAL;
				break;
		}
		if (result != null)
			resultSubject.b(result);
	}
}
