package app.calronex.rows;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.address.AutoCompleteAddressComponent;
import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.number.NumberComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.base.fragment.BaseActivity;
import app.core.model.account.Account;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.widget.ReadOnlyFormWidget;
import app.calronex.widget.SwitchFormWidget;
import ui.form.recurrence.RecurrenceFragment;
import ui.form.widget.AutocompleteWidget;
import ui.form.widget.CurrencyWidget;
import com.app.widgets.form.text.NoteFragment;
import app.bank.data.model.navigation.Navigation;
import ui.form.widget.SelectorWidget;
import ui.imageform.ImageFormWidget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.service.strings.AppStrings;
import app.calronex.accounts.AccountSource.AccountRowType;

import java.io.Serializable;
import java.util.List;

/**
 * Use this base class for any screen that requires a scrolling layout.
 */
public abstract class BaseFormActivity extends BaseActivity {

    /**
     * The container the form rows are added to.
     */
    public ViewGroup rowContainer;

    /**
     * The done and delete buttons of the form.
     */
    public MaterialButton doneButton, deleteButton;

    /**
     * The top level scrolling container
     */
    public ScrollView scrollView;

    /** Manages references to child view state */
    public FormRowManager rowManager;

    /** True from a fresh creation until the first start */
    public boolean initialLoad;

    /**
     * Sets up the layout, the row manager and the buttons.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.io_form_activity);

        // Found before initLayout because every add method reads the container's id at call time.
        rowContainer = findViewById(R.id.editable_rows);
        scrollView = findViewById(R.id.io_form_scrollview);

        // Created before initLayout, which adds rows through it. A new manager is built on every
        // creation, including re-creation from saved state, so initLayout must request every row
        // again for it to be tracked and validated.
        rowManager = new FormRowManager(getSupportFragmentManager());

        // The button fields are still null here, so initLayout must not use getDoneButton or
        // getDeleteButton.
        onCreateForm(savedInstanceState);
        initState(savedInstanceState);
        initLayout();
        onPreLoad(savedInstanceState);

        deleteButton = findViewById(R.id.delete_button);
        doneButton = findViewById(R.id.button_done);

        // Read through the getters so that buttons returned by overriding subclasses are the ones
        // styled.
        final MaterialButton doneButton = getDoneButton();
        final MaterialButton deleteButton = getDeleteButton();

        Analytics.stylePrimary(doneButton, AppStrings.STRINGS.getString(R.string.alias_global_submitbutton_txt));
        styleDoneButton(doneButton);
        Analytics.styleSecondary(deleteButton, AppStrings.STRINGS.getString(R.string.alias_global_cancelbutton_txt));
        // The button is only ever made visible here; when isActionAllowed returns false it keeps
        // the visibility set in the layout.
        if (isActionAllowed(getDeleteButton())) {
            getDeleteButton().setVisibility(View.VISIBLE);
        }

        // A re-created activity leaves initialLoad false, so onInitialLoad receives true only
        // after a fresh creation.
        if (savedInstanceState == null) {
            initialLoad = true;
        }
    }

    /**
     * Affects only rows added afterwards, because each add method reads the id at call time; rows
     * already added stay in the old container.
     */
    public void setRowContainer(final ViewGroup rowContainer) {
        this.rowContainer = rowContainer;
    }

    /*########################################################################################################
    ###  Layout Utilities
    ########################################################################################################*/

    /**
     * Adds a read-only widget to the layout
     */
    public <T extends Serializable> ReadOnlyFormWidget<T> addEntryField(@NonNull final String widgetTitle,
                                                                        @NonNull final String fieldTag) {
        // RowType.BLANK keeps an empty icon space in the row.
        return rowManager.getOrCreateTextField(widgetTitle, fieldTag, RowType.BLANK, rowContainer.getId());
    }

    /**
     * Adds a customizable row to the layout
     */
    public <T extends Serializable> ReadOnlyFormWidget<T> addEntryField(@NonNull final String widgetTitle,
                                                                        @NonNull final String fieldTag,
                                                                        @NonNull final RowType iconMode) {
        return rowManager.getOrCreateTextField(widgetTitle, fieldTag, iconMode, rowContainer.getId());
    }

