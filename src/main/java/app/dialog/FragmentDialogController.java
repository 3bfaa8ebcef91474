package app.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager.BackStackEntry;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * implementation of a {@link ResultDialogController} which attaches itself to the fragment manager
 * of a host fragment and delivers results to that fragment
 */
public class FragmentDialogController<DialogEnum extends Enum<DialogEnum> & DialogController.ConfigProvider, Host extends Fragment> extends ResultDialogController<DialogEnum, Host> {

	/**
	 * id of the host fragment within the fragment manager
	 */
	public int hostId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			hostId = savedInstanceState.getInt("hostId", hostId);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("hostId", hostId);
	}

	/**
	 * returns the controller attached to the fragment manager of the fragment, attaching a new one
	 * if there is none
	 */
	public static <D extends Enum<D> & DialogController.ConfigProvider, F extends Fragment> FragmentDialogController<D, F> attachTo(F fragment) {
		FragmentManager manager = fragment.getFragmentManager();
		// There is one controller per fragment manager under a fixed tag. hostId is set only when
		// the controller is created, so a later host in the same manager resolves to the first
		// host.
		FragmentDialogController<D, F> controller = (FragmentDialogController<D, F>) manager.findFragmentByTag(tag);
		if (controller == null) {
			controller = new FragmentDialogController<>();
			controller.hostId = fragment.getId();

			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(0, controller, tag);
			transaction.commit();
		}
		return controller;
	}

	@Override
	public final Host resolveHost() {
		// Looked up on each call, so a recreated host with the same id is found.
		FragmentManager manager = getFragmentManager();

		/**
		 * look the host fragment up by its {@link #hostId}
		 */
		return (Host) manager.findFragmentById(hostId);
	}
}
