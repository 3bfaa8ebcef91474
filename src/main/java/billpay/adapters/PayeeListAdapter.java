package billpay.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.core.model.account.Account;
import app.banking.ui.lists.ItemListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;

import java.util.List;

/**
 * An adapter to display a list of payees.
 * -----------------------------------------------------------------------------
 */
public class PayeeListAdapter extends ItemListAdapter {
	
	/**
	 * The list must hold Account objects, because bind casts each item to Account.
	 */
	public PayeeListAdapter(List payees) {
		super(payees);
		
		type = AdapterType.PAYEE;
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
		// These casts throw ClassCastException if the list holds anything other than Account
		// objects or the holder is not a PayeeViewHolder.
		Account payee = (Account)payloadObject;
		PayeeViewHolder payeeViewHolder = (PayeeViewHolder)holder;

		String name = payee.getName();
		
		payeeViewHolder.nameText.setText(name);

		payeeViewHolder.setAccountNumber(payee.getAccountNumber());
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
		// Ids are positions, so an item's id changes when items are inserted or removed before it.
		return position;
	}

}
