/*
 * Keeps track of form rows that live as fragments in one FragmentManager, keyed by string tags.
 * Each getOrCreate method records the tag, then either reuses the fragment already registered
 * under that tag (as after the manager restores fragments on recreation) or builds a new one with
 * its label and row type in the arguments. A new fragment is added to the given container, and the
 * pending transaction is run so the row is attached on return. getInvalidFields later walks the
 * recorded tags to collect the shown rows that fail validation.
 */
package app.calronex.rows;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortevik.widgets.calronex.button.DateComponent;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.core.model.account.Account;
import app.calronex.accounts.AccountItemRenderer;
import app.calronex.accounts.AccountSource;
import app.calronex.accounts.AccountSource.AccountRowType;
import app.calronex.widget.ReadOnlyFormWidget;
import ui.form.widget.SelectorWidget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Use this class to hold references to all of the {@link FormField}s used in the Activity.
 */
public class FormRowManager {

    /** The set of fields managed by this manager */
    public final Set<String> fieldTags = new HashSet<>();

    /**
     * Finds and hosts every row. BaseFormActivity's own add and removeRow methods use this same
     * manager and fieldTags, so a tag names the same row wherever it is looked up.
     */
    public final FragmentManager fragmentManager;

    public FormRowManager(final FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public SelectorWidget getOrCreateSelectorField(@NonNull final String titleText,
                                                   @NonNull final String tag,
                                                   @NonNull final RowType entryType,
                                                   final int rowContainer) {
        // Recorded even when the row already exists. The set keeps each tag once, so repeat calls
        // with the same tag add nothing, and its iteration order is not the order rows were added.
        fieldTags.add(tag);

        // The cast throws ClassCastException if a fragment of another type already holds this tag.
        SelectorWidget currentField = (SelectorWidget) fragmentManager.findFragmentByTag(tag);

        // Null on first use. After recreation the restored fragment is returned with its old
        // arguments, so titleText and entryType are then not applied.
        if (currentField == null) {

            currentField = new SelectorWidget();

            // The label and row type travel in the arguments bundle, which the fragment keeps
            // across recreation.
            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            currentField.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            // commit() only schedules the add; called after the host has saved its state, it
            // throws IllegalStateException.
            transaction.commit();
        }

        // Runs the add now so the row is attached when it is returned. This also runs for a reused
        // row, flushing any other pending transactions.
        fragmentManager.executePendingTransactions();

        return currentField;
    }

    public <T extends Serializable> ReadOnlyFormWidget<T> getOrCreateTextField(@NonNull final String titleText,
                                                                               @NonNull final String tag,
                                                                               @NonNull final RowType entryType,
                                                                               final int rowContainer) {
        fieldTags.add(tag);

        // Same lookup-or-create steps as getOrCreateSelectorField, for a read-only row. The cast
        // cannot check T, so a value of another type surfaces only where the value is used.
        ReadOnlyFormWidget<T> currentField = (ReadOnlyFormWidget<T>) fragmentManager.findFragmentByTag(tag);

        if (currentField == null) {

            currentField = new ReadOnlyFormWidget<>();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            currentField.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return currentField;
    }

    public DateComponent getOrCreateDateField(@NonNull final String titleText,
                                                       @NonNull final String tag,
                                                       @NonNull final RowType entryType,
                                                       final int rowContainer) {
        fieldTags.add(tag);

        // Same lookup-or-create steps, for a date row.
        DateComponent currentField = (DateComponent) fragmentManager.findFragmentByTag(tag);

        if (currentField == null) {

            currentField = new DateComponent();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            currentField.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return currentField;
    }

    public <T> SpinnerComponent<T> getOrCreateSpinner(@NonNull final CharSequence titleText,
                                                      @NonNull final String tag,
                                                      @NonNull final SpinnerComponent.ItemRenderer<? super T, ? extends View> renderer,
                                                      @NonNull final RowType entryType,
                                                      final int rowContainer) {
        fieldTags.add(tag);

        SpinnerComponent<T> currentField = (SpinnerComponent<T>) fragmentManager.findFragmentByTag(tag);

        // Unlike the other rows, pending transactions run only when this spinner is newly created;
        // a reused spinner is returned without flushing.
        if (currentField == null){
            // The renderer and row type are passed only when the spinner is created here; for a
            // reused spinner they are not applied.
            currentField = SpinnerComponent.newInstance(titleText, renderer, null, entryType);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }

        return currentField;
    }

    public <T extends Account> SpinnerComponent<T> getOrCreateSpinner(@NonNull final String titleText,
                                                                      @NonNull final String tag,
                                                                      @Nullable final AccountRowType dataProvider,
                                                                      @NonNull final RowType entryType,
                                                                      final int rowContainer,
                                                                      @Nullable final String deepLinkableAccountId) {
        fieldTags.add(tag);

        SpinnerComponent<T> currentField = (SpinnerComponent<T>) fragmentManager.findFragmentByTag(tag);

        if (currentField == null){
            // The renderer is given the deep-linked account id. Like the data source below, it is
            // set only when the spinner is created here.
            currentField = SpinnerComponent.newInstance(titleText, new AccountItemRenderer(deepLinkableAccountId), null, entryType);

            final AccountSource method = new AccountSource();
            // A null dataProvider leaves AccountSource's own default account type in place.
            if (dataProvider != null) method.accountType = dataProvider;
            currentField.setDataSource(method);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();
        return currentField;
    }

    /**
     * The editable text row under the tag, created on first use like the getOrCreate rows.
     */
    public ui.form.widget.FormField addTextField(@NonNull final String titleText,
                                                 @NonNull final String tag,
                                                 @NonNull final RowType entryType,
                                                 final int rowContainer) {
        fieldTags.add(tag);

        // Same lookup-or-create steps, for an editable text row of ui.form.widget.FormField, a
        // different type from this package's FormField.
        ui.form.widget.FormField currentField = (ui.form.widget.FormField) fragmentManager.findFragmentByTag(tag);

        if (currentField == null) {

            currentField = new ui.form.widget.FormField();

            final Bundle bundle = new Bundle();
            bundle.putString("widget_label", titleText);
            bundle.putSerializable("entry_type", entryType);
            currentField.setArguments(bundle);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(rowContainer, currentField, tag);
            transaction.commit();
        }

        fragmentManager.executePendingTransactions();

        return currentField;
    }

    /** Same as {@link #getOrCreateSpinner(CharSequence, String, SpinnerComponent.ItemRenderer, RowType, int)}. */
    public <T> SpinnerComponent<T> addSpinner(@NonNull final CharSequence titleText,
                                              @NonNull final String tag,
                                              @NonNull final SpinnerComponent.ItemRenderer<? super T, ? extends View> renderer,
                                              @NonNull final RowType entryType,
                                              final int rowContainer) {
        return getOrCreateSpinner(titleText, tag, renderer, entryType, rowContainer);
    }

    /** Same as the account {@code getOrCreateSpinner}. */
    public <T extends Account> SpinnerComponent<T> addSpinner(@NonNull final String titleText,
                                                              @NonNull final String tag,
                                                              @Nullable final AccountRowType dataProvider,
                                                              @NonNull final RowType entryType,
                                                              final int rowContainer,
                                                              @Nullable final String deepLinkableAccountId) {
        return getOrCreateSpinner(titleText, tag, dataProvider, entryType, rowContainer, deepLinkableAccountId);
    }

    /** The tracked rows that fail validation; empty when the form is valid. */
    public List<FormField> getErrors() {
        return getInvalidFields();
    }

    /** Same as {@link #getErrors()}. */
    public List<FormField> validate() {
        // Each call runs validate again on every shown tracked row.
        return getInvalidFields();
    }

    public List<FormField> getInvalidFields() {

        // A new list on every call. It is empty when every tracked row passes or is hidden.
        final List<FormField> invalidViews = new ArrayList<>();
        FormField currentField;

        for (final String tag : fieldTags) {
            // A tag with no fragment registered yields null and is skipped.
            currentField = (FormField) fragmentManager.findFragmentByTag(tag);
            // Hidden rows are skipped before validate runs, and validate may show errors on a row
            // as it checks it. Example: with tags amount and date, where amount is hidden and date
            // fails, the list holds only the date row. BaseFormActivity.scrollToFirstInvalid then
            // picks the topmost row by view position, so the set's order does not matter there.
            if (currentField != null && currentField.isShown2() && !currentField.validate()) invalidViews.add(currentField);
        }

        return invalidViews;
    }

}
