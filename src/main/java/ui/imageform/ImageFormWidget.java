/*
 * A form row that captures an image: it shows either a hint prompt or, once an image path is set,
 * the label with a thumbnail in an image button, and swaps the entry type's left icon between
 * inactive and active to match. Label, hint suffix, entry type and image path are read from the
 * fragment's arguments, so they must be set before onCreateView; setHintText and setImagePath also
 * update the views when they already exist. Clicks go to one listener on the whole row, and
 * showError shakes whichever of image or hint is visible. The value itself is kept as the form
 * field's payload.
 */
package ui.imageform;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.domain.banking.support.view.utils.Analytics;
import app.login.AppContextProvider;
import app.calronex.rows.FormField.FieldValidator;
import app.calronex.rows.FormFieldFragment;
import app.calronex.rows.RowType;
import app.util.StringUtils;
import e.b.a.c_2;

import static app.core.service.strings.AppStrings.StringResources;

import java.io.File;
import java.io.Serializable;

public class ImageFormWidget<T extends Serializable> extends FormFieldFragment<T, ImageButton> {
    public View clickableView;
    public TextView label;
    public TextView hint;
    public TextView errorText;
    public ImageButton imageButton;
    public View.OnClickListener androidId;
    public ImageView leftIcon;
    public RowType entryType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.io_form_widget_image, container, false);
        this.clickableView = view.findViewById(R.id.clickable_view);
        this.label = (TextView)view.findViewById(R.id.label);
        this.hint = (TextView)view.findViewById(R.id.hint);
        this.imageButton = (ImageButton)view.findViewById(R.id.image_button);
        this.imageButton.setContentDescription(StringResources.getString(R.string.alias_io_form_image_accessibility_txt));
        this.leftIcon = (ImageView)view.findViewById(R.id.left_icon);
        this.errorText = (TextView)view.findViewById(R.id.error_txt);
        // Arguments must already be set, and "entry_type" must hold a RowType, since both branches
        // below call into it.
        this.label.setText(this.getArguments().getString("widget_label"));
        this.label.setTextColor(StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        TextView target;
        String text;
        if (this.getArguments().getString("hint_text") != null) {
            target = this.hint;
            // The hint reads the label followed by the hint text, e.g. label "Front" and hint
            // "(required)" give "Front (required)".
            text = this.getArguments().getString("widget_label") + " " + this.getArguments().getString("hint_text");
        } else {
            target = this.hint;
            text = this.getArguments().getString("widget_label");
        }

        target.setText(text);
        StringUtils.applyTextColor(StringResources, R.string.alias_io_form_value_hint_text_color_txt, this.hint);
        this.errorText.setVisibility(View.GONE);
        this.errorText.setTextColor(this.getResources().getColor(R.color.design_textinput_error_color_light));
        this.entryType = (RowType)this.getArguments().getSerializable("entry_type");
        String imagePath = this.getArguments().getString("image_file");
        // With an image, the label replaces the hint.
        // Without one, the hint shows and the label and image hide.
        if (imagePath != null) {
            this.imageButton.setVisibility(View.VISIBLE);
            this.entryType.applyActiveIcon(this.leftIcon);
            this.hint.setVisibility(View.GONE);
            this.label.setVisibility(View.VISIBLE);
            // Only a bare name is looked up here. A path that is not an existing file is resolved
            // under the app's private files directory.
            if (Analytics.findFile(imagePath) == null) {
                Analytics.fetchFile(imagePath);
            }

            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                imageFile = AppContextProvider.getInstance().getContext().getFileStreamPath(imagePath);
            }

            c_2.c(this.getActivity().getApplicationContext()).a(imageFile).a(this.imageButton);
        } else {
            this.entryType.applyInactiveIcon(this.leftIcon);
            this.hint.setVisibility(View.VISIBLE);
            this.label.setVisibility(View.GONE);
            this.imageButton.setVisibility(View.GONE);
        }

        // A listener set through setClickListener before the view existed is attached here.
        if (this.androidId != null) {
            this.clickableView.setOnClickListener(this.androidId);
        }

        View lSeparator = view.findViewById(R.id.l_separator);
        if (lSeparator != null) {
            // The separator is optional in the layout and is only colored when present.
            lSeparator.setBackgroundDrawable(new ColorDrawable(StringResources.getColor(R.string.alias_io_form_separator_color_txt)));
        }

        return view;
    }

    @Override
    public String getDefaultLabel() {
        return StringResources.getString(R.string.alias_io_form_required_field_error_message_txt);
    }

    /**
     * Keeps the listener so a later onCreateView can attach it, and attaches it at once if the row
     * view already exists.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.androidId = clickListener;
        if (this.clickableView != null) {
            this.clickableView.setOnClickListener(clickListener);
        }

    }

    @Override
    public void setValue(T value) {
        // The value is held by the superclass payload; nothing here changes the image or the hint.
        this.setPayload(value);
    }

    @Override
    public T getValue() {
        return this.getPayload();
    }

    @Override
    public FieldValidator<T, ImageButton> getValidator() {
        return null;
    }

    public void setHintText(String hint) {
        this.getArguments().putString("hint_text", hint);
        if (this.hint != null) {
            // Appends to whatever the hint shows now, while the arguments keep only the latest
            // hint; a view built later starts from the label plus this latest hint.
            String newHint = this.hint.getText().toString().concat(" ").concat(hint);
            this.hint.setText(newHint);
        }

    }

    public void setImagePath(String imagePath) {
        // Saved first so a view created later shows the same state; the view updates below run
        // only when the fragment has a view.
        this.getArguments().putString("image_file", imagePath);
        View view = this.getView();
        if (view != null) {
            // Any error message is hidden on each call, with or without a path.
            this.errorText.setVisibility(View.GONE);
            if (imagePath != null) {
                this.imageButton.setVisibility(View.VISIBLE);
                this.entryType.applyActiveIcon(this.leftIcon);
                this.hint.setVisibility(View.GONE);
                this.label.setVisibility(View.VISIBLE);
                // Unlike onCreateView, this path skips the Analytics.findFile and fetchFile step
                // and only resolves an existing file or a files-directory name.
                File file = new File(imagePath);
                if (!file.exists()) {
                    file = AppContextProvider.getInstance().getContext().getFileStreamPath(imagePath);
                }

                c_2.a(this).c().a(file).a(this.imageButton);
            } else {
                this.entryType.applyInactiveIcon(this.leftIcon);
                this.hint.setVisibility(View.VISIBLE);
                this.label.setVisibility(View.GONE);
                this.imageButton.setVisibility(View.GONE);
            }

        }
    }

    public void showError(String errorMessage) {
        // Must be called after onCreateView, since imageButton, hint and errorText come from it.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this.imageButton.getContext(), R.anim.shake);
        // isShown is true only when the button and all its ancestors are visible, so with no image
        // the hint is shaken and turned the error color instead.
        if (this.imageButton.isShown()) {
            this.imageButton.requestLayout();
            this.imageButton.startAnimation(shakeAnimation);
        } else {
            this.hint.requestLayout();
            this.hint.startAnimation(shakeAnimation);
            this.hint.setTextColor(this.getResources().getColor(R.color.design_textinput_error_color_light));
        }

        // A null or empty message still shakes the view but leaves the error text hidden.
        if (errorMessage != null && !TextUtils.isEmpty(errorMessage)) {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(errorMessage);
        }

    }

    @Override
    public ImageButton getErrorView() {
        return this.imageButton;
    }
}