    /**
     * Adds a date input row to the layout
     */
    public DateComponent addDateField(@NonNull final String widgetTitle,
                                      @NonNull final String fieldTag) {
        return rowManager.getOrCreateDateField(widgetTitle, fieldTag, RowType.DATE, rowContainer.getId());
    }
    /**
     * Adds a date input row to the layout
     */
    public DateComponent addDateField(@NonNull final String widgetTitle,
                                      @NonNull final String fieldTag,
                                      @NonNull final RowType iconMode) {
        return rowManager.getOrCreateDateField(widgetTitle, fieldTag, iconMode, rowContainer.getId());
    }

    /**
     * Adds a spinner to the layout
     *
     * @param titleText The label to associate with this field
     */
    public <T extends Account> SpinnerComponent<T> addSpinnerRow(@NonNull final String titleText,
                                                            @NonNull final String fieldTag,
                                                            @Nullable final AccountRowType accountType,
                                                            @NonNull final RowType iconMode,
                                                            @Nullable final String deepLinkedAccountId) {
        return rowManager.getOrCreateSpinner(titleText, fieldTag, accountType, iconMode, rowContainer.getId(), deepLinkedAccountId);
    }

    /**
     * Adds a spinner to the layout
     *
     * @param titleText The label to associate with this field
     */
    public <T extends Account> SpinnerComponent<T> addSpinnerRow(@NonNull final String titleText,
                                                                 @NonNull final String fieldTag,
                                                                 @Nullable final AccountRowType accountType,
                                                                 @Nullable final String deepLinkedAccountId) {
        return rowManager.getOrCreateSpinner(titleText, fieldTag, accountType, RowType.FROM_ACCOUNT, rowContainer.getId(), deepLinkedAccountId);
    }
    /**
     * Adds a spinner to the layout
     *
     * @param titleText The label to associate with this field
     */
    public <T extends Account> SpinnerComponent<T> addSpinnerRow(@NonNull final String titleText,
                                                                 @NonNull final String fieldTag,
                                                                 @Nullable final AccountRowType accountType,
                                                                 @NonNull final RowType iconMode) {
        return addSpinnerRow(titleText, fieldTag, accountType, iconMode, null);
    }

    /**
     * Adds a spinner to the layout
     *
     * @param titleText The label to associate with this field
     */
    public <T extends Account> SpinnerComponent<T> addSpinnerRow(@NonNull final String titleText,
                                                                 @NonNull final String fieldTag,
                                                                 @Nullable final AccountRowType accountType) {
        return addSpinnerRow(titleText, fieldTag, accountType, RowType.FROM_ACCOUNT);
    }

    /**
     * Adds a spinner to the layout
     *
     * @param titleText The label to associate with this field
     */
    public <T> SpinnerComponent<T> addSpinnerRow(@NonNull final CharSequence titleText,
                                                 @NonNull final String fieldTag,
                                                 @NonNull final SpinnerComponent.ItemRenderer<? super T, ? extends View> renderer,
                                                 @NonNull final RowType iconMode) {
        return rowManager.getOrCreateSpinner(titleText, fieldTag, renderer, iconMode, rowContainer.getId());
    }

    /**
     * Adds an account spinner row (from-account icon) for bill pay items.
     */
    @SuppressWarnings("unchecked")
    public <T extends app.core.domain.model.selection.SpinnerItem> SpinnerComponent<T> addSpinner(@NonNull final String titleText,
                                                                                                 @NonNull final String fieldTag,
                                                                                                 @Nullable final AccountRowType accountType) {
        return addTypedSpinner(titleText, fieldTag, accountType, RowType.FROM_ACCOUNT);
    }

    /**
     * Adds an account spinner row with the given icon for bill pay items.
     */
    @SuppressWarnings("unchecked")
    public <T extends app.core.domain.model.selection.SpinnerItem> SpinnerComponent<T> addTypedSpinner(@NonNull final String titleText,
                                                                                                      @NonNull final String fieldTag,
                                                                                                      @Nullable final AccountRowType accountType,
                                                                                                      @NonNull final RowType iconMode) {
        // Every Account is a SpinnerItem, so the account row serves the item type as well.
        return (SpinnerComponent<T>) (SpinnerComponent<?>) this.<Account>addSpinnerRow(titleText, fieldTag, accountType, iconMode);
    }

    /**
     * Adds a currency amount row (same as {@link #addCurrencyField(String, String)}).
     */
    public CurrencyWidget addAmountField(@NonNull final String titleText,
                                         @NonNull final String fieldTag) {
        return addCurrencyField(titleText, fieldTag);
    }

