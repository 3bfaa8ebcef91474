/*
 * Shows the user's remote deposit captures in a single swipe-refreshable list and lets them open,
 * review or start a deposit. Items come from the cached deposits in the app config, and only while
 * that cache is not expired. A refresh starts a DepositsCalls request through the call manager,
 * and its outcome comes back to onBundleResult, which reloads the list from the config. The public
 * refreshPending flag is set by startRefresh and cleared by onPendingCleared or a successful
 * result, so that onStart does not start a second refresh while one is in flight.
 */
package app.deposits.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.deposits.activity.CreateDepositActivity;
import com.dortevik.app.deposits.activity.ReviewDepositActivity;

import app.base.fragment.BaseActivity;
import app.base.fragment.Permission;
import app.transfer.adapter.TransferAdapter;
import app.service.request.DepositsCalls;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.data.model.account.AccountFilter;
import data.model.deposit.Deposit;
import app.bank.data.model.navigation.Navigation.NavigationTarget;
import app.core.domain.banking.support.view.utils.Analytics;
import app.list.BaseListFragment;
import app.bank.ui.list.listener.ItemClickListener;
import platform.mobile.ui.list.listener.ItemMenuListener;
import app.list.tab.TabPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote deposit capture deposits list
 *
 */
public class DepositsFragment extends BaseListFragment
{
	/// Unique class name
	public static final String CLASS_NAME = DepositsFragment.class.getCanonicalName();

	/// Pending refresh
	public boolean refreshPending;

	/// Adapter
	public TransferAdapter depositAdapter;


	@Override
	public final String getTitle()
	{
		return AppStrings.instance.getString(R.string.alias_dashboard_screentitledeposits_txt);
	}


