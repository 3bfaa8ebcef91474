/*
 * Shows a batch's payees in a list with a details header and a totals footer, so the user can hold
 * payees, edit amounts, turn prenote on and then confirm. On resume, if no batch configuration is
 * held yet, the screen starts a GetBatchConfigurationCall for the batch from the intent. When that
 * result arrives with request code 0x19 and result code 200, onBundleResult builds the
 * configuration, merging it with the current batch in edit mode. Each change to a hold, an amount
 * or the prenote box resets item amounts and runs recalculateTotals, which rewrites batch.items
 * and the credit and debit totals. Confirm returns the batch with the hold-all and prenote flags.
 */
package com.dortevik.app.fenberia.batch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import async.android.threads.UiSchedulers;
import core.mobile.common.model.batch.Batch;
import core.mobile.common.model.batch.BatchItem;
import app.core.domain.banking.support.view.utils.Analytics;
import core.mobile.service.call.GetBatchConfigurationCall;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;
import core.mobile.ui.retail.batch.adapter.BatchAdapter;
import app.payee.batchedit.EditBatchValueDialog;
import app.mobile.util.format.AmountFormatter;
import core.reactive.lifecycle.events.LifecycleEvent;
import app.util.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This screen allows users to confirm a Retail Plus batch
 * 
 */
public class FenbeRiaConfirmBatch extends BaseActivity {

    /** Batch */
    public Batch batch;
    
    /** Batch Configuration */
    public Batch                        batchConfiguration;
    
    /** List view */
    public ListView                     configListView;
    
    /** Adapter */
    public BatchAdapter                 batchAdapter;
    
    /** Edit Amount Dialog */
    public EditBatchValueDialog         editDialog;
    
    /** Hold All check box */
    public CheckBox                     holdAllCheckBox;
    
    /** Total Credit Value */
    public TextView                     creditTotalValue;
    
    /** Total Debit Value */
    public TextView                     debitTotalValue;
    
    /** Pre note check- box */
    public CheckBox                     prenoteCheckBox;
    
    /** List header */
    public LinearLayout                 headerView;
    
    /** List footer */
    public LinearLayout                 footerView;
    
    /** Edit mode */
    public boolean                      editMode;

    /** Is resubmit */
    public boolean                      isResubmit;

    /** Returned batch */
    public Batch                        returnedBatch;
    
    /** Amount format */
    public final NumberFormat numberFormat = AmountFormatter.getAmountFormat();

    /**
     * Recalculate the totals for the batch
     */
    public void recalculateTotals() {
        
        // Builds the totals from the adapter's items, not from batch.items, then overwrites
        // batch.items with copies of only the items that were counted. A payee counts only when it
        // is not held and its amount is non-null.
        List<BatchItem> filteredItems = new ArrayList<BatchItem>();
        
        // Calculate totals
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal creditTotal = BigDecimal.ZERO;
        
        // Example: A is a debit of 10 and not held, B is a credit of 5 and not held, C is a debit
        // of 7 and held. This gives a debit total of 10, a credit total of 5, and batch.items
        // holding copies of A and B only.
        for (BatchItem payee : batchAdapter.items) {
            
            if (!payee.hold) {
                
                if (payee.amount != null) {
                    
                    BigDecimal prev = (total == null) ? BigDecimal.ZERO : total;
                    BigDecimal value = payee.amount;
                    
                    // A credit item adds to creditTotal and any other item adds to the debit total
                    // kept in total, so each counted amount goes into exactly one of the two sums.
                    if (payee.credit) {
                        
                        if (value == null) {
                            value = BigDecimal.ZERO;
                        }
                        
                        creditTotal = creditTotal.add(value);
                        
                    }
                    else {
                        
                        if (value == null) {
                            value = BigDecimal.ZERO;
                        }
                        
                        prev = prev.add(value);
                        total = prev;
                    }
                    
                    // Create a copy of the item for the batch
                    BatchItem item = new BatchItem();
                    // The copy keeps only id, credit and amount, so the batch returned on confirm
                    // carries no names, account details or hold flags.
                    item.id = payee.id;
                    item.credit = payee.credit;
                    item.amount = payee.amount;
                    
                    filteredItems.add(item);
                    
                }
            }
        }
        // This replaces the list that onBundleResult later reads as current.items when it matches
        // returned payees against the current batch.
        batch.items = filteredItems;
        
        // Both footer values use the same shared amount format, so they display consistently.
        creditTotalValue.setText(numberFormat.format(creditTotal));
        
        debitTotalValue.setText(numberFormat.format(total));
        
        batch.creditTotal = creditTotal;
        batch.debitTotal = total;
        
    }
    
