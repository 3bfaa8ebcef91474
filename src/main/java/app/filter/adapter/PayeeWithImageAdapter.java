/*
 * Binds merchant rows with a name, an optional alias subtitle, a logo and a favorite marker, and
 * filters them by text through a PayeeWithImageFilter that publishes its matches via setItems.
 * filteredPayees starts as a copy of the full list and is copied again on each text filter.
 */
package app.filter.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lib.mobile.model.data.moxpay.Merchant;
import app.core.domain.banking.support.view.utils.Analytics;
import app.filter.PayeeWithImageFilter;
import app.mobile.widget.list.ListAdapter;
import app.mobile.widget.list.holder.PayeeWithImageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PayeeWithImageAdapter extends ListAdapter<Merchant> {

    public final List<Merchant> payees;
    public List<Merchant> filteredPayees;
    public boolean textFilterApplied;
    private PayeeWithImageFilter textFilter;

    public PayeeWithImageAdapter(List<Merchant> data) {
        super(data);
        adapterType = AdapterType.PAYEE_WITH_IMAGE;
        payees= data;
        filteredPayees = new ArrayList<>(data);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        Merchant payee = (Merchant) item;
        PayeeWithImageViewHolder imageViewHolder = (PayeeWithImageViewHolder) holder;
        imageViewHolder.nameView.setText(payee.name);
        // Holders are recycled, so the subtitle is hidden or shown explicitly on every bind rather
        // than only when an alias exists.
        if (payee.alias == null) {
            imageViewHolder.subtitleView.setVisibility(View.GONE);
        }
        else {
            imageViewHolder.subtitleView.setVisibility(View.VISIBLE);
            imageViewHolder.subtitleView.setText(payee.alias);
        }

        String imageUrl = payee.logoUrl;
        imageViewHolder.logoView.setVisibility(View.VISIBLE);
        // The logo view is made visible and loadImage is called for every row, with an empty
        // string when logoUrl is null.
        if (imageUrl != null) {
            Analytics.loadImage(imageViewHolder.logoView, imageUrl);
        }
        else {
            Analytics.loadImage(imageViewHolder.logoView, "");
        }
        imageViewHolder.accentView.setVisibility(View.VISIBLE);
        // The favorite marker is set both ways so that a recycled row does not keep another
        // merchant's marker.
        imageViewHolder.favoriteView.setVisibility(payee.favorite  ? View.VISIBLE : View.GONE);
    }

	public void applyTextFilter(CharSequence query) {
		filteredPayees = new ArrayList<>(payees);
		// Built once over payees and reused; results arrive asynchronously, after
		// textFilterApplied has been set.
		if (textFilter == null) {
			textFilter = new PayeeWithImageFilter(this, payees);
		}
		textFilter.filter(query);
		textFilterApplied = true;
	}
}