    /**
     * Adds a read-only row (same as {@link #addEntryField(String, String)}).
     */
    public <T extends Serializable> ReadOnlyFormWidget<T> addReadOnlyField(@NonNull final String titleText,
                                                                           @NonNull final String fieldTag) {
        return addEntryField(titleText, fieldTag);
    }

    /**
     * Adds a spinner of items that are not accounts (e.g. person to person payees), each shown as
     * its text; the items are given with setData, so the account type is not used.
     */
    public <T> SpinnerComponent<T> addItemSpinnerRow(@NonNull final String titleText,
                                                     @NonNull final String fieldTag,
                                                     @Nullable final AccountRowType accountType) {
        return addSpinnerRow(titleText, fieldTag, new ui.spinner.ItemTextSpinnerItem(), RowType.TO_ACCOUNT);
    }

    public <T extends Account> SpinnerComponent<T> addToAccountRow(@NonNull final String titleText,
                                                               @NonNull final String fieldTag,
                                                               @Nullable final AccountRowType accountType) {
        return addSpinnerRow(titleText, fieldTag, accountType, RowType.TO_ACCOUNT);
    }
    
    /**
     * Adds a number entry row to the IO form
     *
     * @param titleText The label to associate with this field
     */
    public NumberComponent addNumberField(@NonNull final String titleText,
                                          @NonNull final String fieldTag,
                                          @NonNull final RowType entryType) {

        final int containerId = rowContainer.getId();
        NumberComponent numberComponent = null;
        // As in FormRowManager, the tag is tracked before looking for a restored row, and label
        // and entry type apply only to a new row.
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        // The tag must not be used by a row of another type, or this cast throws
        // ClassCastException.
        numberComponent = (NumberComponent) fragmentManager.findFragmentByTag(fieldTag);

        if (numberComponent == null){
            numberComponent = new NumberComponent();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            numberComponent.setArguments(bundle);

            final FragmentTransaction transaction = rowManager.fragmentManager.beginTransaction();
            transaction.add(containerId, numberComponent, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();


        return numberComponent;
    }

    /**
     * Adds a 'currency' entry field to the layout.
     *
     * @param titleText The label to associate with this field
     */
    public CurrencyWidget addCurrencyField(@NonNull final String titleText,
                                           @NonNull final String fieldTag) {

        final int containerId = rowContainer.getId();
        CurrencyWidget component = null;
        final RowType entryType = RowType.CURRENCY;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        component = (CurrencyWidget) fragmentManager.findFragmentByTag(fieldTag);

        if (component == null) {
            component = new CurrencyWidget();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            component.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, component, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return component;
    }

    /**
     * Adds a free-text note row to the layout.
     *
     * @param titleText The label to associate with this field
     */
    public NoteFragment addNoteField(@NonNull final String titleText,
                                     @NonNull final String fieldTag,
                                     @NonNull final RowType entryType) {

        final int containerId = rowContainer.getId();
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        NoteFragment component = (NoteFragment) fragmentManager.findFragmentByTag(fieldTag);

        if (component == null) {
            component = new NoteFragment();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            component.setArguments(bundle);
            component.setCustomLabel(titleText);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, component, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return component;
    }

    /**
     * Adds a selector row to the IO form
     *
     * @param titleText The label to associate with this field
     */
    public SelectorWidget addSelectorField(@NonNull final String titleText,
                                           @NonNull final String fieldTag,
                                           @NonNull final RowType entryType) {
        return rowManager.getOrCreateSelectorField(titleText, fieldTag, entryType, rowContainer.getId());
    }

    /**
     * Adds a choice entry field to the IO layout.
     */
    public AutocompleteWidget addChoiceField(@NonNull final String titleText,
                                             @NonNull final String fieldTag,
                                             @NonNull final RowType entryType) {

        final int containerId = rowContainer.getId();
        AutocompleteWidget component = null;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        component = (AutocompleteWidget) fragmentManager.findFragmentByTag(fieldTag);

        if (component == null) {
            component = new AutocompleteWidget();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            component.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, component, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return component;
    }

    public <T extends Serializable> ImageFormWidget<T> addListField(@NonNull final String titleText,
                                                         @NonNull final String fieldTag,
                                                         @NonNull final RowType entryType) {

        final int containerId = rowContainer.getId();
        ImageFormWidget<T> listComponent = null;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        listComponent = (ImageFormWidget<T>) fragmentManager.findFragmentByTag(fieldTag);

        if (listComponent == null) {
            listComponent = new ImageFormWidget<>();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            listComponent.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, listComponent, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return listComponent;
    }

    /**
     * Adds an autocomplete address field to the activity.
     */
    public AutoCompleteAddressComponent addAddressField(@NonNull final String fieldTag) {
        final int containerId = rowContainer.getId();
        AutoCompleteAddressComponent widget = null;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        widget = (AutoCompleteAddressComponent) fragmentManager.findFragmentByTag(fieldTag);

        if (widget == null) {
            // The label and entry type come from newInstance here instead of a bundle built in
            // this method.
            widget = AutoCompleteAddressComponent.newInstance(RowType.ADDRESS);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, widget, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return widget;
    }

    /**
     * Adds a 'switch' entry field to the layout.
     *
     * @param titleText The label to associate with this field
     */
    public SwitchFormWidget addCodeField(@NonNull final String titleText,
                                         @NonNull final RowType entryType,
                                         @NonNull final String fieldTag) {

        // entryType comes before fieldTag in this method, unlike the other add methods.
        final int containerId = rowContainer.getId();
        SwitchFormWidget component = null;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        component = (SwitchFormWidget) fragmentManager.findFragmentByTag(fieldTag);

        if (component == null) {
            component = SwitchFormWidget.newInstance(titleText, entryType);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, component, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return component;
    }

    /**
     * Adds a recurrence field to the layout using the given tag for future retrieval.
     */
    public RecurrenceFragment addEmptyRow(@NonNull final String fieldTag) {
        final int containerId = rowContainer.getId();
        RecurrenceFragment component = null;
        rowManager.fieldTags.add(fieldTag);

        final FragmentManager fragmentManager = rowManager.fragmentManager;
        component = (RecurrenceFragment) fragmentManager.findFragmentByTag(fieldTag);

        if (component == null) {
            // No arguments bundle or label is set here; the row is added as constructed.
            component = new RecurrenceFragment();

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, component, fieldTag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return component;
    }

    /**
     * Removes a row that is a member of this IO Form.
     *
     * @param fieldTag The tag of the row in question
     * @return <b>true</b> if the row was detached, <b>false</b> otherwise
     */
    public boolean removeRow(@NonNull final String fieldTag) {
        boolean hasCommitted = false;
        // Untracked even when no row is found, so the tag is no longer validated either way; false
        // is returned only when no row existed.
        rowManager.fieldTags.remove(fieldTag);

        final Fragment fragment = rowManager.fragmentManager.findFragmentByTag(fieldTag);

        if (fragment != null) {
            final FragmentTransaction transaction = rowManager.fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            rowManager.fragmentManager.executePendingTransactions();
            hasCommitted = true;
        }

        return hasCommitted;
    }

    /*########################################################################################################
    ###  Abstract Methods
    ########################################################################################################*/

    /**
     * Implement this method in clients to add rows to the IO Form.
     */
    public abstract void initLayout();

    /**
     * The bottom-navigation section this form belongs to.
     */
    public Navigation.Destination navigationTarget;

    public void setNavigationTarget(final Navigation.Destination navigationTarget) {
        this.navigationTarget = navigationTarget;
    }

    /**
     * Called before {@link #initLayout()} so that a subclass can set up the state its rows need.
     */
    public void onCreateForm(final Bundle savedInstanceState) {
    }

    /**
     * Called before {@link #initLayout()} to read the screen's state (e.g. from the intent).
     */
    public void initState(final Bundle savedInstanceState) {
    }

    /**
     * Called after {@link #initLayout()} to start loading the data the form needs.
     */
    public void onPreLoad(final Bundle savedInstanceState) {
    }

    /**
     * Hands every request result on to {@link #onServiceResult(int, int, Bundle)} after the
     * common handling.
     */
    @Override
    public void onBundleResult(final int requestId, final int resultCode, final Bundle result) {
        super.onBundleResult(requestId, resultCode, result);
        if (resultCode == 201) {
            onRequestError(requestId, resultCode);
        }
        onServiceResult(requestId, resultCode, result);
    }

    /**
     * A request this form sent failed (result 201). Nothing more is done by default: the base
     * screen and {@link #onServiceResult(int, int, Bundle)} see the same result.
     */
    public void onRequestError(final int requestCode, final int resultCode) {
    }

    /**
     * The result of a request this form sent.
     */
    public void onServiceResult(final int requestCode, final int resultCode, final Bundle result) {
    }

    /**
     * Calls {@link #onAuthenticated(Bundle)} when the user logged in again at the form's request.
     */
    @Override
    public void onLoginResult(final Bundle pending, final int result, final Bundle data) {
        super.onLoginResult(pending, result, data);
        if (result == 1) {
            onAuthenticated(pending);
        }
    }

    /**
     * The user logged in again when the form asked for it.
     */
    public void onAuthenticated(final Bundle authResult) {
    }

    /**
     * Called on every start; isInitial is true on the first start after a fresh creation.
     */
    public abstract void onInitialLoad(final boolean isInitial);

    /**
     * Applies any required styling to the done button
     */
    public abstract void styleDoneButton(final MaterialButton doneButton);

    /*########################################################################################################
    ###  Optional Methods
    ########################################################################################################*/

    /**
     * Whether the delete button should be shown.
     */
    public boolean isActionAllowed(final MaterialButton actionButton) {
        // The delete button keeps its layout state unless a subclass returns true.
        return false;
    }

    /** Notifies subclasses whether this is the first start since a fresh creation */
    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        // Subclasses that override onStart must call this, or onInitialLoad never runs. The flag
        // is cleared right after, so later starts, including returns from the background, pass
        // false.
        onInitialLoad(initialLoad);
        initialLoad = false;
    }

    /*########################################################################################################
    ###  Public Accessor Methods
    ########################################################################################################*/


    public ScrollView getScrollView() { return scrollView; }

    public MaterialButton getDeleteButton() { return deleteButton; }

    public MaterialButton getDoneButton() { return doneButton; }

    /**
     * Scrolls to the first invalid field in this CalroNex, if there are any.
     *
     * @return <b>true</b> if everything's valid, <b>false</b> if the CalroNex is still invalid
     */
    public boolean scrollToFirstInvalid() {
        boolean isValid = true;

        // Every returned field passed isShown2, which needs a view, so getView below returns a
        // view for each of them.
        final List<FormField> invalidFields = rowManager.getInvalidFields();

        /** Don't navigate if there is no work to do */
        if (!invalidFields.isEmpty()) {

            /** Find the topmost invalid field */
            FormField firstInvalidField = invalidFields.get(0);
            isValid = false;

            // The list order is unspecified, so the topmost field is found by comparing getTop
            // across every entry.
            for (final FormField invalidField : invalidFields) {
                if (invalidField != null && invalidField.getView().getTop() < firstInvalidField.getView().getTop()) {
                    firstInvalidField = invalidField;
                }
            }

            if (firstInvalidField != null) {

                final int top = firstInvalidField.getView().getTop();
                final int bottom = firstInvalidField.getView().getBottom();

                /** Adjust slightly downward if the field is below */
                if (getScrollView().getScrollY() < top) {
                    // Example: scrollY 0, field top 800 and bottom 900 give scrollTo(0, 700).
                    // ScrollView clamps targets beyond its scroll range.
                    getScrollView().scrollTo(0, top - 100);
                }

                /** Adjust slightly upward if the field is above */
                else if (getScrollView().getScrollY() > bottom) {
                    // Example: scrollY 1200, top 300 and bottom 400 give scrollTo(0, 200). When
                    // scrollY lies between top and bottom, no scrolling happens.
                    getScrollView().scrollTo(0, top - 100);
                }
            }
        }

        // False whenever any shown row failed validation, even if no scrolling was needed.
        return isValid;
    }

    /**
     * Validates every shown row and scrolls to the first invalid one.
     *
     * @return true when the whole form is valid
     */
    public boolean validate() {
        return scrollToFirstInvalid();
    }

    /** Shows the numbered form error (see {@link #showErrorSnackbar(int)}). */
    public void showError(final int errorId) {
        showErrorSnackbar(errorId);
    }

    /** Shows the progress dialog with the given id (see {@link #createProgressDialog(int)}). */
    public void showAppDialog(final int dialogId) {
        showProgressDialog(dialogId);
    }

    /** Explains why a permission is needed, with a way to the app settings when asked for. */
    public void showPermissionRationale(final String message, final boolean withSettings) {
        showSettingsSnackbar(message, withSettings);
    }
}
