/*
 * Holds the views of one transaction list row, looked up once by id when the holder is built, so
 * binding code reaches them through final fields without searching the row again.
 */
package app.ui.transactions;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

/**
 * The views of one transaction row (layout list_item_transaction): summary line, the details
 * section with the check image, the menu button and the attended check box.
 */
public class TransactionRowHolder {

    public final View itemView;
    public final TextView descriptionView;
    public final TextView dateView;
    public final TextView amountView;
    public final View detailsLayout;
    public final ImageView checkImageView;
    public final TextView checkImageLabel;
    public final View menuButton;
    public final CheckBox checkBox;

    /**
     * Each field takes the view with the matching id inside itemView; findViewById returns null
     * when the row's layout lacks that id, so such a field stays null.
     */
    public TransactionRowHolder(final View itemView) {
        this.itemView = itemView;
        descriptionView = itemView.findViewById(R.id.transaction_description);
        dateView = itemView.findViewById(R.id.transaction_date);
        amountView = itemView.findViewById(R.id.transaction_amount);
        detailsLayout = itemView.findViewById(R.id.transaction_details);
        checkImageView = itemView.findViewById(R.id.transaction_check_image);
        checkImageLabel = itemView.findViewById(R.id.transaction_check_image_label);
        menuButton = itemView.findViewById(R.id.transaction_menu_button);
        checkBox = itemView.findViewById(R.id.transaction_attended);
    }
}
