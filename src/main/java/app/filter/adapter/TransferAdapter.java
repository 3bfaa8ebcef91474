/*
 * Binds payment rows and narrows them in two ways: applyFilter matches each payment against a
 * PaymentFilter synchronously, and applyTextFilter passes a text query to a TransferFilter built
 * over the same transfers list. Each filter first copies transfers into unfilteredTransfers unless
 * the other kind of filter has already run, so the copy holds the list as it was before the first
 * filter of either kind. Results reach the list through setItems.
 */
package app.filter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;
import app.mobile.core.model.payment.Originator;
import app.mobile.core.model.payment.Payment;
import app.mobile.core.model.payment.PaymentFilter;
import app.mobile.core.model.schedule.Recurrence;
import app.filter.TransferFilter;
import app.core.service.strings.AppStrings;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.mobile.widget.list.ListAdapter;
import platform.mobile.ui.list.holder.ItemViewHolder;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends ListAdapter {

	public boolean textFilterApplied;
	public boolean advancedFilterApplied;
	public List<Payment> unfilteredTransfers;
	public List<Payment> filteredTransfers;
	public final List<Payment> transfers;
	private TransferFilter textFilter;

    public TransferAdapter(List<Payment> data) {
        super(data);
        adapterType = AdapterType.TRANSFER;
        transfers = data;
    }

    public void applyFilter(PaymentFilter filter) {
    	if (!textFilterApplied) {
    		unfilteredTransfers = new ArrayList<>(transfers);
    	}
    	// Every payment starts as a match and each non-null criterion can only narrow it, so a
    	// filter whose criteria are all null keeps every payment.
    	filteredTransfers = new ArrayList<>();
    	for (Payment payment : transfers) {
    		boolean found = true;
    		Originator o = payment.originator;
    		if (filter.name != null) {
    			// This is a case-sensitive substring match on the first name, the last name or the
    			// joined full name, so the query "Ann Le" matches "Ann" plus "Lee".
    			found = o.firstName.contains(filter.name.text)
    				|| o.lastName.contains(filter.name.text)
    				|| (o.firstName + " " + o.lastName).contains(filter.name.text);
    		}
    		if (filter.email != null) {
    			found &= (o.email != null && o.email.contains(filter.email.text));
    		}
    		// Both sides are reduced to digits first, so "+1 (555) 010" becomes "1555010", which
    		// contains the query "555-01" once it is reduced to "55501"; a null originator phone
    		// never matches.
    		if (filter.phone != null) {
    			// Compare digits only
    			found &= (o.phone != null && o.phone.replaceAll("[^\\d]", "").contains(filter.phone.text.replaceAll("[^\\d]", "")));
    		}
    		if (filter.amount != null) {
    			// min acts as a strict upper bound, and a min of zero disables it; max is a strict
    			// lower bound. With min 100 and max 20, an amount of 50 passes, while 100 and 20
    			// both fail. With min 0 and max 20, any amount above 20 passes.
    			found &= filter.amount.min.compareTo(BigDecimal.ZERO) == 0 || payment.amount.compareTo(filter.amount.min) < 0;
    			found &= payment.amount.compareTo(filter.amount.max) > 0;
    		}
    		if (filter.status != null) { 
    			found &= filter.status.text.equalsIgnoreCase(payment.status);
    		}
    		if (filter.date != null) {
    			// startDate takes precedence, and when it is set, modifiedDate and endDate are
    			// ignored. Otherwise the payment date must lie in the inclusive range from
    			// modifiedDate to endDate, and if either of those is null the date criterion does
    			// not narrow the list.
    			if (filter.date.startDate != null) {
    				found &= DateFormatter.isSameOrAfter(filter.date.startDate, payment.date);
    			} else if (filter.date.modifiedDate != null && filter.date.endDate != null){
    				found &= filter.date.modifiedDate.compareTo(payment.date) <= 0 && filter.date.endDate.compareTo(payment.date) >= 0; 
    			}
    		}
    		if (found) {
    			filteredTransfers.add(payment);
    		}
    	}
    	// Replaces the shown items with the matches; the flag is set only after the list has been
    	// built.
    	setItems(filteredTransfers);
    	advancedFilterApplied = true;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        Payment payment = (Payment) item;
        // Read on every bind, so a change to the config affects rows bound after it: the
        // originator's names become the title when the flag is on, and the merchant name when it
        // is off.
        boolean showContactDetails = App.instance.getConfig().settings.display.showContactDetails;
        Originator payeeData = payment.originator;
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String title = showContactDetails
				? String.format("%s %s", payeeData.firstName, payeeData.lastName)
				: payment.merchant.name;
	    itemViewHolder.titleView.setText(title);
        itemViewHolder.setLine(payment.status + " " + payment.getTypeLabel());
        itemViewHolder.setAmount(AmountFormatter.format(payment.amount));
        itemViewHolder.setDate(DateFormatter.format(payment.date));

        String memoText;
        // A non-empty memo is shown after the localized invoice label and a space; otherwise the
        // description is shown instead.
        if (!payment.memo.isEmpty()) {
			StringBuilder builder = new StringBuilder();
	    	StringUtils.appendLocalized(AppStrings.instance, R.string.alias_ralrovel_makepaymentinvoicelabel_txt, builder, " ");
	    	String memoLabel = builder.append(payment.memo).toString();
			memoText = memoLabel;
        } else {
            memoText = payment.description;
        }

        itemViewHolder.setMemo(memoText);

        itemViewHolder.iconView.setVisibility(payment.merchant.favorite ? View.VISIBLE : View.GONE);

		Recurrence recurrence = payment.recurrence;
        // Rows are recycled, so both branches set the icon and the note; a schedule that is not
        // None shows its label as the note.
        if (!recurrence.schedule.isNone) {
            itemViewHolder.setIconVisible(true);
            itemViewHolder.setNote(recurrence.schedule.label);
        } else {
            itemViewHolder.setIconVisible(false);
            itemViewHolder.setNote("");
        }
        itemViewHolder.setDetailsVisible(true);
    }

	public void applyTextFilter(CharSequence query) {
		if (!advancedFilterApplied) {
			unfilteredTransfers = new ArrayList<>(transfers);
		}
		// TransferFilter is created once and reused; Filter.filter runs the match on a worker
		// thread and publishes later on the UI thread, so textFilterApplied is already true before
		// the results arrive.
		if (textFilter == null) {
			textFilter = new TransferFilter(this, transfers);
		}
		textFilter.filter(query);
		textFilterApplied = true;
	}
}
