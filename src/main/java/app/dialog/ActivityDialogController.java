package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager.BackStackEntry;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import j.e_2;
import j.v.f_2;

/**
 * {@link DialogController} subclass whose results pair the pressed button with the dialog. its host
 * is either an activity or a fragment.
 */
public class ActivityDialogController<DialogEnum extends Enum<DialogEnum> & DialogController.ConfigProvider, Host> extends DialogController<DialogEnum, Host, Pair<Integer, Dialog>> {

	/**
	 * canonical representation this fragment
	 */
	@SuppressWarnings ("WeakerAccess")
	public static final String tag = ActivityDialogController.class.getCanonicalName();

	/**
	 * reusable subject on which the pressed buttons and their dialogs are published
	 */
	public final f_2<Pair<Integer, Dialog>, Pair<Integer, Dialog>> resultSubject = j.v.c_2.n();

	/**
	 * id of the host fragment within the fragment manager. a value of -1 here represents that the
	 * activity is the host.
	 */
	public int hostId = -1;

	/**
	 * returns the controller attached to the support fragment manager of the activity of the host,
	 * attaching a new one if there is none
	 */
	@SuppressWarnings ("unchecked")
	public static <D extends Enum<D> & DialogController.ConfigProvider, F> ActivityDialogController<D, F> attachTo(F host) {
		final androidx.fragment.app.FragmentActivity activity;
		// The controller always lives in the activity's support fragment manager, whether the host
		// is an activity or a fragment.
		if (host instanceof d.b.k.k) {
			activity = (d.b.k.k) host;
		} else if (host instanceof Fragment) {
			// A fragment host must be attached, otherwise the activity is null and the next line
			// throws.
			activity = ((Fragment) host).getActivity();
		} else {
			throw new IllegalArgumentException("Host must be either an activity or a fragment");
		}
		FragmentManager manager = activity.getSupportFragmentManager();
		// There is one controller per activity. hostId is set only at creation, so later hosts
		// reuse the first host's id, or -1.
		ActivityDialogController<D, F> controller = (ActivityDialogController<D, F>) manager.findFragmentByTag(tag);
		if (controller == null) {
			controller = new ActivityDialogController<>();
			// An activity host leaves hostId at -1.
			if (host instanceof Fragment)
				controller.hostId = ((Fragment) host).getId();

			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(0, controller, tag);
			transaction.commit();
		}
		return controller;
	}

	@Override
	public f_2<Pair<Integer, Dialog>, Pair<Integer, Dialog>> getResultSubject() {
		return resultSubject;
	}

	@Override
	public Host resolveHost() {
		// -1 resolves to the activity. Otherwise the fragment id is looked up when the result
		// arrives.
		return hostId == -1 ? (Host) getActivity() : (Host) getFragmentManager().findFragmentById(hostId);
	}

	@Override
	public Pair<? extends d.l.d.c_2, e_2<e.l.a.i.b_2>> createDialog(DialogBuilder configuration) {
		ClickableDialogFragment fragment = new ClickableDialogFragment();
		Bundle argument = new Bundle();
		fragment.setArguments(argument);
		argument.putParcelable("com.dortevik.intent.extra.configuration", configuration);
		return Pair.create(fragment, fragment.n());
	}

	/**
	 * dialog fragment which publishes the pressed button and itself to its target controller and
	 * marks itself as showing in the controller while shown
	 */
	public static final class ClickableDialogFragment extends BaseDialogFragment implements android.view.View.OnClickListener {

		@Override
		public Dialog onCreateDialog(final Bundle savedInstanceState) {
			final Dialog dialog = (d.b.k.j_2) super.onCreateDialog(savedInstanceState);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					((DialogController) getTargetFragment()).getHiddenDialogs().set(getTargetRequestCode());
				}
			});
			return dialog;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing the bit lets the same constant be shown again.
			super.onDismiss(dialog);
			((DialogController) getTargetFragment()).getHiddenDialogs().clear(getTargetRequestCode());
		}

		@SuppressWarnings ("unchecked")
		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			final ActivityDialogController controller = (ActivityDialogController) getTargetFragment();
			if (controller == null)
				throw new IllegalStateException("controller must be set as target fragment for dialog");

			// The raw button code is passed through unmapped, along with the dialog, so the
			// callback can inspect the dialog's views.
			controller.getResultSubject().b(Pair.create(which, getDialog()));
		}
	}
}
