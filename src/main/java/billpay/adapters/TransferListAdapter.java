package billpay.adapters;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;

import app.core.model.account.Account;
import app.banking.data.model.accounts.Transfer;
import app.banking.ui.lists.ItemListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import java.util.List;

public class TransferListAdapter extends ItemListAdapter {

	public TransferListAdapter(List objects) {
		super(objects);
		
		type = AdapterType.TRANSFER;
	}

	/**
	 * Maps the data in the object to the view holder.
	 * @param holder
	 * The view holder to bind the data to.
	 * @param payloadObject
	 * The data to map to the holder object.
	 */
	@Override
	public void bind(RecyclerView.ViewHolder holder, Object payloadObject) {
		// The list must hold Transfer objects and the holder must be an ItemViewHolder, or these
		// casts throw.
		Transfer transfer = (Transfer)payloadObject;
		ItemViewHolder transferViewHolder = (ItemViewHolder)holder;

		transferViewHolder.setAmount(AmountFormatter.format(transfer.getAmount()));
		
		String accountName;
		// The account's nickname is preferred. If the account is not found or has an empty
		// nickname, the name carried by the transfer is used instead.
		Account account = App.instance.getConfig().accounts.accountList.findById(transfer.getAccountId());
		if (account != null && !TextUtils.isEmpty(account.getNickname())) {
			accountName = account.getNickname();
		}
		else {
			accountName = transfer.getFallbackName();
		}

		String title = transfer.getTitle();
		// For example, title "A" with name "B" gives "A B". An empty or null name leaves the bare
		// title, with no trailing space.
		String heading = title;
		if (!TextUtils.isEmpty(accountName)) {
			heading += " " + accountName;
		}
		
		transferViewHolder.titleText.setText(heading);
		transferViewHolder.setSubtitle(transfer.getDescription());
		transferViewHolder.setDate(DateFormatter.format(transfer.getDate()));
		transferViewHolder.setDividerVisible(true);
	}
	
	/**
	 * Method to obtain the id of a list item from a particular position.
	 * @param position
	 * The position of the item to retrieve the id for.
	 * @return
	 * The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item that moves.
		return position;
	}

}