    /**
     * Set up amount edit dialog
     */
    public final void setupEditDialog() {
        
        // Edit Amount Dialog
        editDialog = (EditBatchValueDialog) getSupportFragmentManager()
                .findFragmentByTag("edit_dialog");
        
        // After the activity is recreated, the fragment manager may still hold the dialog under
        // the "edit_dialog" tag, and reusing it keeps one dialog attached. A new dialog is made
        // only when none is found.
        if (editDialog == null) {
            editDialog = new EditBatchValueDialog();
        }
        // The subscription lives until DESTROY, and each edited payee it delivers is pushed into
        // the adapter before the totals are rebuilt.
        editDialog.getPayeeObservable().i(BatchItem.class::cast).compose(bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe(item -> {
                        
                        batchAdapter.updateItem(item);
                        // update the pre-note
                        if (!item.hold && isPrenoteChecked()
                                && item.amount.compareTo(BigDecimal.ZERO) > 0) {
                            // A positive amount on a payee that is not held is not compatible with
                            // prenote, so prenote is switched off. Through the prenote listener
                            // this restores every item's originalAmount and recalculates the
                            // totals.
                            setPrenoteChecked(false);
                        }
                        // update totals
                        recalculateTotals();
                    });
    }
    
    /**
     * Set hold all
     */
    public void updateHoldAllCheckBox() {
        
        // Starts true and is ANDed with each hold flag, so it stays true only if every payee is
        // held. An empty list also leaves it true.
        boolean allChecked = true;
        for (BatchItem payee : batchAdapter.items) {
            allChecked &= payee.hold;
        }
        
        if (allChecked) {
            // setChecked fires the hold-all listener only if the state changes; here that re-holds
            // the payees, which are all held already, and recalculates.
            holdAllCheckBox.setChecked(true);
            
        }
        else {
            // The listener is swapped for a no-op before unchecking. Otherwise setChecked(false)
            // would call setAllHold(false) and release every payee when only some were released.
            // The real listener is put back afterwards.
            holdAllCheckBox
                    .setOnCheckedChangeListener(
                            (buttonView, isChecked) -> {})
                    ;
            holdAllCheckBox.setChecked(false);
            holdAllCheckBox
                    .setOnCheckedChangeListener(
                            (buttonView, isChecked) -> {
                                    setAllHold(isChecked);
                                    recalculateTotals();
                                })
                    ;
            
        }
    }
    
    /**
     * Set all amount to hold
     * 
     * @param isChecked
     */
    public final void setAllHold(boolean isChecked) {
        
        // Check or uncheck them all
        for (BatchItem payee : batchAdapter.items) {
            // Items are changed in place in the adapter's own list, so the adapter must be told to
            // redraw the rows.
            payee.hold = isChecked;
        }
        batchAdapter.notifyDataSetChanged();
        
    }
    
    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        
        // Nothing is done while a progress dialog is showing, so a call is not started a second
        // time while one is already pending.
        if (!hasProgressDialogShowing()) {
            
            // A null configuration means none has been received or restored from saved state yet,
            // so it is fetched. Otherwise the configuration already held is loaded straight into
            // the adapter.
            if (batchConfiguration == null) {
                getCallManager().startCall(
                        new GetBatchConfigurationCall(batch));
            }
            else {
                
                batchAdapter.setItems(batchConfiguration.items);
                recalculateTotals();
                
            }
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void onCreateContent(final Bundle savedInstanceState) {

        setContentView(R.layout.retail_plus_confirm_batch);

        LayoutInflater inflater = (LayoutInflater) getSystemService (
                Context.LAYOUT_INFLATER_SERVICE);

        Analytics.applyTheme(findViewById(android.R.id.content));
        Analytics.setupTitle(this, AppStrings.resources.getString(R.string.alias_dashboard_screentitleretailplus_confirmbatch_txt), false);
        // This runs before batchAdapter is assigned, but its subscriber only touches the adapter
        // when an edited payee is emitted, and by then the adapter exists.
        setupEditDialog();
        
        // Get view from intent
        batch = (Batch) getIntent().getSerializableExtra("com.dortevik.extra.BATCH");
        // editMode decides whether onBundleResult merges the returned payees with the current
        // batch. isResubmit locks the prenote box.
        editMode = getIntent().getBooleanExtra("com.dortevik.extra.EDIT_MODE", false);
        isResubmit = getIntent().getBooleanExtra("com.dortevik.extra.IS_RESUBMIT", false);

        configListView = (ListView)findViewById(R.id.config_listview);
        // The adapter starts with an empty list. Items arrive later through setItems in onResume
        // or onBundleResult.
        batchAdapter = new BatchAdapter(new ArrayList<BatchItem>(0));
        configListView.setAdapter(batchAdapter);
        
        // Listen for payee edits
        batchAdapter.editClicks
        .compose(bindToLifecycle())
        .subscribe(item -> {
                
                // The dialog is rebuilt if it is missing before it is given the tapped payee.
                if (editDialog == null) {
                    setupEditDialog();
                }
                
                // Set dialog details
                editDialog.setTargetPayee(item);
                
                // Show dialog
                if (editDialog.getDialog() != null) {
                    // When the fragment already has a dialog from an earlier showing, only its
                    // title is updated and it is shown again. This avoids adding the fragment a
                    // second time.
                    editDialog.getDialog().setTitle(item.name);
                    editDialog.getDialog().show();
                }
                else {
                    // The tag matches the lookup in setupEditDialog, so the dialog is found again
                    // after the activity is recreated.
                    editDialog.show(getSupportFragmentManager(), "edit_dialog");
                }
            });
        
        // Listen for checks being modified
        batchAdapter.checkChanges
        .debounce(500, TimeUnit.MILLISECONDS).observeOn(UiSchedulers.uiThread())
        .compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe(item -> {
                    // The 500 ms debounce turns a burst of check toggles into one refresh.
                    // Debounce emits off the main thread, so observeOn moves the work back to the
                    // UI thread before views are touched.
                    recalculateTotals();
                    updateHoldAllCheckBox();
                    updateAmounts(isPrenoteChecked());
                });
        
        // Setup header
        headerView = (LinearLayout) inflater.inflate(R.layout.retail_plus_batch_confirm_header, null);
        headerView.setBackgroundColor(AppStrings.resources.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));
        
        // cell separator
        View cellseparat = headerView.findViewById(R.id.amount_separator);
        cellseparat.setBackgroundDrawable(new ColorDrawable(
                AppStrings.resources.getColor(R.string.alias_global_cellseparatorcolor_txt)));
        
        RelativeLayout details_header = (RelativeLayout) headerView.findViewById(R.id.details_header);
        details_header.setBackgroundColor(AppStrings.resources.getColor(R.string.alias_retail_plus_confirm_batch_non_edit_background_color_txt));
        
        RelativeLayout table_header = (RelativeLayout) headerView.findViewById(R.id.table_header);
        table_header.setBackgroundColor(AppStrings.resources.getColor(R.string.alias_retail_plus_confirm_batch_non_edit_background_color_txt));
        
        // The header fields are filled from the batch passed in the intent, not from the fetched
        // configuration.
        Batch item = batch;

        // details label
        TextView group_label = (TextView) headerView.findViewById(R.id.details_label);
        group_label.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_details_label_txt));
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, group_label);

        // batch name 
        ViewGroup name = (ViewGroup) headerView.findViewById(R.id.batch_group_name);
        TextView nameText = Analytics.bindLabeledField(name, AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_name_label_txt), "bath_name");
        nameText.setText(item.name);
        
        // batch description
        ViewGroup description = (ViewGroup) headerView.findViewById(R.id.batch_description);
        TextView descriptionText = Analytics.bindLabeledField(description, AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_description_label_txt), "batch_desc");
        descriptionText.setText(item.description);

        // payment type choice
        ViewGroup paymentTypeGroup = (ViewGroup) headerView.findViewById(R.id.payment_type_choice);
        TextView paymentTypeText = Analytics.bindLabeledField(paymentTypeGroup, AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_type_label_txt), "batch_type");
        paymentTypeText.setText(item.type);
        
        // recipients label
        TextView recipientsLabel = (TextView) headerView.findViewById(R.id.recipient_label);
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, recipientsLabel);
        recipientsLabel.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_recipients_label_txt) );

        TextView holdalllabel = (TextView) headerView.findViewById(R.id.hold_all_label);
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, holdalllabel);
        holdalllabel.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_hold_all_label_txt));
        
        // hold all button
        holdAllCheckBox = (CheckBox) headerView.findViewById(R.id.hold_all_checkbox);

        // Holding or releasing every payee is followed by a recalculation of the totals.
        // updateHoldAllCheckBox briefly replaces this listener and then puts it back.
        holdAllCheckBox
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) -> {
                                setAllHold(isChecked);
                                recalculateTotals();
                            })
                ;
        configListView.addHeaderView(headerView);

        footerView = (LinearLayout) inflater.inflate(
                R.layout.retail_plus_batch_confirm_footer, null);
        footerView.setBackgroundColor(AppStrings.resources.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));
        
        TextView Clabel = (TextView) footerView.findViewById(R.id.credit_total_label);
        Clabel.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_total_credit_amount_label_txt));
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, Clabel);
        creditTotalValue = (TextView) footerView
                .findViewById(R.id.credit_total_value);
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, creditTotalValue);
        TextView Dlabel = (TextView) footerView.findViewById(R.id.debit_total_label);
        Dlabel.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_total_debit_amount_label_txt));
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, Dlabel);
        debitTotalValue = (TextView) footerView.findViewById(R.id.debit_total_value);
        StringUtils.applyTextColor(AppStrings.resources,
                R.string.alias_dashboard_scheduletransfersdisplaytextcolor_txt, debitTotalValue);
        prenoteCheckBox = (CheckBox) footerView.findViewById(R.id.prennote_check_box);
        prenoteCheckBox.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_prenote_label_txt));
        
        // With no rows, the totals show the configured placeholder string instead of formatted
        // zero amounts.
        if (batchAdapter.getCount() == 0) {
            
            creditTotalValue.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_amount_accesory_txt));
            debitTotalValue.setText(AppStrings.resources.getString(R.string.alias_retail_plus_confirm_batch_amount_accesory_txt));
        }
        else {
            recalculateTotals();
        }

        // The initial state comes from the intent and is set before the listener below is
        // attached, so it does not trigger updateAmounts.
        prenoteCheckBox.setChecked(getIntent().getBooleanExtra("com.dortevik.extra.PRENOTE", false));

        // For a resubmitted batch the prenote choice is shown but cannot be changed.
        prenoteCheckBox.setEnabled(!isResubmit);

        prenoteCheckBox
                .setOnCheckedChangeListener(
                        (buttonView, isChecked) -> {
                                // update check records
                                if (isChecked) {
                                    // The adapter's prenote flag follows the box in both branches.
                                    // The rows are then redrawn, the amounts reset and the totals
                                    // rebuilt in that order.
                                    batchAdapter.prenote = isChecked;
                                }
                                else {
                                    batchAdapter.prenote = isChecked;
                                }
                                batchAdapter.notifyDataSetChanged();
                                updateAmounts(isChecked);
                                recalculateTotals();
                            })
                ;

        configListView.addFooterView(footerView);
        
        MaterialButton confirm = (MaterialButton) findViewById(R.id.grp_confirm_button);
        Analytics.styleButton(confirm, AppStrings.resources.getString(R.string.alias_global_usermsgbuttonconfirm_txt));
        confirm.setOnClickListener(
                v -> {

                        // Recalculating first makes batch.items and both totals match the final
                        // holds and amounts before the batch is put in the result.
                        recalculateTotals();
                        final Intent intent = new Intent();
                        intent.putExtra("com.dortevik.extra.BATCH", batch);
                        // The hold-all and prenote flags go back beside the batch, so the caller
                        // gets the screen's final choices.
                        intent.putExtra("com.dortevik.extra.HOLD_ALL", holdAllCheckBox.isChecked());
                        intent.putExtra("com.dortevik.extra.PRENOTE", prenoteCheckBox.isChecked());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    });
        
    }
    
    /** {@inheritDoc} */
    @Override
    public void onBundleResult (final int requestCode, final int resultCode, final Bundle bundle) {
        super.onBundleResult(requestCode, resultCode, bundle);

        // The result of the configuration call ends the wait, so any progress dialog is closed
        // before the codes are checked.
        dismissProgressDialogs();

        switch (requestCode) {
            
            // Only request code 0x19 is handled. Within it, 200 carries a batch and 201 carries an
            // error text; any other code is ignored.
            case 0x19:{
                
                switch (resultCode) {
                    case 200:{
                        
                            returnedBatch = (Batch) bundle
                                    .getSerializable("com.dortevik.intent.extra.BATCH");
                            
                            // The field is read into current here because, inside the block below,
                            // the name batch refers to a new local object that hides the field.
                            final Batch current = batch;

                            final Batch pending = returnedBatch;

                            final boolean isEditMode = editMode;

                            Batch newBatch;
                            // Build the batch configuration
                            {
                                
                                Batch batch = new Batch();
                                
                                // Copy all the basic stuff from the current batch
                                batch.creditTotal = current.creditTotal;
                                batch.debitTotal = current.debitTotal;
                                batch.id = current.id;
                                batch.type = current.type;
                                batch.companyId = current.companyId;
                                batch.description = current.description;
                                batch.name = current.name;
                                batch.effectiveDate = current.effectiveDate;
                                // In edit mode merge the returned items with the current batch
                                if (isEditMode) {
                                    
                                    // The merge takes its payees from the returned batch and its
                                    // header fields from the current one.
                                    List<BatchItem> batchItems = new ArrayList<BatchItem>();
                                    for (BatchItem pendingItem : pending.items) {
                                               
                                        // Create new item and copy over values
                                        BatchItem bi = new BatchItem();
                                        bi.id = pendingItem.id;
                                        bi.credit = pendingItem.credit;
                                        bi.amount = pendingItem.amount;
                                        // originalAmount is recorded so that updateAmounts can
                                        // restore the amount after prenote zeroes it.
                                        bi.originalAmount = pendingItem.amount;
                                        
                                        bi.name = pendingItem.name;
                                        bi.routingNumber = pendingItem.routingNumber;
                                        bi.bankName = pendingItem.bankName;
                                        
                                        bi.email = pendingItem.email;
                                        bi.reference = pendingItem.reference;
                                        
                                        bi.accountNumber = pendingItem.accountNumber;
                                        bi.accountType = pendingItem.accountType;
                                        
                                        // By default hold items
                                        bi.hold = !prenoteCheckBox.isChecked();
                                        
                                        // Turn editing on for items that belong to the current batch
                                        BatchItem compareTo = null;
                                        // A linear search for the payee with the same id in the
                                        // current batch. Example: the current batch has ids 1 and
                                        // 2 with amounts 10 and 20, and ids 1 and 3 come back with
                                        // prenote off. Payee 1 is not held and gets 10. Payee 3 is
                                        // held and keeps its returned amount.
                                        for (BatchItem compare : current.items)
                                            if (compare.id.equals(bi.id)) {
                                                compareTo = compare;
                                                break;
                                            }
                                        if (compareTo != null) {
                                            // A payee already in the current batch is never held,
                                            // and its current amount replaces the returned one,
                                            // also as the original.
                                            bi.hold = false;
                                            bi.amount = compareTo.amount;
                                            bi.originalAmount = compareTo.amount;
                                        }
                                        
                                        batchItems.add(bi);
                                    }
                                    batch.items = batchItems;
                                    newBatch = batch;
                                }
                                else {
                                
                                    // Outside edit mode, the returned batch is used as it is.
                                    newBatch = pending;
                                }
                            }

                            // Holding the configuration stops onResume from fetching it again, and
                            // onSaveInstanceState saves it.
                            batchConfiguration = newBatch;
                            batchAdapter.setItems(batchConfiguration.items);
                            
                            // The current prenote state is applied to the new items before the
                            // totals are computed, so zeroed amounts are reflected in them.
                            boolean prenote = prenoteCheckBox.isChecked();
                            batchAdapter.prenote = prenote;
                            batchAdapter.notifyDataSetChanged();
                            updateAmounts(prenote);
                            recalculateTotals();
                            updateHoldAllCheckBox();
                            
                            if (getIntent().getBooleanExtra("com.dortevik.extra.HOLD_ALL", false)) {
                                // Checking hold-all fires its listener only if the box changes
                                // state; it then holds every payee and recalculates.
                                holdAllCheckBox.setChecked(true);
                            }

                        }
                    break;

                    case 201:{

                            // A failed call shows the text the result carries in
                            // Intent.EXTRA_TEXT.
                            showErrorMessage(bundle
                                    .getString(Intent.EXTRA_TEXT));
                        }
                    break;
                }

            }
            break;
            
        }
    }
    
    /**
     * Sets every item's amount, whether held or not, to zero while prenote is on, or back to its
     * originalAmount when it is off. The rows are then redrawn.
     */
    public void updateAmounts(boolean prenote) {
        
        for (BatchItem item : batchAdapter.items) {
            
            if (!item.hold) {
                
                // Example: an item with originalAmount 25.00 gets amount 0 when prenote is checked
                // and 25.00 again when it is unchecked.
                item.amount = prenote ? new BigDecimal(0.0) : item.originalAmount;
            }
            else {
                item.amount = prenote ? new BigDecimal(0.0) : item.originalAmount;
            }
        }
        batchAdapter.notifyDataSetChanged();
    }
    
    /**
     * Reads the prenote state straight from the footer check box.
     */
    public boolean isPrenoteChecked() {
        return prenoteCheckBox.isChecked();
    }
    
    /**
     * setChecked fires the prenote listener if the state changes, so amounts and totals are
     * refreshed as well.
     */
    public void setPrenoteChecked(boolean b) {
        prenoteCheckBox.setChecked(b);
    }
    
    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState (final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Both boxes already have listeners from onCreateContent, so restoring a changed state
        // reapplies prenote amounts or holds. The configuration is restored before onResume, which
        // then reuses it instead of fetching it again.
        prenoteCheckBox.setChecked(savedInstanceState.getBoolean("com.dortevik.extra.PRENOTE"));
        holdAllCheckBox.setChecked(savedInstanceState.getBoolean("com.dortevik.extra.HOLD_ALL"));
        batchConfiguration = (Batch) savedInstanceState
                .getSerializable("com.dortevik.extra.BATCH_CONFIGURATION");
        
    }
    
    /** {@inheritDoc} */
    @Override
    public void onSaveInstanceState (final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("com.dortevik.extra.PRENOTE", prenoteCheckBox.isChecked());
        outState.putBoolean("com.dortevik.extra.HOLD_ALL", holdAllCheckBox.isChecked());
        // Saving the configuration lets a recreated screen skip the configuration call, together
        // with the two check states.
        outState.putSerializable("com.dortevik.extra.BATCH_CONFIGURATION", batchConfiguration);
    }
    
}
