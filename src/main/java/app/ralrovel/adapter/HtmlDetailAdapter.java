/*
 * Shows each approval item's HTML content in a list row: the adapter casts the item and holder,
 * loads the item's content into the holder's web view, then makes the content view visible.
 */
package app.ralrovel.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bank.data.model.approval.ApprovalItem;
import app.bank.ui.list.ListAdapter;
import app.bank.ui.list.holder.HtmlViewHolder;

import java.util.List;

public class HtmlDetailAdapter extends ListAdapter {

    public HtmlDetailAdapter(List items) {
        super(items);
        this.type = AdapterType.APPROVAL;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts throw ClassCastException if the list holds other item types or another holder
        // is bound.
        ApprovalItem details = (ApprovalItem) item;
        HtmlViewHolder detailHolder = (HtmlViewHolder) holder;

        String html = details.content;
        detailHolder.webView.loadDataWithBaseURL(
                null, html, "text/html", "UTF-8", null);

        detailHolder.contentView.setVisibility(View.VISIBLE);
    }
}
