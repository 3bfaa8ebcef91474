package app.bank.ui.list.holder;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

/**
 * A row showing an HTML detail, bound to layout list_item_html_detail: the web view and the
 * content section around it.
 */
public class HtmlViewHolder extends RecyclerView.ViewHolder {

    public final WebView webView;
    public final View contentView;

    public HtmlViewHolder(View itemView) {
        super(itemView);
        webView = itemView.findViewById(R.id.html_detail_web_view);
        contentView = itemView.findViewById(R.id.html_detail_content);
    }
}
