package app.mobile.widget.list.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

/**
 * A row of a merchant list with its logo, bound to layout list_item_payee_with_image: name,
 * subtitle, logo, accent bar and favourite star.
 */
public class PayeeWithImageViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView subtitleView;
    public final ImageView logoView;
    public final View accentView;
    public final ImageView favoriteView;

    public PayeeWithImageViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.payee_name);
        subtitleView = itemView.findViewById(R.id.payee_subtitle);
        logoView = itemView.findViewById(R.id.payee_logo);
        accentView = itemView.findViewById(R.id.payee_accent);
        favoriteView = itemView.findViewById(R.id.payee_favorite);
    }
}
