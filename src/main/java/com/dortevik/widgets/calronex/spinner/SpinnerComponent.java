package com.dortevik.widgets.calronex.spinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.core.theme.drawables.DrawableCallback;
import app.common.core.ui.widgets.effects.fields.FieldHighlighter;
import app.calronex.rows.FormField;
import app.calronex.rows.RowType;
import app.common.ioform.rows.fields.FormFragment;
import app.common.ioform.style.FieldState;
import app.common.login.DefaultEqualityCheck;
import app.common.login.compare.EqualityCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A generic spinner component which will allow selection of a single item from a dataset
 */
public final class SpinnerComponent<T> extends FormFragment<T, Spinner> {

    //Icon states for the left view
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] UNCHECKED_STATE_SET = {-android.R.attr.state_checked};
    public final j.v.f_2<T, T> selectionSubject = j.v.c_2.n();
    public ItemAdapter<T, ?> adapter = new ItemAdapter<>();
    // how to determine equality between two elements
    public EqualityCheck<? super T> matcher = new DefaultEqualityCheck();
    public Spinner spinner;
    public TextView label;
    public TextView infoText;
    public View wrapper;
    public ImageView leftIcon;
    public TextView errorView;
    public Drawable spinnerBackground;
    public View bottomDivider;
    public CharSequence hint;
    public Parcelable savedState;

    /**
     * @param label      The string value you would like to display to the user
     * @param dataLoader The {@link ItemRenderer} which will be used to render the data
     */
    public static <T> SpinnerComponent<T> newInstance(CharSequence label,
            ItemRenderer<? super T, ?> dataLoader, ItemRenderer<? super T, ?> dropdownDataLoader,
            RowType rowType) {
        SpinnerComponent<T> site = new SpinnerComponent<>();

        Bundle arguments = new Bundle();
        site.setArguments(arguments);

        arguments.putCharSequence("label_text", label);
        arguments.putSerializable("data_loader", dataLoader);
        arguments.putSerializable("dropdown_data_loader", dropdownDataLoader);
        // A null row type falls back to SPINNER_GENERIC.
        arguments.putSerializable("entry_type",
                rowType == null ? RowType.SPINNER_GENERIC : rowType);

        return site;
    }

    /**
     * Set The Loader Factory
     *
     * @param dataLoader The loader to be applied
     */
    public void setDataLoader(ItemRenderer<? super T, ?> dataLoader) {
        // The raw cast is needed because the adapter's view type is a wildcard.
        adapter.viewFactory = (ItemRenderer) dataLoader;
        adapter.notifyDataSetChanged();
    }

    /**
     * set an aritrary comparator for selecting values programmatically
     */
    public void setMatcher(EqualityCheck<? super T> matcher) {
        this.matcher = matcher;
    }

    /**
     * Checks the selection with this rule before the row's own ones; a rule that is not advisory
     * stops the check when it is broken.
     */
    @SuppressWarnings("unchecked")
    public void setMatcher(lib.banking.view.form.SpinnerField.SpinnerMatcher rule) {
        validators.add(0, rule);
    }

    /**
     * Sets The Data
     *
     * @param data The data to place in the spinner
     */
    public void setData(List<? extends T> data) {
        adapter.items = (List<T>) data;
        // visibleItems is a copy of the data, with null at index 0 when the null item is on, while
        // items stays the caller's list. With the null item, spinner position 1 is items.get(0),
        // but getDataItem takes an index into items.
        adapter.visibleItems = new ArrayList<>(data);
        if (adapter.showNullItem) {
            adapter.visibleItems.add(0, null);
        }
        if (spinner != null) {
            applyAdapterState(spinner, adapter, savedState);
        }

        //Data has changed we need to refresh the view
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setWidgetVisibility(int visibility) {
        final androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // GONE and INVISIBLE are handled the same way. Any other value throws.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE: {
                transaction.hide(this);
            }
            break;
            case View.VISIBLE: {
                transaction.show(this);
            }
            break;
            default: {
                throw new IllegalArgumentException(
                        "unknown visibility value - " + visibility);
            }
        }
        transaction.commit();
    }

    /**
     * Set The Loader Factory
     *
     * @param dropdownDataLoader The dropdown loader to be applied
     */
    public void setDropdownDataLoader(ItemRenderer<? super T, ?> dropdownDataLoader) {
        adapter.dropDownViewFactory = (ItemRenderer) dropdownDataLoader;
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets whether or not the spinner is enabled
     */
    public void setEnabled(boolean enabled) {
        applyEnabledState(spinner, enabled);
    }

    /** Whether the user may change the selection (same as {@link #setEnabled(boolean)}). */
    public void setEditable(boolean editable) {
        setEnabled(editable);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    /**
     * Gets The Data Item At The Specified Position
     *
     * @param position The position in which the item will reside
     */
    public T getDataItem(int position) {
        return adapter.items.get(position);
    }

    /**
     * Sets the info text color
     */
    public void setInfoTextColor(int color) {
        infoText.setTextColor(color);
    }

    /**
     * Sets the info text at the bottom of the widget
     */
    public void setInfoText(CharSequence infoText) {
        // Null hides the info text instead of showing it empty. This needs the view to have been
        // created.
        if (infoText == null) {
            this.infoText.setVisibility(View.GONE);
        } else {
            this.infoText.setVisibility(View.VISIBLE);
            this.infoText.setText(infoText);
        }
    }

    public void selectFirst() {
        if (spinner != null) {
            spinner.setSelection(0);
        } else {
            // Before the view exists, the selection is deferred until the lifecycle reports
            // CREATE_VIEW.
            lifecycle().a(bindToLifecycle()).k(lifecycle -> lifecycle == e.l.a.i.b_2.CREATE_VIEW)
                    .k()
                    .a(() -> spinner.setSelection(0));
        }
    }

    public boolean isSpinnerEnabled() {
        return spinner.isEnabled();
    }

    public void hideBottomDivider() {
        bottomDivider.setVisibility(View.GONE);
    }

    public void hideIcon() {
        leftIcon.setVisibility(View.GONE);
    }

    public void hideLabel() {
        if (label != null) {
            label.setVisibility(View.GONE);
        } else {
            // The same deferral as selectFirst, applied to hiding the label.
            lifecycle().a(bindToLifecycle()).k(lifecycle -> lifecycle == e.l.a.i.b_2.CREATE_VIEW)
                    .k()
                    .a(() -> label.setVisibility(View.GONE));
        }
    }

    /**
     * Shows the error message, or clears the error when it is null
     */
    public void setError(CharSequence errorMessage) {
        // A null message restores the normal highlight, the label color and a hidden error line.
        if (errorMessage == null) {
            FieldHighlighter.applyState(getContext(), FieldState.NORMAL, wrapper);
            label.setTextColor(AppStrings.instance.getColor(R.string.alias_io_form_label_text_color_txt));
            errorView.setVisibility(View.GONE);
        } else {
            FieldHighlighter.applyState(getContext(), FieldState.ERROR, wrapper);
            label.setTextColor(getResources().getColor(R.color.design_textinput_error_color_light));
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMessage);
        }
    }

    public void setNullItemEnabled(boolean enabled) {
        adapter.showNullItem = enabled;
        // Rebuilding from items, rather than editing visibleItems, keeps at most one null entry
        // however often this is toggled.
        adapter.visibleItems = new ArrayList<>(adapter.items);
        if (enabled) {
            adapter.visibleItems.add(0, null);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            RowType type = (RowType) args.getSerializable("entry_type");
            if (type != null) {
                applyIconsForType(type);
            }
        }
    }

    public void setSelectedPosition(int position) {
        spinner.setSelection(position);
    }

    /**
     * Set The label to the specified value
     *
     * @param labelText The text to apply to the label
     */
    public void setLabelText(CharSequence labelText) {
        // The label is also written to the arguments so a recreated view shows it.
        if (getArguments() != null) {
            getArguments().putCharSequence("label_text", labelText);
        }
        label.setText(labelText);
    }

    @Override
    public boolean isDisplayed() {
        return getView() != null && getView().isShown();
    }

    // region Lifecycle

    @Override
    public Spinner getFieldView() {
        return spinner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final AppStrings strings = AppStrings.instance;
        View rootView = inflater.inflate(R.layout.io_form_widget_spinner, container, false);

        rootView.setBackgroundColor(strings.getColor(R.string.alias_io_form_row_background_color_txt));


        // On first creation the label comes from the arguments written by newInstance or
        // setLabelText.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        leftIcon = rootView.findViewById(R.id.left_icon);

        // Initialize The Label
        label = rootView.findViewById(R.id.label);
        label.setTextColor(strings.getColor(R.string.alias_io_form_label_text_color_txt));
        if (savedInstanceState != null) {
            label.setText(savedInstanceState.getCharSequence("label_text"));
        }

        // Initialize The Info
        infoText = rootView.findViewById(R.id.info_text);

        // Initialize The Error TextView
        errorView = rootView.findViewById(R.id.error_txt);
        errorView.setTextColor(getResources().getColor(R.color.design_textinput_error_color_light));
        errorView.setVisibility(View.GONE);

        // Initialize The Spinner Elements
        wrapper = rootView.findViewById(R.id.spinner_wrapper);
        spinner = rootView.findViewById(R.id.value);


        spinnerBackground = spinner.getBackground();

        // Set The Adapter
        spinner.setAdapter(adapter);

        applyAdapterState(spinner, adapter, savedState);

        // Forward the selected item to the selection subject
        Spinner selectionSource = spinner;
        d.b0.w.c(selectionSource, "view == null");
        j.e_2.a(new e.f.a.b.c_2(selectionSource))
                .a(bindToLifecycle())
                .a(50L, TimeUnit.MILLISECONDS)
                .i(position -> {
                    // Position -1, meaning nothing is selected, and any lookup failure both become
                    // null, so subscribers see null as "no selection".
                    try {
                        return position.intValue() != -1
                                ? adapter.visibleItems.get(position.intValue()) : null;
                    } catch (Exception e) {
                        String message = "SpinnerComponent: " + label.getText();
                        e.toString();
                        return null;
                    }
                })
                .a(j.m.c.a_2.a())
                .a((j.f_2) selectionSubject);

        //Observe the spinner updates
        selectionSubject.c(selected -> {
            // The icon is checked for a real selection and unchecked for the null item. Any
            // selection event clears a shown error.
            leftIcon.setImageState(selected == null ? UNCHECKED_STATE_SET : CHECKED_STATE_SET,
                    false);
            //Clear error if it exists
            setError(null);
        });

        // Initialize the Divider
        bottomDivider = rootView.findViewById(R.id.bottom_divider);
        bottomDivider.setBackgroundColor(strings.getColor(R.string.alias_io_form_separator_color_txt));
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Spinner state is kept only while no data has arrived, and setData restores it
            // through applyAdapterState once the items exist. Items themselves are not saved, so
            // the data has to be set again after recreation.
            if (adapter.items.size() == 0) {
                savedState = savedInstanceState.getParcelable("spinner_state");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putCharSequence("label_text", label.getText());
        outState.putSerializable("data_loader", adapter.viewFactory);
        outState.putSerializable("dropdown_data_loader", adapter.dropDownViewFactory);
        outState.putParcelable("spinner_state", spinner.onSaveInstanceState());
    }

    // endregion


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments;

        // Saved state takes precedence over the creation arguments. onSaveInstanceState writes the
        // same renderer keys, so either source works.
        if (savedInstanceState == null) {
            arguments = getArguments();
        } else {
            arguments = savedInstanceState;
        }

        // Extract Arguments
        if (arguments != null) {

            // Set The Data Loader If It Is Set
            ItemRenderer dataLoader =
                    (ItemRenderer) arguments.getSerializable("data_loader");
            if (dataLoader != null) {
                setDataLoader(dataLoader);
            }

            // Set The Dropdown Data Loader If It Is Set
            ItemRenderer dropdownDataLoader =
                    (ItemRenderer) arguments
                            .getSerializable("dropdown_data_loader");
            if (dropdownDataLoader != null) {
                setDropdownDataLoader(dropdownDataLoader);
            }

        }

        addValidator(createValidator());

    }

    public final void applyAdapterState(Spinner spinner, ItemAdapter<T, ?> adapter,
            Parcelable savedState) {
        // Disable The Spinner Unless More Than One Item Can Be Selected
        applyEnabledState(spinner, adapter.getCount() > 1);

        if (savedState != null) {
            spinner.onRestoreInstanceState(savedState);
        }
    }

    public final void applyEnabledState(Spinner spinner, boolean enabled) {
        spinner.setEnabled(enabled);
        if (enabled) {
            spinner.setBackground(spinnerBackground);
            if (getView() != null) {
                getView().setBackgroundColor(
                        AppStrings.instance.getColor(R.string.alias_io_form_row_background_color_txt));
                TextView label = getView().findViewById(R.id.label);
                label.setBackground(new ColorDrawable(
                        AppStrings.instance.getColor(R.string.alias_io_form_row_background_color_txt)));
            }

        } else {
            spinner.setBackground(null);
            int color = AppStrings.instance.getColor(R.string.alias_io_form_non_editable_color_col);
            // Forces full opacity, so the non-editable color is opaque whatever alpha the
            // configured value carries.
            color |= 0xFF000000;
            if (getView() != null) {
                getView().setBackgroundColor(color);
                TextView label = getView().findViewById(R.id.label);
                label.setBackground(new ColorDrawable(color));
            }
        }
    }

    @Override
    public T getValue() {
        // The selected item comes from visibleItems, so the null placeholder yields null, which
        // the validator reports as missing.
        return (T) spinner.getSelectedItem();
    }

    @Override
    public void setValue(T item) {
        Spinner spinner = this.spinner;
        EqualityCheck<? super T> matcher = this.matcher;

        // The first item the matcher accepts is selected. If nothing matches, the current
        // selection stays as it is.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (matcher.matches(item, (T) spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /** The message shown when nothing is selected; null for the general required-field text. */
    public String requiredMessage;

    public void setRequiredMessage(String requiredMessage) {
        this.requiredMessage = requiredMessage;
    }

    public FormField.FieldValidator<T, Spinner> createValidator() {

        return new FormField.FieldValidator() {
            @Override
            public boolean isViolatedBy(Object fieldValue) {
                return fieldValue == null;
            }

            @Override
            public void showError(View errorView) {
                Spinner reference = (Spinner) errorView;
                String errorMessage = requiredMessage != null ? requiredMessage : AppStrings.instance.getString(
                        R.string.alias_io_form_required_field_error_message_txt);
                if (errorMessage != null) {
                    // The error is shown twice: as a highlight on the spinner and as the text
                    // below it. The message is stored as the hint first.
                    FieldHighlighter.highlightError(spinner, errorMessage, 200L);

                    setHint(errorMessage);
                    setError(hint);
                }
            }

            @Override
            public boolean isInvalid() {
                // This validator always reports itself as invalid, unlike the one in
                // NumberComponent.
                return true;
            }

        };
    }


    // region Getters

    public List<T> getData() {
        return adapter.items;
    }

    // endregion

    /**
     * This method is used to retrieve a stream of the selected spinner item that can be disposed
     *
     * @return an Observable that can be disposed.
     */
    public j.e_2<T> getSelectionStream() {
        return selectionSubject.b();
    }

    /** Same as {@link #getSelectionStream()}. */
    public j.e_2<T> valueChanges() {
        return getSelectionStream();
    }

    /** Whether the user may pick another item; same as {@link #setEnabled(boolean)}. */
    /** Which account list this spinner offers; kept in the arguments so it survives re-creation. */
    public void setDataSource(app.calronex.accounts.AccountSource dataSource) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putSerializable("data_source", dataSource);
    }

    public void setSelectable(boolean selectable) {
        setEnabled(selectable);
    }

    /** Whether the user may pick another item; same as {@link #setEnabled(boolean)}. */
    public void setSelectionEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void applyIconsForType(RowType type) {
        if (type != RowType.BLANK) {
            int activeRes = type.activeIconRes;
            int inActiveRes = type.inactiveIconRes;
            ButtonStyler styler = new ButtonStyler();
            DrawableCallback<ImageView> callback = (drawable, view) -> {
                view.setVisibility(View.VISIBLE);
                view.setImageDrawable(drawable);
            };
            int[][] states = new int[][]{CHECKED_STATE_SET,
                    UNCHECKED_STATE_SET,};
            int[] drawableAliases = {activeRes, inActiveRes};
            // Each state set pairs with the alias at the same index: checked with the active icon,
            // unchecked with the inactive one.
            if (states.length != drawableAliases.length) {
                throw new IllegalArgumentException(
                        "The number of state configurations should match the number of drawable aliases. "
                                + states.length + " configurations were provided with "
                                + drawableAliases.length + " aliases");
            }
            List<String> aliases = new ArrayList<>();
            for (int aliasRes : drawableAliases) {
                aliases.add(styler.resources.getString(aliasRes));
            }
            styler.applyStateDrawables(leftIcon, callback, states, aliases);

        }
    }

    public int getVisibilityValue() {
        // Visibility is derived from the fragment's hidden state, matching setWidgetVisibility.
        return isHidden() ? View.GONE : View.VISIBLE;
    }

    /**
     * Implemented By Classes Wishing To Render Spinner Content
     */
    public interface ItemRenderer<Data, DataView extends View> extends Serializable {

        /**
         * Binds the empty (null) item to the view
         *
         * @param dataView The view which should be updated to reflect the data
         */
        default void bindNullView(DataView dataView) {
            resetView(dataView);
        }

        /**
         * Same as {@link #bindNullView}, under the name some renderers implement.
         */
        default void resetView(DataView dataView) {
            bindEmptyView(dataView);
        }

        /**
         * Same as {@link #bindNullView}, under the name some renderers implement.
         */
        default void bindEmptyView(DataView dataView) {
        }

        /**
         * Binds the data to the view
         *
         * @param data The data to associate to the view
         * @param view The view which should be updated to reflect the data
         */
        void bindView(Data data, DataView view);

        /**
         * Creates The View To Hold The Information
         *
         * @param context The current context
         * @return A new instance of the view
         */
        DataView createView(Context context, ViewGroup viewGroup);

    }

    /**
     * Spinner Adapter Wrapper Which Allows Generic Content
     */
    public static final class ItemAdapter<Data, DataView extends View> extends BaseAdapter {

        public ItemRenderer<? super Data, DataView> viewFactory;
        public ItemRenderer<? super Data, DataView> dropDownViewFactory;

        public List<Data> items;
        public List<Data> visibleItems;
        public boolean showNullItem;

        public ItemAdapter() {
            items = Collections.emptyList();
            visibleItems = new ArrayList<>();
        }

        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // When no dropdown renderer is set, the dropdown rows use the main renderer.
            return obtainView(true, position, convertView, parent,
                    dropDownViewFactory == null ? viewFactory : dropDownViewFactory);
        }

        public Data getItem(int position) {
            return visibleItems.get(position);
        }

        public long getItemId(int position) {
            // All rows report id 0.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            return obtainView(false, position, convertView, parent, viewFactory);
        }


        public final View obtainView(boolean dropDownView, int position, View convertView,
                ViewGroup parent,
                ItemRenderer<? super Data, DataView> itemRenderer) {

            // A recycled NullItemView cannot be bound by the renderer, so a fresh view is created
            // in its place.
            if (convertView == null || convertView instanceof NullItemView) {
                convertView = itemRenderer.createView(parent.getContext(), parent);
            }

            // Position 0 is the null placeholder only when showNullItem is set. The dropdown shows
            // a bare NullItemView there, while the closed spinner asks the renderer to bind its
            // null view.
            if (position == 0 && showNullItem) {
                if (dropDownView) {
                    convertView = new NullItemView(parent.getContext());
                } else {
                    itemRenderer.bindNullView((DataView) convertView);
                }
            } else {
                itemRenderer.bindView(visibleItems.get(position), (DataView) convertView);
            }

            return convertView;
        }

        //Custom View to represent the NULL item if the user wishes to show it
        public static final class NullItemView extends View {

            public NullItemView(Context context) {
                super(context);
            }
        }
    }

}
