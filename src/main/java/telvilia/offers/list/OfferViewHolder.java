/*
 * Holds the views of one offer row and fills them from an Offer. The constructor finds the views,
 * sending several lookups through a_2.a with a string resource and the view found before. It also
 * sets the fixed expiration label text. bind then sets the icon, vendor, title, expiration date
 * and saved-state icon. OffersAdapter keeps one holder in each inflated row's tag and calls bind
 * on each getView.
 */
package telvilia.offers.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.services.rewards.offers.Offer;
import app.core.resources.StringResources;
import app.core.theme.drawables.ButtonStyler;

import e.a.a.a.a_2;
import e.b.a.c_2;

/**
 * View holder for Buzz Points offers list, providing performance and UI benefits.
 */
public class OfferViewHolder {

    // UI
    public final ImageView iconView;
    public final TextView vendorNameView;
    public final TextView offerTitleView;
    public final TextView expirationLabelView;
    public final TextView expirationDateView;
    public final ImageView savedStateImageView;
    /**
     * One helper per holder, used only to set the saved-state icon in bind.
     */
    public final ButtonStyler stateIconHelper = new ButtonStyler();
    /**
     * Used in bind to reach the fragment's activity, which is passed to c_2.a along with the icon
     * URL and the icon view.
     */
    public OffersAdapter adapter;

    public OfferViewHolder(OffersAdapter adapter, View cellView) {
        this.adapter = adapter;
        this.iconView = (ImageView) cellView.findViewById(R.id.offer_icon);
        this.vendorNameView = (TextView) cellView.findViewById(R.id.vendor_name);
        this.offerTitleView = (TextView) a_2.a(
                StringResources.instance, R.string.alias_telvilia_descriptive_text_color_txt,
                this.vendorNameView, cellView, R.id.offer_title
        );
        this.expirationLabelView = (TextView) a_2.a(
                StringResources.instance, R.string.alias_telvilia_descriptive_text_color_txt,
                this.offerTitleView, cellView, R.id.expiration_label
        );
        a_2.a(
                StringResources.instance, R.string.alias_telvilia_descriptive_text_color_txt,
                this.expirationLabelView
        );
        // The label is the same for every row, so it is set once here and not in bind.
        this.expirationLabelView.setText(
                StringResources.instance.getString(R.string.alias_buzz_points_offers_expiration_date_label_txt)
        );
        this.expirationDateView = (TextView) cellView.findViewById(R.id.expiration_date);
        this.savedStateImageView = (ImageView) a_2.a(
                StringResources.instance, R.string.alias_telvilia_descriptive_text_color_txt,
                this.expirationDateView, cellView, R.id.saved_state_image
        );
    }

    /**
     * A view whose value is null keeps whatever a recycled row showed before, because each text is
     * set only when it is non-null.
     */
    public void bind(Offer offer) {
        String iconUrl = offer.getImageUrl();
        // The icon is skipped when the offer has no URL or the layout has no icon view.
        if (iconUrl != null && this.iconView != null) {
            c_2
                    .a(this.adapter.fragment.getActivity())
                    .a(iconUrl)
                    .a(this.iconView);
        }

        if (offer.getVendorName() != null) {
            this.vendorNameView.setText(offer.getVendorName());
        }

        if (offer.getTitle() != null) {
            this.offerTitleView.setText(offer.getTitle());
        }

        if (offer.getExpirationDate() != null) {
            this.expirationDateView.setText(offer.getExpirationDate());
        }

        // The state icon is chosen on every bind, so a recycled row never keeps the previous
        // offer's icon.
        if (offer.isSaved()) {
            this.stateIconHelper.applyIcon(this.savedStateImageView,
                    R.string.alias_buzz_points_offers_saved_offer_icon_img);
        } else {
            this.stateIconHelper.applyIcon(this.savedStateImageView,
                    R.string.alias_buzz_points_offers_unsaved_offer_icon_img);
        }

    }
}
