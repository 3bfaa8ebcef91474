package core.mobile.ui.retail.batch.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import core.mobile.common.model.batch.BatchItem;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

import rx.subjects.PublishSubject;

/**
 * Rows of a batch payment to confirm: a hold check box, the payee name and the amount (zero for a
 * prenote batch). A tap on a row asks to edit it ({@link #editClicks}); changing its check box
 * updates the item and is reported on {@link #checkChanges}.
 */
public class BatchAdapter extends BaseAdapter {

    public List<BatchItem> items;

    /** True for a prenote (zero amount test) batch. */
    public boolean prenote;

    /** Emits the item whose row was tapped. */
    public final PublishSubject<BatchItem> editClicks = PublishSubject.create();

    /** Emits the item whose hold check box changed. */
    public final PublishSubject<BatchItem> checkChanges = PublishSubject.create();

    public BatchAdapter(final List<BatchItem> items) {
        this.items = items;
    }

    public void setItems(final List<BatchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the item with the same id by this one.
     */
    public void updateItem(final BatchItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id != null && items.get(i).id.equals(item.id)) {
                items.set(i, item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BatchItem getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    parent.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.addView(new CheckBox(parent.getContext()));
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new TextView(parent.getContext()));
        }
        final BatchItem item = items.get(position);
        final CheckBox hold = (CheckBox) row.getChildAt(0);
        final TextView name = (TextView) row.getChildAt(1);
        final TextView amount = (TextView) row.getChildAt(2);
        final int textColor = AppStrings.instance.getColor(R.string.alias_io_form_value_text_color_txt);
        name.setTextColor(textColor);
        amount.setTextColor(textColor);

        name.setText(item.name);
        final BigDecimal shown = prenote || item.amount == null ? BigDecimal.ZERO : item.amount;
        amount.setText(NumberFormat.getCurrencyInstance().format(shown));

        hold.setOnCheckedChangeListener(null);
        hold.setChecked(item.hold);
        hold.setOnCheckedChangeListener((button, checked) -> {
            item.hold = checked;
            checkChanges.onNext(item);
        });
        row.setOnClickListener(v -> editClicks.onNext(item));
        return row;
    }
}
