/*
 * Holds the views of one payee row and sends each setter to one of them. Several setter names
 * share a target: four write the subtitle line and three write the detail line, so if more than
 * one setter of a group is called for a row, the last call's text is what shows. Text lines go
 * through ItemViewHolder.setLineText, and the action link and icons go through
 * ItemViewHolder.show. setActionText is the exception and writes the action view directly.
 */
package app.mobile.widget.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import platform.mobile.ui.list.holder.ItemViewHolder;

/**
 * A row of a payee list, bound to layout list_item_payee: the name, a subtitle line (account
 * number, e-mail), a detail line (type, phone), the action link (e.g. Pay), a chevron and the
 * scheduled and warning icons. A text line with no text is hidden.
 */
public class PayeeViewHolder extends RecyclerView.ViewHolder {

    /**
     * title, nameText and nameView are the same payee_name view, looked up once, so setting text
     * through any of them changes the one name line.
     */
    public final TextView title;
    public final TextView nameText;
    public final TextView nameView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView actionView;
    public final ImageView chevronView;
    public final ImageView scheduledIconView;
    public final ImageView warningIconView;

    public PayeeViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.payee_name);
        nameText = title;
        nameView = title;
        subtitleView = itemView.findViewById(R.id.payee_subtitle);
        detailView = itemView.findViewById(R.id.payee_detail);
        actionView = itemView.findViewById(R.id.list_item_action);
        chevronView = itemView.findViewById(R.id.payee_chevron);
        scheduledIconView = itemView.findViewById(R.id.payee_scheduled_icon);
        warningIconView = itemView.findViewById(R.id.payee_warning_icon);
    }

    public void setSubtitle(CharSequence text) {
        ItemViewHolder.setLineText(subtitleView, text);
    }

    public void setSubtextOne(CharSequence text) {
        ItemViewHolder.setLineText(subtitleView, text);
    }

    public void setAccountNumber(CharSequence text) {
        ItemViewHolder.setLineText(subtitleView, text);
    }

    public void setEmail(CharSequence text) {
        ItemViewHolder.setLineText(subtitleView, text);
    }

    /**
     * setSubtextTwo, setTypeText and setPhone all write detailView, so a phone set after a type
     * replaces it.
     */
    public void setSubtextTwo(CharSequence text) {
        ItemViewHolder.setLineText(detailView, text);
    }

    public void setTypeText(CharSequence text) {
        ItemViewHolder.setLineText(detailView, text);
    }

    public void setPhone(CharSequence text) {
        ItemViewHolder.setLineText(detailView, text);
    }

    /**
     * Sets the text without the line helper, so empty text does not hide the action view; its
     * visibility stays as setActionVisible last left it.
     */
    public void setActionText(CharSequence text) {
        actionView.setText(text);
    }

    public void setActionVisible(boolean visible) {
        ItemViewHolder.show(actionView, visible);
    }

    /**
     * Like setActionVisible, the show methods only toggle visibility through ItemViewHolder.show
     * and never change the image itself.
     */
    public void showChevron(boolean visible) {
        ItemViewHolder.show(chevronView, visible);
    }

    public void showScheduledIcon(boolean visible) {
        ItemViewHolder.show(scheduledIconView, visible);
    }

    public void showWarningIcon(boolean visible) {
        ItemViewHolder.show(warningIconView, visible);
    }
}
