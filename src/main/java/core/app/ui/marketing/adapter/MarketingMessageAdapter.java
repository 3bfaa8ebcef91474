/*
 * Feeds a RecyclerView one TextView card per message. onCreateViewHolder builds a bare card and
 * sizes it, and onBindViewHolder fills the card from the list and sets the message's displayed
 * flag. The list passed in is kept as given, not copied.
 */
package core.app.ui.marketing.adapter;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.model.marketing.MarketingMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The marketing messages of the sidebar, one page-wide card each (swiped sideways); a message is
 * marked displayed once its card is shown.
 */
public class MarketingMessageAdapter extends RecyclerView.Adapter<MarketingMessageAdapter.MessageHolder> {

    public final List<MarketingMessage> messages;

    public MarketingMessageAdapter(final List<MarketingMessage> messages) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.messages = messages != null ? messages : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final TextView view = new TextView(parent.getContext());
        // Turns 16 dp into pixels for the current screen, e.g. 32 px at a density of 2.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        // The card takes the parent's measured width so that one card fills one page. Before the
        // parent is laid out its width is 0, and the card falls back to MATCH_PARENT.
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextColor(AppStrings.instance.getColor(R.string.alias_dashboard_headerfontcolor_txt));
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageHolder holder, final int position) {
        final MarketingMessage message = messages.get(position);
        holder.text.setText(String.valueOf(message));
        // Set on every bind, so a card scrolled back into view sets it again. The flag only ever
        // goes to true here.
        message.displayed = true;
    }

    /** Holds one message card. */
    public static class MessageHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public MessageHolder(final TextView itemView) {
            super(itemView);
            this.text = itemView;
        }
    }
}
