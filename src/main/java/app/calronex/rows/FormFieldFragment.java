package app.calronex.rows;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Base fragment for a form row. The row keeps its state in its arguments bundle.
 */
public abstract class FormFieldFragment<T extends Serializable, V extends View> extends Fragment implements FormField<T, V>, core.platform.ui.form.FormComponent<T> {

    /** Validators that can be registered by external clients to change the default behavior of {@link #validate()} */
    public List<FieldValidator> validators = new LinkedList<>();

    /* Optional label set through {@link #setCustomLabel(String)} */
    public String customLabel;

    /**
     * Default constructor. Initializes storage bundle.
     */
    public FormFieldFragment() {
        // A new fragment has no arguments yet, so every setter below has a bundle to write into.
        // Anything stored in it is lost if setArguments later replaces the bundle, as the row
        // factories do right after construction.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Applies the stored visibility and background color once the view exists.
     */
    @Override
    public void onStart() {
        // Visibility and color are reapplied here because the view is rebuilt when the fragment is
        // re-created, while the arguments bundle is kept. Applying the color also writes the
        // fallback color into the arguments.
        super.onStart();

        /** Apply visibility flag */
        if (getView() != null && getArguments() != null) {
            // The fallback matches none of the three visibility constants, so a row whose
            // visibility was never stored keeps the view's own visibility.
            switch (getArguments().getInt("visibility", -12937917)) {

                case View.GONE:
                    getView().setVisibility(View.GONE);
                    break;

                case View.INVISIBLE:
                    getView().setVisibility(View.INVISIBLE);
                    break;

                case View.VISIBLE:
                    getView().setVisibility(View.VISIBLE);
                    break;

                default:
                    /** No visibility stored - leave the view as it is */
                    break;
            }

            /** Apply background color */
            setBackgroundColor2(getArguments().getInt("background_color",
                    AppStrings.STRINGS
                            .getColor(R.string.alias_io_form_row_background_color_txt)
                            .intValue()));
        }
    }

    /**
     * Hides the left icon of this row.
     */
    public void hideLeftIcon() {
        // Before the view exists this does nothing, and the hidden state is not stored, so it has
        // to be repeated after the view is rebuilt.
        if (getView() == null) return;

        final View leftIcon = getView().findViewById(R.id.left_icon);
        if (leftIcon != null) (leftIcon).setVisibility(View.GONE);

    }

    /**
     * Adds a validator to this field. Calling this will override the default implementation, which
     * can be overridden with {@link #getValidator()}.
     * @param validator The validator to use when checking the value of this field in {@link #validate()}.
     */
    public void addValidator(final FieldValidator<T, V> validator) {
        // Once any validator is added, validate no longer consults getValidator.
        validators.add(validator);
    }

    /**
     * If validation is disabled, then {@link #validate()} will return true.
     */
    public void setValidationEnabled(final boolean isEnabled){
        // Relies on the bundle created in the constructor; validation stays on while the key was
        // never set.
        getArguments().putBoolean("do_validation", isEnabled);
    }

    /**
     * Stores whether the row takes input and applies it to the view if there is one.
     */
    public void setEnabled(final boolean enabled) {
        getArguments().putBoolean("enabled", enabled);
        if (getView() != null) getView().setEnabled(enabled);
    }

    /**
     * Stores the visibility of the row and applies it to the view if there is one.
     */
    @Override
    public void setVisibility2(final int visibility){
        // Stored first so onStart can reapply it to a rebuilt view; before the view exists only
        // the stored value changes.
        getArguments().putInt("visibility", visibility);
        if (getView() != null){
            getView().setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the whole row (same as {@link #setVisibility2(int)}).
     */
    public void setRowVisibility(final int visibility) {
        setVisibility2(visibility);
    }

    /**
     * Sets the row's value; unlike setValue it takes null to clear it.
     */
    public void setCurrentValue(@Nullable final T value) {
        setPayload(value);
    }

    /**
     * Makes the validator the only one this row checks in {@link #validate()}.
     */
    public void setValidator(final FieldValidator<T, V> validator) {
        validators.clear();
        validators.add(validator);
    }

    /**
     * Sets the payload that {@link #getPayload()} will return.
     */
    public void setPayload(final T payload) {
        getArguments().putSerializable("payload", payload);
    }

    /**
     * Provide an override to the default label for this widget.
     */
    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    /**
     * Sets the value of this field.
     */
    @Override
    public abstract void setValue(@NonNull final T value);

    /**
     * Stores the label of this widget.
     */
    public void setWidgetLabel(@NonNull final String payload) {
        final Bundle args = getArguments();
        args.putString("widget_label", payload);
    }

    /**
     * Sets the background color for this component in CalroNex if it is desired to differentiate an
     * item that requires the user's attention.
     */
    public void setBackgroundColor2(final int backgroundColor) {
        getArguments().putInt("background_color", backgroundColor);
        if (getView() != null) getView().setBackgroundColor(backgroundColor);
    }

    /**
     * @return the visibility of the view, or the stored visibility if there is no view
     */
    public int getVisibility3(){
        // With no view and nothing stored this yields 0, which equals View.VISIBLE.
        return getView() != null ? getView().getVisibility() : getArguments().getInt("visibility");
    }

    @Override
    public boolean isShown2() {
        // View.isShown is true only when the view and all its ancestors are visible and attached
        // to a window, so a row without a view counts as hidden and passes validation.
        return getView() != null && getView().isShown();
    }

    /**
     * Returns the current value of the widget.
     */
    @Override
    public abstract T getValue();

    /**
     * Uses custom label if it has been set otherwise uses the default label for the parent class.
     */
    public String getLabel() {
        // Only a null custom label falls back to getDefaultLabel.
        return customLabel != null ? customLabel : getDefaultLabel();
    }

    /**
     * Default label to use when showing the widget.
     */
    @NonNull
    public abstract String getDefaultLabel();

    /**
     * Default validator when no custom validators have been added with {@link #addValidator(FieldValidator)}.
     */
    @Nullable
    public abstract FieldValidator<T, V> getValidator();

    /**
     * View that is passed to the validators to show an error.
     */
    public abstract V getErrorView();

    /**
     * Checks if {@link #isShown2()} returns true. If so, then the current value of the widget will
     * be compared against all {@link #addValidator(FieldValidator)}s that have been supplied. If
     * there are no validators provided for this field, then {@link #getValidator()} will be
     * executed to produce a default validator. Every validator that is violated shows its error;
     * checking stops at the first violated validator whose {@link FieldValidator#isInvalid()} is true.
     *
     * If {@link #isShown2()} returns false, then true will be returned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean validate() {

        boolean isValid = true;

        // Hidden rows and rows with validation disabled skip every check and count as valid.
        if (isShown2() && getArguments().getBoolean("do_validation", true)) {

            final T value = getValue();
            final V errorView = getErrorView();
            final FieldValidator<T, V> defaultValidator = getValidator();

            // The default validator runs only when no validators were added; if none were added
            // and there is no default, the empty loop leaves the row valid.
            if (!validators.isEmpty() || defaultValidator == null) {

                for (final FieldValidator<T, V> validator : validators) {

                    // A violated validator whose isInvalid is false still shows its error and
                    // marks the row invalid, but checking goes on so later validators can show
                    // theirs too.
                    if (validator.isViolatedBy(value)) {
                        validator.showError(errorView);
                        isValid = false;
                        if (validator.isInvalid()) return false;
                    }
                }
            } else if (defaultValidator.isViolatedBy(value)) {
                defaultValidator.showError(errorView);
                isValid = false;
                if (defaultValidator.isInvalid()) return false;
            }
        }

        return isValid;
    }

    /**
     * Returns the stored payload, or null if it is not of the expected type.
     */
    @SuppressWarnings("unchecked")
    public T getPayload() {
        try {
            // A payload that was never stored yields null.
            return (T) getArguments().getSerializable("payload");
        } catch (final ClassCastException ignored) {
            return null;
        }
    }

    /**
     * Hides the separator of this row.
     */
    public void hideSeparator() {
        // Like hideLeftIcon, this is not stored and does nothing before the view exists.
        if (getView() == null) return;

        final View separator = getView().findViewById(R.id.l_separator);
        if (separator != null) (separator).setVisibility(View.GONE);

    }
}
