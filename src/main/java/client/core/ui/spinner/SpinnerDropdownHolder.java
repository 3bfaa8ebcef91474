package client.core.ui.spinner;

import android.view.View;
import android.widget.TextView;

import com.dortevik.DH21377.R;

/**
 * The views of a spinner dropdown row (layout spinner_dropdown_item): its label.
 */
public class SpinnerDropdownHolder {

    public final TextView text;

    public SpinnerDropdownHolder(View view) {
        this.text = view.findViewById(R.id.text_one);
    }
}
