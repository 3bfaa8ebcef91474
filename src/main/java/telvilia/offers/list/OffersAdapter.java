package telvilia.offers.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortevik.DH21377.R;

import app.core.model.services.rewards.offers.Offer;
import app.core.resources.StringResources;
import telvilia.offers.TelviLiaOffersFragment;

import java.util.List;

/**
 * Adapter for Buzz Points offers list.
 */
public class OffersAdapter extends BaseAdapter {
    /**
     * Holds the list it is given, not a copy. The pager adapter replaces the whole adapter when a
     * list changes.
     */
    public final TelviLiaOffersFragment fragment;
    public List<Offer> offers;

    public OffersAdapter(TelviLiaOffersFragment fragment, List<Offer> offers) {
        this.fragment = fragment;
        this.offers = offers;
    }

    @Override
    public int getCount() {
        return this.offers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.offers.get(position);
    }

    public Offer getOffer(int position) {
        return this.offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not stable when the list changes.
        return position;
    }

    /**
     * The cell view is reused since the number of cells may be many more than the number of visible
     * cells. We retrieve the cell view needed and populate it with the corresponding current
     * offer's data.
     *
     * @param position Index of the desired offer item in the offers list.
     * @param cellView A recycled cell view, or null when a new one has to be inflated.
     * @param container A ViewGroup where the cell will ultimately rest.
     * @return The view object to place in the list.
     */
    @Override
    public View getView(final int position, View cellView, ViewGroup container) {
        // A recycled cell carries its holder in the view tag, which is set when the cell is first
        // inflated.
        OfferViewHolder holder;
        if (cellView != null) {
            holder = (OfferViewHolder) cellView.getTag();
        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            cellView = inflater.inflate(R.layout.buzz_points_offers_list_item, null);
            cellView.setBackgroundColor(StringResources.instance.getColor(
                    R.string.alias_global_primarycellbackgroundcolor_txt));
            // creates view holder and stores off values
            holder = new OfferViewHolder(this, cellView);
            cellView.setTag(holder);
        }

        // bind the saved state icon to the current position, also for recycled cells
        holder.savedStateImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners are reattached on every call and look up the offer at click time. The
                // icon unsaves a saved offer and saves an unsaved one, while tapping the cell
                // opens details.
                if (getOffer(position).isSaved()) {
                    OffersAdapter.this.fragment.onOfferDetailRequested(getOffer(position));
                } else {
                    OffersAdapter.this.fragment.onOfferTapped(getOffer(position));
                }
            }
        });

        // specify what happens on click for this cell view
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load the offer details
                OffersAdapter.this.fragment.onOfferSelected(getOffer(position));
            }
        });

        holder.bind(this.offers.get(position));

        return cellView;
    }
}
