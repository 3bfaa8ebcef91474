package app.ui.buttons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import android.content.res.ColorStateList;

import app.core.service.strings.AppStrings;

/**
 * One button of a screen footer. Its type decides its default label and colors; the click
 * listener is kept on the fragment and is not restored after re-creation.
 */
public class ButtonBar extends Fragment {

    /** What the button does, which sets its look. */
    public enum ButtonBarType {
        CONFIRM, DELETE, EDIT, PAY
    }

    /** The button types under their short names. */
    public static final class Type {
        public static final ButtonBarType CONFIRM = ButtonBarType.CONFIRM;
        public static final ButtonBarType DELETE = ButtonBarType.DELETE;
        public static final ButtonBarType EDIT = ButtonBarType.EDIT;
        public static final ButtonBarType PAY = ButtonBarType.PAY;

        private Type() {
        }
    }

    /** Called when the button is clicked. */
    public View.OnClickListener clickListener;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final MaterialButton button = (MaterialButton) inflater.inflate(R.layout.io_form_footer_button, container, false);
        final ButtonBarType type = (ButtonBarType) getArguments().getSerializable("type");
        final String text = getArguments().getString("text");
        button.setText(text != null ? text : AppStrings.instance.getString(defaultTextRes(type)));

        final boolean primary = type == ButtonBarType.CONFIRM || type == ButtonBarType.PAY;
        button.setBackgroundTintList(ColorStateList.valueOf(AppStrings.instance.getColor(primary
                ? R.string.alias_global_v2eformbuttonbackground3color_txt
                : R.string.alias_global_v2eformbuttonbackground2color_txt)));
        button.setTextColor(AppStrings.instance.getColor(R.string.alias_global_v2eformbuttontext1color_txt));

        button.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onClick(v);
        });
        return button;
    }

    /**
     * The label a button of the given type shows when no text was set.
     */
    public static int defaultTextRes(final ButtonBarType type) {
        if (type == null) return R.string.alias_global_usermsgbuttonconfirm_txt;
        switch (type) {
            case DELETE:
                return R.string.alias_global_usermsgbuttoncancel_txt;
            case EDIT:
                return R.string.alias_global_edit_button_label_txt;
            case PAY:
                return R.string.alias_history_item_action_pay_txt;
            default:
                return R.string.alias_global_usermsgbuttonconfirm_txt;
        }
    }

    /**
     * Collects the type, label and click listener of a footer button.
     */
    public static class ButtonBarBuilder {

        public ButtonBarType type = ButtonBarType.CONFIRM;

        /** The label; null for the type's default label. */
        public String text;

        /** The click listener (any one of these names may be set). */
        public View.OnClickListener onClickListener;
        public View.OnClickListener onClick;
        public View.OnClickListener clickListener;
        public View.OnClickListener listener;

        public void setType(final ButtonBarType type) {
            this.type = type;
        }

        public void setTextRes(final int textRes) {
            this.text = AppStrings.instance.getString(textRes);
        }

        public void setTextResource(final int textRes) {
            setTextRes(textRes);
        }

        public void setText(final int textRes) {
            setTextRes(textRes);
        }

        public ButtonBar build() {
            final ButtonBar bar = new ButtonBar();
            final Bundle args = new Bundle();
            args.putSerializable("type", type);
            args.putString("text", text);
            bar.setArguments(args);
            bar.clickListener = onClickListener != null ? onClickListener
                    : onClick != null ? onClick : clickListener != null ? clickListener : listener;
            return bar;
        }
    }

    /**
     * Same as {@link ButtonBarBuilder}.
     */
    public static class Builder extends ButtonBarBuilder {
    }
}
