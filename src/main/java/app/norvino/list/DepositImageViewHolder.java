/*
 * Holds the views of one deposit row and its expandable details panel, and handles that row's
 * clicks. Tapping the row, or choosing the details entry in the three-dot menu, flips the item's
 * expanded flag. Expanding calls loadThumbnails, which asks the image loader for the front
 * thumbnail by key alone. If the loader's listener gets a call to its r-taking override, one
 * deposit request is sent, batch or single depending on the item type. Its JSON reply fills both
 * thumbnails, with keys paired with the "F" and "B" strings. The expanded flag lives on the
 * DepositImage, so it survives recycling, while item and position are rebound by the adapter on
 * each bind.
 */
package app.norvino.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.app.norvino.NorviNoActivity;

import app.thumbnail.ThumbnailKey;

import app.sami.DepositPresenter;
import app.service.request.DepositImageBatchRequest;
import app.service.request.DepositImageRequest;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import data.model.deposits.DepositImage;
import app.core.model.response.ImageResponse;
import app.login.holder.ValueHolder;

import e.b.a.p.n.r;
import e.b.a.t.e_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viewholder for deposit item within adapter.
 */
public class DepositImageViewHolder extends RecyclerView.ViewHolder {

    public View listItemView;

    public View offsetView;

    public View titleSpacerView;

    public TextView titleView;

    public TextView titleValueView;

    public TextView dateSmallView;

    public TextView amountView;

    public ImageView placeholderIcon;

    public ImageView paperclipIcon;

    public TextView expandedAmountView;

    public TextView expandedDateView;

    public TextView expandedAccountView;

    public TextView expandedDescriptionView;

    public ImageView thumbnailFrontView;

    public ImageView thumbnailBackView;

    public TextView routingValueView;

    public ConstraintLayout expandedWrapper;

    public TextView expandedDescriptionLabel;

    public TextView routingLabel;

    /**
     * The adapter sets this on every bind; the thumbnail and menu clicks open the viewer at this
     * index.
     */
    public int position;

    /**
     * The flag belongs to the holder, not the item, so it carries over when the adapter binds this
     * holder to another item.
     */
    public boolean imagesRequested;

    /**
     * The bound item.
     */
    public DepositImage item;
    /**
     * The activity.
     */
    public NorviNoActivity activity;
    /**
     * The deposit image service.
     */
    public DepositPresenter imageService;

