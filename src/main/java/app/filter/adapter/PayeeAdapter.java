/*
 * Binds customer rows as a full name, an email and a phone, and filters them by text through a
 * PayeeFilter that publishes its matches back through setItems.
 */
package app.filter.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.mobile.core.model.payment.Customer;
import app.filter.PayeeFilter;
import app.mobile.widget.list.ListAdapter;
import app.mobile.widget.list.holder.PayeeViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayeeAdapter extends ListAdapter {
	
	public final List<Customer> items;
	public List<Customer> filteredItems;

	public boolean filterApplied;

	private PayeeFilter payeeFilter;
    
    public PayeeAdapter(List<Customer> items) {
    	super(items);
    	this.items = items;
    	adapterType = AdapterType.PAYEE;
    }
    
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
    	Customer payee = (Customer) item;
    	PayeeViewHolder payeeViewHolder = (PayeeViewHolder) holder;
        
        String name = payee.firstName + " " + payee.lastName; 
        
        payeeViewHolder.nameView.setText(name);
        payeeViewHolder.setEmail(payee.email);
        // A missing phone, or the literal string "null" in any letter case, is shown as empty.
        payeeViewHolder.setPhone(payee.phone == null || payee.phone.equalsIgnoreCase("null") ? "" : payee.phone);
    }

	public void applyTextFilter(CharSequence query) {
		filteredItems = new ArrayList<>(items);
		// The filter is built once over items and then reused; matching runs asynchronously, so
		// filterApplied is already true before the results are published.
		if (payeeFilter == null) {
			payeeFilter = new PayeeFilter(items, this);
		}
		payeeFilter.filter(query);
		filterApplied = true;
	}
}
