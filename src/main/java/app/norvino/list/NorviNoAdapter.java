/*
 * Binds the deposit list: each DepositImage in items becomes one row shown through a
 * DepositImageViewHolder that shares the adapter's activity and image service. Each bind copies
 * the item and its position into the holder, then sets every item-dependent view again, because a
 * recycled holder still shows the previous item. Rows alternate background colors by position.
 * Batch deposits and single deposit images get different titles and fields. A row bound while its
 * item is expanded loads its thumbnails if the front one is still empty.
 */
package app.norvino.list;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.app.norvino.NorviNoActivity;

import app.sami.DepositPresenter;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import data.model.deposits.DepositImage;
import app.mobile.util.format.AmountFormatter;

import java.text.ParseException;
import java.util.List;

/**
 * Adapter for the deposit images list.
 */
public class NorviNoAdapter extends RecyclerView.Adapter {
    /**
     * The items.
     */
    public List<DepositImage> items;
    /**
     * The deposit image service.
     */
    public DepositPresenter imageService;
    /**
     * The activity.
     */
    public NorviNoActivity activity;

    /**
     * Default constructor.
     *
     * @param items        the items to display.
     * @param imageService the content service.
     * @param activity     the activity we are created in.
     */
    public NorviNoAdapter(final List<DepositImage> items, final DepositPresenter imageService, final NorviNoActivity activity) {
        this.items = items;
        this.imageService = imageService;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_image_list_item, parent, false);
        // Every holder gets the same activity and service, and only bind-time fields differ
        // between rows.
        return new DepositImageViewHolder(this.activity, this.imageService, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder fbHolder, final int position) {
        final DepositImageViewHolder holder = (DepositImageViewHolder) fbHolder;
        // Item and position must be set first, because every later line and the holder's click
        // handlers read them.
        holder.item = items.get(position);
        holder.position = position;
        // offsetView is shown only for "type_deposit_image" and titleSpacerView for every other
        // type, so exactly one of the two is visible.
        holder.offsetView.setVisibility(holder.item.type.equals("type_deposit_image") ? View.VISIBLE : View.GONE);
        holder.titleSpacerView.setVisibility(holder.item.type.equals("type_deposit_image") ? View.GONE : View.VISIBLE);
        holder.expandedWrapper.setVisibility(holder.item.expanded ? View.VISIBLE : View.GONE);
        // An even position gets the even color and an odd position the odd color; for example,
        // position 3 gives 3 % 2 = 1, the odd color.
        holder.listItemView.setBackgroundColor((holder.position % 2) == 0 ? AppStrings.StringResources.getColor(R.string.alias_global_primary_even_cell_backgroundcolor_txt) : AppStrings.StringResources.getColor(R.string.alias_global_primary_odd_cell_backgroundcolor_txt));

        final ButtonStyler buttonStyler = new ButtonStyler();
        buttonStyler.style(holder.placeholderIcon, R.string.alias_transactionslist_accessory_img);

        // Each branch sets both the text and the visibility of every title and routing view, so a
        // row recycled from the other type keeps nothing stale.
        if (holder.item.type.equals("type_batch_deposit")) {
            holder.titleView.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_deposit_title_txt));
            holder.titleView.setTypeface(null, Typeface.BOLD);
            holder.titleValueView.setText("");
            holder.titleValueView.setVisibility(View.GONE);
            holder.routingLabel.setVisibility(View.GONE);
            holder.routingValueView.setText("");
            holder.routingValueView.setVisibility(View.GONE);
        } else {
            holder.titleView.setText(AppStrings.StringResources.getString(R.string.alias_norvino_batch_cell_depositimage_title_txt));
            holder.titleView.setTypeface(null, Typeface.NORMAL);
            // checkNumber is passed through the format string from the string resources.
            holder.titleValueView.setText(String.format(AppStrings.StringResources.getString(R.string.alias_norvino_checkitem_value_txt), holder.item.checkNumber));
            holder.titleValueView.setVisibility(View.VISIBLE);
            holder.routingLabel.setVisibility(View.VISIBLE);
            holder.routingValueView.setText(holder.item.routingNumber);
            holder.routingValueView.setVisibility(View.VISIBLE);
        }

        // The paperclip and description appear only for a batch with a non-null transaction; any
        // other item hides all three views.
        if (holder.item.type.equals("type_batch_deposit") && ((holder.item.transaction != null))) {

            if (holder.item.transaction.hasAttachment()) {
                new ButtonStyler().style(holder.paperclipIcon, R.string.alias_history_item_paperclip_icon_img);
                holder.paperclipIcon.setVisibility(View.VISIBLE);
            } else {
                holder.paperclipIcon.setVisibility(View.GONE);
            }

            holder.expandedDescriptionLabel.setVisibility(View.VISIBLE);
            holder.expandedDescriptionView.setVisibility(View.VISIBLE);
            holder.expandedDescriptionView.setText(holder.item.transaction.getDescription());
        } else {
            holder.expandedDescriptionLabel.setVisibility(View.GONE);
            holder.expandedDescriptionView.setVisibility(View.GONE);
            holder.paperclipIcon.setVisibility(View.GONE);
        }

        holder.dateSmallView.setText(holder.item.getDate());

        try {
            // The amount string is parsed, then formatted; if parsing throws a ParseException,
            // both views show the amount exactly as stored.
            holder.amountView.setText(AmountFormatter.format(AmountFormatter.parse(holder.item.amount)));
            holder.expandedAmountView.setText(AmountFormatter.format(AmountFormatter.parse(holder.item.amount)));

        } catch (final ParseException e) {
            holder.amountView.setText(holder.item.amount);
            holder.expandedAmountView.setText(holder.item.amount);
        }

        holder.expandedDateView.setText(holder.item.getDate());
        holder.expandedAccountView.setText(holder.item.accountNumber);

        // Only expanded items whose front thumbnail has no drawable trigger a load at bind time,
        // and loadThumbnails checks both views again before requesting.
        if (holder.item.expanded) {
            if (holder.thumbnailFrontView.getDrawable() == null) {
                holder.loadThumbnails();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