	@Override
	public void initAdapter()
	{
		// The adapter starts empty and is filled only by loadDeposits.
		depositAdapter = new TransferAdapter(new ArrayList<Deposit>());

		/// Attach item click listener to navigate to the deposit review screen
		depositAdapter.clickListener = new ItemClickListener<Deposit>()
		{
			@Override
			public void onItemClick(List<Deposit> items, int position)
			{
				Analytics.getInstance().track(2187);
				Intent intent = new Intent(getActivity(), ReviewDepositActivity.class);
				// Tapping a row and the menu's details action do the same thing: send the tapped
				// deposit under this extra key and use request code 103, the same code the add
				// button uses.
				intent.putExtra("com.dortevik.extra.DEPOSIT", items.get(position));
				startActivityForResult(intent, 103);
			}
		};

		/// Attach item context menu listener for view details
		depositAdapter.menuListener = new ItemMenuListener<Deposit>()
		{
			@Override
			public void onItemMenu(PopupMenu popupMenu, final List<Deposit> items, final int position)
			{
				// Adds one details item to the row's popup menu, which is then shown right away.
				popupMenu.getMenu().add(AppStrings.instance.getString(R.string.alias_history_item_action_details_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem menuItem)
							{
								Analytics.getInstance().track(2187);
								Intent intent = new Intent(getActivity(), ReviewDepositActivity.class);
								intent.putExtra("com.dortevik.extra.DEPOSIT", (Serializable) items.get(position));
								startActivityForResult(intent, 103);
								return true;
							}
						});

				popupMenu.show();
			}
		};
	}


	@Override
	public void configureList()
	{
		// The fragment has a single page, and a swipe on it runs the same refresh that
		// startRefresh runs everywhere else.
		final TabPage deposits = new TabPage<>("activity", depositAdapter);
		deposits.refreshListener = new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				startRefresh();
			}
		};

		addPage(deposits);
	}


	public void loadDeposits()
	{
		// When the cache is expired the adapter is left untouched, so refreshOrLoad starts a
		// network refresh instead in that case.
		if(!App.instance.getConfig().deposits.expired)
		{
			depositAdapter.setItems(App.instance.getConfig().deposits.items);
		}
	}


	public void refreshOrLoad()
	{
		// Refresh when the cached deposits are expired or a deposit was made, otherwise load them
		// if the list is empty
		if(App.instance.getConfig().deposits.expired || App.instance.getConfig().state.depositsChanged)
		{
			// A refresh runs even if the cache is still valid when the depositsChanged state is
			// set.
			startRefresh();
		}
		else
		{
			if(depositAdapter.isEmpty())
			{
				// A list that already has rows is kept as is, so cached items are copied into the
				// adapter only once while the cache stays valid.
				loadDeposits();
			}
		}
	}


	@Override
	public final void setupAddButton(ImageButton button)
	{
		ButtonStyler buttonStyler = new ButtonStyler();
		buttonStyler.applyImage(button, buttonStyler.resources.getString(R.string.alias_add_new_deposit_button_img));
		button.setContentDescription(AppStrings.instance.getString(R.string.alias_deposits_largebuttonone_accessibility_txt));
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Analytics.getInstance().track(1080);
				// The checks run in order: the device must have a camera, then at least one
				// account that passes the RDC filter, then the camera permission, and each failure
				// stops the flow there.
				if (getActivity().getPackageManager().hasSystemFeature("android.hardware.camera"))
				{
					if (!App.instance.getConfig().getAccounts(AccountFilter.RDC).isEmpty())
					{
						Analytics.getInstance().track(2118);
						/*
						 * Request the camera permission before starting a deposit
						 */
						if (((BaseActivity) getActivity()).checkPermission(Permission.CAMERA, R.id.btn_deposits_new_deposit))
						{
							// This is reached only when checkPermission returns true; otherwise
							// nothing more happens in this handler.
							Intent intent = new Intent(getActivity(), CreateDepositActivity.class);
							startActivityForResult(intent, 103);
						}
					}
					else
					{
						showInfoSnackbar(AppStrings.instance.getString(R.string.alias_deposit_erroraccounteligibility_txt));
					}
				}
				else
				{
					showInfoSnackbar(AppStrings.instance.getString(R.string.alias_camera_usermsgerrorcameranotfound_txt));
				}
			}
		});
	}


	/**
	 * Start the deposit list refresh call
	 */
	public void startRefresh()
	{
		// The flag is set before the call starts, so an onStart that runs while the call is in
		// flight skips refreshOrLoad.
		refreshPending = true;
		getCallManager().startCall(new DepositsCalls());
	}


	@Override
	public void onPendingCleared(int clearedCode)
	{
		// Only cleared code 1 resets the pending flag, and any other code leaves it unchanged.
		switch (clearedCode)
		{
			case 1:
				refreshPending = false;
				break;
		}
	}


	@Override
	public void onBundleResult(int resultCode, int requestCode, Bundle bundle)
	{
		super.onBundleResult(resultCode, requestCode, bundle);
		// Loading is hidden for every result before its codes are checked, including results this
		// fragment otherwise ignores.
		hideLoading();
		switch (resultCode)
		{
			case 1:
				switch (requestCode)
				{
					// Request code 200 ends the refresh, reloads from the config and notifies the
					// RDC navigation target; loadDeposits still skips the reload if the cache
					// reports expired.
					case 200:
						refreshPending = false;
						loadDeposits();
						notifyDataLoaded(NavigationTarget.RDC);
						break;
					case 201:
						// Request code 201 shows a fatal error with the text from the bundle's
						// EXTRA_TEXT.
						showFatalError(bundle.getString(Intent.EXTRA_TEXT));
						break;
				}
		}
	}


	@Override
	public int getBackgroundTextResId()
	{
		return R.string.alias_background_deposits_button_img;
	}


	@Override
	public void onStart()
	{
		super.onStart();
		// Each time the fragment starts it refreshes or loads, unless a refresh is already
		// pending.
		if (!refreshPending)
			refreshOrLoad();
	}
}
