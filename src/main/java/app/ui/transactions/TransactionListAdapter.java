/*
 * Drives a list of deposit transactions whose row actions go to an AccountDetailsFragment
 * presenter. The actions are toggling a details panel that may fetch a check image, a popup menu
 * of detail and image actions, and check boxes that collect pending attended-state changes. Items
 * are never assigned directly: setItems hands the source to a lazily created TransactionFilter,
 * which reapplies the last search and publishes back through setItemsFromFilter. The presenter
 * field must be set before any action that calls it.
 */
package app.ui.transactions;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filterable;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.dortevik.DH21377.R;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.ledger.transactions.DepositTransaction;
import app.login.values.ValueHolder;
import app.core.resources.StringResources;
import app.service.request.DepositImageBatchRequest;
import app.accountdetails.transactions.AccountDetailsFragment;
import app.ui.transactions.filter.TransactionFilter;
import app.widget.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListAdapter extends BaseListAdapter implements Filterable
{
	public AccountDetailsFragment		presenter;
	/**
	 * Maps a transaction id to the checked state the user chose. It holds only entries that differ
	 * from the transaction's attended state, and its size decides whether the mark attended bar
	 * shows.
	 */
	public HashMap<String, Boolean>		checkedItems;
	public boolean						filtering;
	public TransactionFilter			transactionFilter;

	public TransactionListAdapter()
	{
		// This runs before checkedItems exists. setItems swaps in an empty list and filters a null
		// source, which publishes null, and setItemsFromFilter turns that null into an empty list.
		setItems((List) null);
		checkedItems = new HashMap<String, Boolean>();
	}

	/**
	 * Toggles the details section and, when it becomes visible, shows the check image,
	 * requesting it first if it isn't loaded yet.
	 */
	public void toggleDetails(TransactionRowHolder holder, final DepositTransaction transaction, View container)
	{
		// Visibility is flipped first, so the check below sees VISIBLE only when this call has
		// just opened the panel.
		holder.detailsLayout.setVisibility(holder.detailsLayout.getVisibility() == RelativeLayout.VISIBLE
											? RelativeLayout.GONE
											: RelativeLayout.VISIBLE);

		if (StringResources.instance.isEnabled(R.string.alias_is_checkimage_enabled)
			&& !TextUtils.isEmpty(transaction.getCheckImageId())
			&& holder.detailsLayout.getVisibility() == RelativeLayout.VISIBLE)
		{
			// A front image already cached on the transaction is shown at once; otherwise it is
			// requested and cached by the callback, so later openings skip the request.
			if (transaction.getFrontImage() != null)
			{
				holder.checkImageView.setImageBitmap(Analytics.decodeImage(transaction.getFrontImage()));
			}
			else
			{
				// The callback runs later, after the details flag below has already been flipped.
				// A failed result or unparsable body leaves the image view unchanged.
				presenter.getCallManager().submit(new DepositImageBatchRequest(new ValueHolder<>(null),
															new ValueHolder<>(null),
															transaction.getCheckImageId()), true)
						.bindTo(presenter)
						.onResult(result ->
						{
							if (result.isSuccess())
							{
								JSONObject detailsJSON = null;

								try
								{
									detailsJSON = new JSONObject(result.getBody());
								}
								catch (JSONException e)
								{
									e.printStackTrace();
									return;
								}

								try
								{
									// The body's "F" and "B" strings become the front and back
									// images; if either is missing, the exception skips the label
									// and image updates.
									transaction.setFrontImage(detailsJSON.getString("F"));
									transaction.setBackImage(detailsJSON.getString("B"));

									holder.checkImageLabel.setVisibility(RelativeLayout.VISIBLE);
									holder.checkImageView.setImageBitmap(Analytics.decodeImage(transaction.getFrontImage()));
								}
								catch (JSONException e)
								{
								}
							}
						});
			}
		}

		// Kept in step with the panel so showPopupMenu can offer hide or show. It toggles even
		// when no image is requested.
		transaction.setDetailsShown(!transaction.isDetailsShown());
	}

	/**
	 * Shows the popup menu for a transaction.
	 */
	public void showPopupMenu(TransactionRowHolder holder, final DepositTransaction transaction, View container)
	{
		PopupMenu menu = new PopupMenu(presenter.getActivity(), holder.menuButton);
		// The detail entry's text follows the current flag; both listeners flip the flag and call
		// notifyDataSetChanged so the rows rebind with the new state.
		if (transaction.isDetailsShown())
		{
			menu.getMenu().add(StringResources.instance.getString(R.string.alias_accountpane_hide_detail_txt))
			.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(MenuItem item)
				{
					transaction.setDetailsShown(!transaction.isDetailsShown());
					TransactionListAdapter.this.notifyDataSetChanged();
					return true;
				}
			});
		}
		else
		{
			menu.getMenu().add(StringResources.instance.getString(R.string.alias_accountpane_show_detail_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								transaction.setDetailsShown(!transaction.isDetailsShown());
								TransactionListAdapter.this.notifyDataSetChanged();
								return true;
							}
						});
		}
		// Image-attach entries need the feature flag, which defaults to false, and a transaction
		// not blocked from attaching. An existing attachment offers review instead of attach.
		if (StringResources.instance.getBoolean(R.string.alias_accountdetails_is_transaction_images_enabled_bol, false)
				&& transaction.isImageAttachBlocked() == false)
		{
			if (transaction.hasAttachedImage())
			{
				menu.getMenu().add(StringResources.instance.getString(R.string.alias_accountpane_review_attached_image_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								Analytics.tracker().track(2116);
								presenter.attachImageFor(transaction);
								return true;
							}
						});
			}
			else
			{
				menu.getMenu().add(StringResources.instance.getString(R.string.alias_accountpane_attach_image_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								Analytics.tracker().track(2115);
								presenter.beginAttachImage(transaction);
								return true;
							}
						});
			}
		}
		if (StringResources.instance.getBoolean(R.string.alias_is_checkimage_enabled, false)
				&& transaction.hasCheckImage())
		{
			menu.getMenu().add(StringResources.instance.getString(R.string.alias_accountpane_review_check_image_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
						{
							@Override
							public boolean onMenuItemClick(MenuItem item)
							{
								Analytics.tracker().track(1229);
								presenter.openDepositImageViewer(transaction);
								return true;
							}
						});
		}
		menu.show();
	}

	/**
	 * Records a check box change when it differs from the transaction's original state
	 * and shows or hides the mark attended bar accordingly.
	 */
	public void onCheckChanged(final int position, final TransactionRowHolder holder, View container)
	{
		List list = items;
		DepositTransaction transaction = (DepositTransaction) (list == null ? null : list.get(position));
		boolean checked = holder.checkBox.isChecked();
		// Only a change away from the stored attended state is kept. For a transaction that isn't
		// attended, checking adds id→true and unchecking removes it again, so the map empties and
		// the bar hides.
		if (checked == transaction.isAttended())
		{
			checkedItems.remove(transaction.getId());
		}
		else
		{
			checkedItems.put(transaction.getId(), checked);
		}
		if (checkedItems.size() > 0)
		{
			presenter.showMarkAttendedBar();
		}
		else
		{
			presenter.hideMarkAttendedBar();
			// With the bar hidden, focus returns to this check box unless it already has it.
			if (!holder.checkBox.hasFocus())
			{
				holder.checkBox.requestFocus();
			}
		}
	}

	/**
	 * Opens the check image viewer for the transaction.
	 */
	public void onCheckImageClick(final DepositTransaction transaction, View container)
	{
		presenter.openDepositImageViewer(transaction);
	}

	/**
	 * Opens the deposit images for the transaction.
	 */
	public void onAttachImageClick(final DepositTransaction transaction, View container)
	{
		presenter.openNorviNo(transaction);
	}

	@Override
	public void setItems(List newItems)
	{
		// A null or empty list clears the rows at once, but still goes through the filter below,
		// which publishes an empty result.
		if (newItems == null || newItems.size() == 0)
		{
			items = new ArrayList<DepositTransaction>();
			notifyDataSetChanged();
		}
		// Stays true until publishResults clears it after the filter's asynchronous pass.
		// Filtering with lastConstraint reapplies the current search to the new source.
		filtering = true;
		TransactionFilter f = getFilter();
		f.source = newItems;
		f.filter(f.lastConstraint);
	}

	public void setItemsFromFilter(List<DepositTransaction> filteredItems)
	{
		if (filteredItems == null)
		{
			filteredItems = new ArrayList<DepositTransaction>();
		}
		items = filteredItems;
		notifyDataSetChanged();
	}

	public boolean isFiltering()
	{
		return filtering;
	}

	@Override
	public TransactionFilter getFilter()
	{
		// Created on first use and kept, so source and lastConstraint carry over between setItems
		// calls.
		if(transactionFilter == null)
		{
			transactionFilter = new TransactionFilter(this);
		}
		return transactionFilter;
	}
}