    /**
     * Click listeners registered here read this.item and this.position when the click happens, not
     * when they are created, so they follow whatever the adapter bound last.
     */
    public DepositImageViewHolder(final NorviNoActivity activity, final DepositPresenter imageService, final View itemView) {
        super(itemView);
        this.activity = activity;
        this.imageService = imageService;

        this.listItemView = itemView.findViewById(R.id.deposit_images_list_item);
        this.offsetView = itemView.findViewById(R.id.deposit_image_offset);
        this.titleSpacerView = itemView.findViewById(R.id.deposit_images_title_spacer);
        this.titleView = itemView.findViewById(R.id.deposit_images_title);
        this.titleValueView = itemView.findViewById(R.id.deposit_images_title_value);
        this.dateSmallView = itemView.findViewById(R.id.deposit_images_date_small);
        this.amountView = itemView.findViewById(R.id.deposit_images_amount);
        this.placeholderIcon = itemView.findViewById(R.id.deposit_images_image_placeholder_icon);
        this.paperclipIcon = itemView.findViewById(R.id.deposit_images_paperclip_icon);
        this.expandedAmountView = itemView.findViewById(R.id.deposit_images_expanded_amount_value);
        this.expandedDateView = itemView.findViewById(R.id.deposit_images_expanded_date_value);
        this.expandedAccountView = itemView.findViewById(R.id.deposit_images_expanded_account_number_value);
        this.expandedDescriptionView = itemView.findViewById(R.id.deposit_images_expanded_description_value);
        this.thumbnailFrontView = itemView.findViewById(R.id.deposit_images_expanded_thumbnail);
        this.thumbnailBackView = itemView.findViewById(R.id.deposit_image_hidden_back);
        this.expandedWrapper = itemView.findViewById(R.id.deposit_images_expanded_view_wrapper);
        // threeDot is only styled; clicks go to its click wrapper, and the popup is anchored to a
        // separate anchor view.
        final ImageView threeDot = itemView.findViewById(R.id.deposit_images_three_dot);
        this.expandedDescriptionLabel = itemView.findViewById(R.id.deposit_images_expanded_description_label);
        // These label texts do not depend on the item, so they are set once per holder instead of
        // on every bind.
        this.expandedDescriptionLabel.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_cell_description_txt));
        this.routingLabel = itemView.findViewById(R.id.deposit_images_routing_label);
        this.routingLabel.setText(AppStrings.StringResources.getString(R.string.alias_norvino_batch_cell_routing_txt));
        this.routingValueView = itemView.findViewById(R.id.deposit_images_routing_value);

        final TextView expandedAmountLabel = itemView.findViewById(R.id.deposit_images_expanded_amount_label);
        expandedAmountLabel.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_cell_amount_txt));
        final TextView expandedDateLabel = itemView.findViewById(R.id.deposit_images_expanded_date_label);
        expandedDateLabel.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_cell_date_txt));
        final TextView expandedAccountLabel = itemView.findViewById(R.id.deposit_images_expanded_account_number_label);
        expandedAccountLabel.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_cell_account_num_txt));
        final TextView expandedImageDescription = itemView.findViewById(R.id.deposit_images_expanded_thumbnail_description);
        expandedImageDescription.setText(AppStrings.StringResources.getString(R.string.alias_deposits_batch_expandbuttonlabel_txt));

        final ButtonStyler buttonStyler = new ButtonStyler();
        buttonStyler.style(threeDot, R.string.alias_history_item_extended_menu_button_img);

        this.listItemView.setOnClickListener(v -> {
            toggleExpanded();
        });

        // Only the front thumbnail opens the viewer; the back thumbnail view gets no listener.
        this.thumbnailFrontView.setOnClickListener(v -> {
            activity.openImageViewer(this.position);
        });

            itemView.findViewById(R.id.deposit_images_three_dot_click_wrapper).setOnClickListener(v -> {
                final PopupMenu popup;
                // A new popup is built on each click, so its entries reflect the item's current
                // state: the attachment entry appears only for a batch whose transaction has an
                // attachment, the details entry only while collapsed, and the viewer entry always.
                // For example, an expanded single deposit image shows only the viewer entry.
                popup = new PopupMenu(activity, itemView.findViewById(R.id.deposit_images_three_dot_anchor));

                if (this.item.type.equals("type_batch_deposit")) {
                    if ((this.item.transaction != null) && (this.item.transaction.hasAttachment())) {
                        popup.getMenu().add(AppStrings.StringResources.getString(R.string.alias_deposit_images_menu_view_attached_image_txt)).setOnMenuItemClickListener(item -> {
                            // Passes the item's id, not its position, to the activity.
                            activity.showMessage(this.item.id);
                            return false;
                        });
                    }
                }

                if (!this.item.expanded) {
                    popup.getMenu().add(AppStrings.StringResources.getString(R.string.alias_deposits_batch_deposit_details_menu_txt)).setOnMenuItemClickListener(item -> {
                        toggleExpanded();
                        return false;
                    });
                }

                popup.getMenu().add(AppStrings.StringResources.getString(R.string.alias_norvino_buttonlabel_txt)).setOnMenuItemClickListener(item -> {
                    activity.openImageViewer(this.position);
                    return false;
                });

                popup.show();

            });
        }

    /**
     * Toggle the expanded/collapsed state.
     */
    public final void toggleExpanded() {
        // Visibility is read from the flag before it flips: an expanded item is hidden, then
        // marked collapsed, and a collapsed item is shown, then marked expanded.
        this.expandedWrapper.setVisibility(this.item.expanded ? View.GONE : View.VISIBLE);
        this.item.expanded = !this.item.expanded;

        if (this.item.expanded) {
            // Only expanding loads thumbnails; collapsing leaves any loaded drawables in place.
            loadThumbnails();
        }

    }

    /**
     * Loads the thumbnails.
     */
    public final void loadThumbnails() {
        //if either drawable hasn't been set yet, load the thumbnails
        if ((this.thumbnailFrontView.getDrawable() == null) || (this.thumbnailBackView.getDrawable() == null)) {

            // Only the front thumbnail is loaded here, by key alone; the back view is filled only
            // by a reply handler, so it stays empty, and this check stays true, until a reply
            // succeeds.
            e.b.a.c_2.a(activity)
                .a(new ThumbnailKey(this.item.getImageKey(true), null))
                .b(new e_2() {

                    @Override
                    public boolean a(r e,
                                     Object model,
                                     e.b.a.t.j.i_2 target,
                                     boolean isFirst) {
                        // imagesRequested stops repeat calls from sending duplicate server
                        // requests. It is cleared once a successful response has been handled.
                        if (!imagesRequested) {
                            // The flag is set before the request goes out, so a second call to
                            // this override during the same request sends nothing.
                            imagesRequested = true;

                            final j.e_2 imageObservable;
                            final j.o.b_2<ImageResponse> handle;

                            //if its a batch
                            if (item.type.equals("type_batch_deposit")) {
                                //make batch request.
                                imageObservable = imageService.sendRequest(new DepositImageBatchRequest(new ValueHolder<>(null), new ValueHolder<>(null), item.id), true).a(imageService.getTransformer());
                                // Batch replies go to loadFrontImages and all other types to
                                // loadBackImages, although both methods fill both thumbnails in
                                // the same way.
                                handle = result -> loadFrontImages(result);
                            } else {
                                imageObservable = imageService.sendRequest(new DepositImageRequest(item.id), true).a(imageService.getTransformer());
                                handle = result -> loadBackImages(result);
                            }

                            imageObservable.c((j.o.b_2<ImageResponse>) handle);
                        }

                        return true;
                    }

                    @Override
                    public boolean a(Object resource,
                                     Object model,
                                     e.b.a.t.j.i_2 target,
                                     e.b.a.p.a_2 dataSource,
                                     boolean isFirst) {
                        return false;
                    }

                }).a(this.thumbnailFrontView);

        }
    }

    /**
     * Fills both thumbnails from the response body. The value under "F" goes to the front view and
     * the value under "B" goes to the back view. A failed result leaves imagesRequested set.
     */
    public void loadFrontImages(ImageResponse result) {
        // Both views are filled from a single parsed reply, and the flag is cleared on each path
        // after a successful result.
        if (result.isSuccess()) {
            JSONObject object = null;
            try {
                // If the body is not a JSON object, the flag is cleared and the thumbnails are
                // left unchanged, so a later load can send a new request.
                object = new JSONObject(result.getBody());
            } catch (final JSONException e) {
                e.printStackTrace();
                this.imagesRequested = false;
                return;
            }

            try {
                // A missing "F" makes getString throw before the back line runs, while a missing
                // "B" leaves the front thumbnail already updated.
                e.b.a.c_2.a(activity).a(new ThumbnailKey(this.item.getImageKey(true), object.getString("F"))).a(this.thumbnailFrontView);
                e.b.a.c_2.a(activity).a(new ThumbnailKey(this.item.getImageKey(false), object.getString("B"))).a(this.thumbnailBackView);
                this.imagesRequested = false;
            } catch (JSONException e) {
                e.printStackTrace();
                this.imagesRequested = false;
            }
        }
    }

    /**
     * Handles replies for non-batch items; each step matches loadFrontImages, including how
     * imagesRequested is handled.
     */
    public void loadBackImages(ImageResponse result) {
        if (result.isSuccess()) {
            JSONObject object = null;
            try {
                object = new JSONObject(result.getBody());
            } catch (final JSONException e) {
                e.printStackTrace();
                this.imagesRequested = false;
                return;
            }

            try {
                e.b.a.c_2.a(activity).a(new ThumbnailKey(this.item.getImageKey(true), object.getString("F"))).a(this.thumbnailFrontView);
                e.b.a.c_2.a(activity).a(new ThumbnailKey(this.item.getImageKey(false), object.getString("B"))).a(this.thumbnailBackView);
                this.imagesRequested = false;
            } catch (JSONException e) {
                e.printStackTrace();
                this.imagesRequested = false;
            }
        }
    }
}
