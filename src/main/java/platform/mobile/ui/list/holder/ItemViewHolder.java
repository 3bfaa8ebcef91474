/*
 * Holds the views of one history row and offers setters that write them. Many setters are aliases
 * for the same view: setSubtitle, setDescription, setSubtextOne and setLine all fill the subtitle
 * line. Text setters go through setLineText, which collapses a line whose text is null or empty,
 * and boolean setters go through show. Both change the same visibility, so the last call on a view
 * wins: setDate("") then setSendDateVisible(true) leaves an empty but visible date line.
 */
package platform.mobile.ui.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.theme.drawables.ButtonStyler;

/**
 * A row of a history list (transfers, payments, loans), bound to layout list_item_history: title,
 * subtitle, amount, date, status, detail and note lines, an icon, a recurring icon, a chevron, the
 * actions, a details section and a divider. A text line with no text is hidden.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * title, titleView and titleText are one TextView under three names, so writing through any of
     * them changes the single title line.
     */
    public final TextView title;
    public final TextView titleView;
    public final TextView titleText;
    public final TextView subtitleView;
    public final TextView amountView;
    public final TextView dateView;
    public final TextView statusView;
    public final TextView detailView;
    public final TextView noteView;
    public final ImageView iconView;
    public final ImageView recurringIconView;
    public final ImageView chevronView;
    public final View actionsView;
    public final View detailsView;
    public final View dividerView;

    /**
     * Looks each view up once in the inflated row so binding does no searching; an id missing from
     * the layout leaves its field null, and the setters for it then throw NullPointerException.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.item_title);
        titleView = title;
        titleText = title;
        subtitleView = itemView.findViewById(R.id.item_subtitle);
        amountView = itemView.findViewById(R.id.item_amount);
        dateView = itemView.findViewById(R.id.item_date);
        statusView = itemView.findViewById(R.id.item_status);
        detailView = itemView.findViewById(R.id.item_detail);
        noteView = itemView.findViewById(R.id.item_note);
        iconView = itemView.findViewById(R.id.item_icon);
        recurringIconView = itemView.findViewById(R.id.item_recurring_icon);
        chevronView = itemView.findViewById(R.id.item_chevron);
        actionsView = itemView.findViewById(R.id.item_actions);
        detailsView = itemView.findViewById(R.id.item_details);
        dividerView = itemView.findViewById(R.id.item_divider);
    }

    /** Shows the text on the line, or hides the line when there is none. */
    public static void setLineText(TextView view, CharSequence text) {
        // The text is set even when the line is about to be hidden, so a reused holder never keeps
        // the previous row's text on a hidden line.
        view.setText(text);
        // GONE rather than INVISIBLE, so a hidden line takes no space and the lines below it move
        // up.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the view. */
    public static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(CharSequence text) {
        // Unlike the other text setters, this never hides the title, even for null or empty text.
        title.setText(text);
    }

    public void setSubtitle(CharSequence text) {
        setLineText(subtitleView, text);
    }

    public void setDescription(CharSequence text) {
        setLineText(subtitleView, text);
    }

    public void setSubtextOne(CharSequence text) {
        setLineText(subtitleView, text);
    }

    public void setLine(CharSequence text) {
        setLineText(subtitleView, text);
    }

    public void setAmount(CharSequence text) {
        setLineText(amountView, text);
    }

    public void setAmountText(CharSequence text) {
        setLineText(amountView, text);
    }

    public void setDate(CharSequence text) {
        setLineText(dateView, text);
    }

    public void setSentDate(CharSequence text) {
        setLineText(dateView, text);
    }

    public void setSendDateText(CharSequence text) {
        setLineText(dateView, text);
    }

    /**
     * Changes only visibility; called after setSendDateText it can show a date line that
     * setLineText just hid.
     */
    public void setSendDateVisible(boolean visible) {
        show(dateView, visible);
    }

    public void setStatus(CharSequence text) {
        setLineText(statusView, text);
    }

    public void setDetail(CharSequence text) {
        setLineText(detailView, text);
    }

    public void setSubtextTwo(CharSequence text) {
        setLineText(detailView, text);
    }

    public void setDeliveryDate(CharSequence text) {
        setLineText(detailView, text);
    }

    public void setMemo(CharSequence text) {
        setLineText(detailView, text);
    }

    public void setNote(CharSequence text) {
        setLineText(noteView, text);
    }

    public void setRecurrenceText(CharSequence text) {
        setLineText(noteView, text);
    }

    /**
     * Like setSendDateVisible, this overrides the visibility that setRecurrenceText or setNote
     * chose.
     */
    public void setRecurrenceVisible(boolean visible) {
        show(noteView, visible);
    }

    /** Shows the named image as the row's icon; no name hides the icon. */
    public void setIcon(String imageName) {
        // Null and empty names are treated alike: the icon is hidden and no image is requested.
        if (imageName == null || imageName.isEmpty()) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // A new ButtonStyler is made on every call and given the view and the image name.
            new ButtonStyler().applyImage(iconView, imageName);
        }
    }

    public void setIconVisible(boolean visible) {
        show(iconView, visible);
    }

    /**
     * setRecurring and showRecurringIcon both toggle only the recurring icon; neither touches the
     * note line that setRecurrenceText fills.
     */
    public void setRecurring(boolean recurring) {
        show(recurringIconView, recurring);
    }

    public void showRecurringIcon(boolean visible) {
        show(recurringIconView, visible);
    }

    public void showChevron(boolean visible) {
        show(chevronView, visible);
    }

    public void setArrowVisible(boolean visible) {
        show(chevronView, visible);
    }

    public void setActionsVisible(boolean visible) {
        show(actionsView, visible);
    }

    public void setActionVisible(boolean visible) {
        show(actionsView, visible);
    }

    public void setDetailsVisible(boolean visible) {
        show(detailsView, visible);
    }

    public void setDividerVisible(boolean visible) {
        show(dividerView, visible);
    }
}
