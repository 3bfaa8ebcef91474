/*
 * Keeps the state of the loan transfer creation form in a retained fragment, and works out from it
 * which fields are shown, enabled or flagged as in error. The constructor registers a
 * FieldSettings entry for each form field, with its prerequisite fields. It also sets up callbacks
 * that take the from account, to account, send date and transfer type inputs, update formData,
 * recompute those settings and publish them. Once both accounts and a date are set, it sends a
 * LoanRequest and matches the returned codes against the configured transfer types. Edits to an
 * existing transfer come in through setLoanTransfer and go back out through toLoanTransfer.
 */
package app.loans.model;

import android.os.Bundle;

import com.dortevik.App;

import app.mobile.data.requests.LoanRequest;
import app.mobile.data.model.account.Account2;
import app.mobile.domain.entities.loans.FieldState;
import app.mobile.domain.entities.loans.LoanTransfer;
import app.mobile.domain.entities.loans.TransferAccount;
import app.mobile.domain.entities.loans.TransferOptions;
import app.mobile.domain.entities.loans.TransferType;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.base.fragment.CallAwareFragment;
import app.mobile.util.format.DateFormatter;

import j.i_2;
import j.o.u;
import j.v.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class LoanCreateViewModel extends CallAwareFragment {

    /**
     * Keys are field types: 0 is the from account, 1 the to account, 2 the send date and 6 the
     * transfer type, matching how computeFieldSettings checks them. The map is ordered by key and
     * changed in place by every recompute.
     */
    public final Map<Integer, FieldSettings> fieldSettings = new TreeMap<>();
    /**
     * Non-null only when an existing transfer is being edited, which changes how visibility and
     * descriptions are computed.
     */
    public LoanTransfer loanTransfer;
    public TransferOptions options = new TransferOptions();
    /**
     * formData is the live form state. lastFormData holds the account and date values from the
     * previous change and is used to decide whether to fetch transfer types again.
     */
    public final LoanFormData formData = new LoanFormData();
    public final LoanFormData lastFormData = new LoanFormData();
    // State var
    public j.v.b_2<List<TransferType>> transferTypesSubject = j.v.b_2.n();
    public j.v.b_2<List<TransferAccount>> toAccountsSubject = j.v.b_2.n();
    public j.v.b_2<Map<Integer, FieldSettings>> settingsSubject = j.v.b_2.n();

    /**
     * Entry points the activity feeds its selections into through the getter methods; each one
     * drives a callback set up in the constructor.
     */
    public c_2<TransferAccount> fromAccountSubject = c_2.n();
    public c_2<TransferAccount> toAccountSubject = c_2.n();
    public c_2<Date> dateSubject = c_2.n();
    public c_2<TransferType> transferTypeSubject = c_2.n();

    public LoanCreateViewModel() {
        // Fields without prerequisites
        fieldSettings.put(0, new FieldSettings.Builder(0).build());
        fieldSettings.put(1, new FieldSettings.Builder(1).build());
        fieldSettings.put(2, new FieldSettings.Builder(2).build());

        // Fields that need the accounts and the date (and field 6) set first
        fieldSettings.put(6, new FieldSettings.Builder(6).requireFields(0, 1, 2).build());
        fieldSettings.put(5, new FieldSettings.Builder(5).requireFields(0, 1, 2, 6).build());
        fieldSettings.put(7, new FieldSettings.Builder(7).requireFields(0, 1, 2, 6).build());
        fieldSettings.put(3, new FieldSettings.Builder(3).requireFields(0, 1, 2, 6).build());
        // Field 4 is the only entry built with locked false, so its enabled flag depends only on
        // the merged field state.
        FieldSettings.Builder unlockedBuilder = new FieldSettings.Builder(4);
        unlockedBuilder.locked = false;
        unlockedBuilder.requireFields(0, 1, 2, 6);
        fieldSettings.put(4, unlockedBuilder.build());


        fromAccountSubject.i(fromAccount -> {
            TransferOptions options = this.options;
            ArrayList<TransferAccount> toAccounts = options.toAccounts;
            if (fromAccount == null) {
                return toAccounts; // If not selected never filter
            }
            // For example, an external from account leaves only the internal to accounts; when
            // options are disabled the full list is returned.
            if (!options.disabled) {
                // Keep only accounts of the other kind than the from account
                i_2<List<TransferAccount>> single = j.e_2.a(toAccounts)
                        .f(next -> fromAccount.external != next.external)
                        .l()
                        .m();
                return new j.u.a_2<>(single).a();
            }
            return toAccounts;
        }).a((j.f_2) toAccountsSubject);

        // Each new transfer type is stored in formData and triggers a full settings recompute, but
        // no new fetch.
        transferTypeSubject.c(type -> {
                    formData.transferType = type;
                    settingsSubject.b(computeFieldSettings(formData));
                });

        // The first settings published come from an empty form, so every field that has
        // prerequisites starts flagged.
        settingsSubject.b(defaultFieldSettings());
        // Combination of the latest from account, to account and send date
        j.o.q<TransferAccount, TransferAccount, Date, LoanFormData> combiner = (from, to, date) -> {
            LoanFormData data = new LoanFormData();
            data.fromAccount = from;
            data.toAccount = to;
            data.sendDate = date;
            return data;
        };
        j.e_2.a(Arrays.asList(new j.e_2[]{fromAccountSubject, toAccountSubject, dateSubject}), new u(combiner))
                .a(200L, TimeUnit.MILLISECONDS)
                .a(j.m.c.a_2.a())
                .c((j.o.b_2<LoanFormData>) loanFormData -> {

                    // Only the accounts and the date are copied, so a transfer type and other
                    // values picked earlier stay in formData.
                    formData.fromAccount = loanFormData.fromAccount;
                    formData.toAccount = loanFormData.toAccount;
                    formData.sendDate = loanFormData.sendDate;

                    final Map<Integer, FieldSettings> fieldSettings = computeFieldSettings(formData);

                    settingsSubject.b(fieldSettings);
                    boolean fetch = true;

                    // fetch stays true when the accounts differ from the previous ones, and
                    // becomes false whenever any of the three values is missing.
                    if (loanFormData.fromAccount != null && loanFormData.toAccount != null && loanFormData.sendDate != null) {
                        if (lastFormData != null && loanFormData.fromAccount.equals(lastFormData.fromAccount) &&
                                loanFormData.toAccount.equals(lastFormData.toAccount)) {
                            // For example, with the same accounts, a previous date of yesterday
                            // and a new date of today give true. A previous date of tomorrow and a
                            // new date of next week give false, because neither is today.
                            Date today = new Date();
                            // Same accounts: only fetch again when the send date moves onto or off today
                            fetch = (DateFormatter.isSameDay(today, loanFormData.sendDate) &&
                                    (lastFormData.sendDate == null || !DateFormatter.isSameDay(today, lastFormData.sendDate)))
                                    || (!DateFormatter.isSameDay(today, loanFormData.sendDate) &&
                                    (lastFormData.sendDate == null || DateFormatter.isSameDay(today, lastFormData.sendDate)));
                        }
                    } else {
                        fetch = false;
                    }
                    // Recorded before the fetch is acted on, so the next change is compared with
                    // this one even if the request fails.
                    copyFormData(loanFormData, lastFormData);

                    // Fetch when the accounts changed or the send date crossed today
                    if (fetch) {
                        if (loanFormData.sendDate != null && loanFormData.fromAccount != null && loanFormData.toAccount != null) {
                            getCallManager()
                                    .sendRequest(new LoanRequest(loanFormData), false)
                                    .i(successMessage -> successMessage.typeCodes)
                                    // Look up each returned code in the configured transfer types
                                    .h(hostIds -> j.e_2.a(hostIds).i(id -> {
                                        // A code with no matching configured type, or with no
                                        // configured map at all, maps to null.
                                        HashMap<String, TransferType> types = App.instance.getConfig().loans.settings.transferTypes;
                                        return types == null ? null : types.get(id.toString());
                                    }).l().b((j.o.b_2<List>) codes -> {
                                        // An empty code list from the response becomes a
                                        // NoAccountsException.
                                        if (codes.isEmpty()) {
                                            throw new NoAccountsException();
                                        }
                                    }))
                                    .a((j.o.b_2<Throwable>) error -> {
                                        // The transferTypesSubject field is read when the error
                                        // arrives. After resetTransferTypes, the newest subject is
                                        // the one used, and the same applies to results.
                                        this.transferTypesSubject.a(error);
                                    })
                                    .j(t -> new ArrayList<>())
                                    .c(types -> {
                                        this.transferTypesSubject.b(types);
                                    });
                        } else {
                            transferTypesSubject.b(Collections.emptyList());
                        }
                    }

                });

    }

    /**
     * Returns an empty list until both a from account and a transfer type are set; after that it
     * hands off to getDescriptions.
     */
    public List<Description> getFilteredDescriptions(LoanFormData form) {

        final TransferAccount fromAccount = form.fromAccount;
        final TransferType type = form.transferType;

        if (fromAccount == null || type == null) {
            return new ArrayList<>();
        }

        return getDescriptions(fromAccount, type);
    }

    public List<RecurrenceEnd.EndType> getFilteredEndTypes(LoanFormData form) {

        final TransferAccount fromAccount = form.fromAccount;
        final TransferType type = form.transferType;

        if (fromAccount == null || type == null) {
            return new ArrayList<>();
        }

        return getEndTypes(fromAccount, type);
    }

    public List<TransferAccount> getFilteredAccounts() {

        // When options are disabled, every account is offered without filtering.
        if (this.options.disabled) {
            return this.options.accounts;
        }

        ArrayList<TransferAccount> toAccounts = this.options.toAccounts;

        // Only filter when the to accounts hold external or internal accounts
        boolean changeEither = this.options.hasAccountsOfKind(toAccounts, true) |
                this.options.hasAccountsOfKind(toAccounts, false);

        if (changeEither) {
            // For example, if the to accounts include external ones, only internal accounts are
            // returned; otherwise only external ones are.
            final boolean externalFilter = this.options.hasAccountsOfKind(this.options.toAccounts, true);
            final List<TransferAccount> accounts = new ArrayList<>();

            for (TransferAccount next : this.options.accounts) {
                // Keep the accounts of the other kind
                if ((externalFilter && !next.external) || (!externalFilter && next.external)) {
                    accounts.add(next);
                }
            }
            return accounts;
        }

        // Reached when both kind checks return false, and gives the unfiltered list.
        return this.options.accounts;
    }

    public LoanTransfer toLoanTransfer() {

        // Reuses and overwrites the transfer being edited, so fields not copied below keep their
        // loaded values; otherwise a new transfer is created.
        LoanTransfer transfer = loanTransfer;
        if (transfer == null) {
            transfer = new LoanTransfer();
        }

        transfer.fromAccount = formData.fromAccount;
        transfer.toAccount = formData.toAccount;
        transfer.sendDate = formData.sendDate;
        transfer.transferType = formData.transferType;
        transfer.recurrence = formData.recurrence;
        transfer.amount = formData.amount;
        transfer.percentAmount = formData.percentAmount;
        transfer.note = formData.note;

        return transfer;
    }

    /**
     * A null source clears every field of the target.
     */
    public final void copyFormData(LoanFormData from, LoanFormData to) {
        to.fromAccount = from == null ? null : from.fromAccount;
        to.toAccount = from == null ? null : from.toAccount;
        to.sendDate = from == null ? null : from.sendDate;
        to.transferType = from == null ? null : from.transferType;
        to.recurrence = from == null ? null : from.recurrence;
        to.amount = from == null ? null : from.amount;
        to.percentAmount = from == null ? null : from.percentAmount;
        to.note = from == null ? null : from.note;
    }

    public List<Description> getDescriptions(TransferAccount account, TransferType type) {
        // Get the latest account data, because it has descriptions
        Account2 toAccount = App.instance.getConfig().findAccount(account.accountId);

        // An account id that the config cannot find gives an empty list.
        if (toAccount == null) {
            return new ArrayList<>();
        } else if (type == null) { // Return from account descriptions
            return toAccount.descriptions;
        }

        List<Description> descriptions;

        TransferOptions.ValueType value = type.valueType;
        // Value types whose enabled flag is false get no descriptions.
        if (value.enabled) {
            switch (value.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    descriptions = toAccount.descriptions;
                break;
                case 5:
                    // Only the primary description
                    i_2<Description> primary = j.e_2.a(toAccount.descriptions)
                            .f(input -> input.primary)
                            .m();

                    // Wraps the primary description in a single-element list.
                    descriptions = Collections.singletonList(new j.u.a_2<>(primary).a());
                break;
                default:
                    // Other value types have no descriptions
                    return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }

        LoanTransfer loanTransfer = this.loanTransfer;
        // When editing, the primary flag to match comes from the transfer's recurrence
        // description, or from the first description if the transfer has no recurrence. For
        // example, a primary current description keeps only primary entries.
        if (loanTransfer != null && !descriptions.isEmpty()) {
            Recurrence recurrence = loanTransfer.recurrence;
            // Take only the descriptions matching the current one
            final Description currentDescription = recurrence == null ? descriptions.get(0) : recurrence.description;
            i_2<List<Description>> filtered = j.e_2.a(descriptions)
                    .f(input -> input.primary == currentDescription.primary)
                    .l()
                    .m();
            descriptions = new j.u.a_2<>(filtered).a();
        }

        return descriptions;
    }

    public List<RecurrenceEnd.EndType> getEndTypes(TransferAccount account, TransferType type) {
        // Get the latest account data, because it has end types
        Account2 toAccount = App.instance.getConfig().findAccount(account.accountId);

        if (toAccount == null) {
            return new ArrayList<>();
        } else if (type == null) { // Return from account end types
            return toAccount.endTypes;
        }

        // Same ordinal grouping as getDescriptions, except that 5 gets no end types here, and the
        // enabled flag is not checked.
        switch (type.valueType.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return toAccount.endTypes;
            default:
                // Other value types have no end types
                return new ArrayList<>();
        }
    }

    public Map<Integer, FieldSettings> computeFieldSettings(LoanFormData form) {

        // The prerequisite checks use these four values from the given form, not from formData.
        final Date sendDate = form.sendDate;
        final TransferAccount fromAccount = form.fromAccount;
        final TransferAccount toAccount = form.toAccount;
        final TransferType type = form.transferType;

        // Loops over a copy of the values, but each FieldSettings object is the one stored in the
        // map and is changed in place.
        for (FieldSettings settings : new ArrayList<>(fieldSettings.values())) {

            TransferOptions options = this.options;
            int settingsType = settings.settingsType;
            FieldState state;
            // Without server field states, fields 0, 1 and 2 are hidden and only field 4 gets an
            // unlocked state. For example, field 3 gets visible true and locked true.
            if (options.fieldStates.isEmpty()) {
                FieldState.Builder builder = new FieldState.Builder();
                builder.settingsType = settingsType;
                builder.maxLength = -1;
                builder.visible = settingsType != 0 && settingsType != 1 && settingsType != 2;
                builder.locked = settingsType != 4;
                state = builder.build();
            } else {
                // The states associated with this settings type
                List<FieldState> fieldStates = new ArrayList<>();
                for (FieldState fieldState : options.fieldStates) {
                    if (fieldState.settingsType == settingsType) {
                        fieldStates.add(fieldState);
                    }
                }
                FieldState.Builder builder;
                // A field type with no matching state is hidden and unlocked.
                if (fieldStates.isEmpty()) {
                    builder = new FieldState.Builder();
                    builder.settingsType = settingsType;
                    builder.maxLength = -1;
                    builder.visible = false;
                    builder.locked = false;
                } else {
                    int max = -1;
                    boolean locked = false;
                    boolean visible = true;
                    // Max of set
                    for (FieldState next : fieldStates) {
                        // For example, states with maxLength 20 and 40, one of them locked and
                        // both visible, merge into maxLength 40, locked true and visible true.
                        max = max <= next.maxLength ? next.maxLength : max;
                        // If one is locked, we are locked
                        locked |= next.locked;
                        // One invisible state hides the field
                        visible &= next.visible;
                    }

                    builder = new FieldState.Builder();
                    builder.settingsType = settingsType;
                    builder.maxLength = max;
                    builder.locked = locked;
                    builder.visible = visible;
                }
                state = builder.build();
            }

            // Server visibility is applied only when editing an existing transfer; for a new
            // transfer, visible keeps its earlier value.
            if (this.hasLoanTransfer()) {
                settings.visible = state.visible;
            }

            // For example, field 5 requires fields 0, 1, 2 and 6, so a null transfer type sets its
            // error flag even when both accounts and the date are filled in.
            if ((sendDate == null && settings.requiredTypes.contains(2)) ||
                    (fromAccount == null && settings.requiredTypes.contains(0)) ||
                    (toAccount == null && settings.requiredTypes.contains(1)) ||
                    (type == null && settings.requiredTypes.contains(6))) {

                settings.error = true;
            } else {
                settings.error = false;
            }

            // Keeps the larger limit, so maxLength never drops across recomputes.
            settings.maxLength = settings.maxLength <= state.maxLength ? state.maxLength : settings.maxLength;
            // A field is enabled when either its builder locked flag or the merged state's locked
            // flag is true.
            settings.enabled = settings.locked || state.locked;
        }

        // These overrides run after the prerequisite pass, so they can replace its error flags for
        // fields 3, 4, 5 and 7.
        if (type != null) {
            // Flag field 3 when the account has no descriptions for this type
            if (fromAccount != null && getDescriptions(fromAccount, type).isEmpty()) {
                fieldSettings.get(3).error = true;
            }

            // For example, ordinal 3 clears fields 4 and 7 and flags only 5, ordinal 5 flags all
            // three, and ordinals above 11 leave the flags as the prerequisite pass set them.
            switch (type.valueType.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 10:
                case 11:
                    fieldSettings.get(4).error = false;
                    fieldSettings.get(7).error = true;
                    fieldSettings.get(5).error = false;
                    break;
                case 3:
                    fieldSettings.get(4).error = false;
                    fieldSettings.get(7).error = false;
                    fieldSettings.get(5).error = true;
                    break;
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                    fieldSettings.get(4).error = false;
                    fieldSettings.get(7).error = true;
                    fieldSettings.get(5).error = true;
                    break;
                case 5:
                    fieldSettings.get(7).error = true;
                    fieldSettings.get(5).error = true;
                    fieldSettings.get(4).error = true;
                    break;
                default:
                    break;
            }
        }
        // The returned map is the shared fieldSettings instance, not a snapshot.
        return fieldSettings;
    }

    public void setLoanTransfer(LoanTransfer loan) {
        loanTransfer = loan;
        formData.fromAccount = loan.fromAccount;
        formData.toAccount = loan.toAccount;
        formData.sendDate = loan.sendDate;
        formData.transferType = loan.transferType;
        formData.amount = loan.amount;
        formData.percentAmount = loan.percentAmount;
        // A recurrence already in formData is kept; the loan's recurrence only fills an empty one.
        if (formData.recurrence == null) {
            formData.recurrence = loan.recurrence;
        }
        formData.note = loan.note;
    }

    public j.f_2<Date> getDateObserver() {
        return dateSubject;
    }

    public j.e_2<Map<Integer, FieldSettings>> getSettingsObservable() {
        return settingsSubject;
    }

    public j.f_2<TransferAccount> getFromAccountObserver() {
        return fromAccountSubject;
    }

    /**
     * Settings for an empty form, used for the first publish in the constructor.
     */
    public Map<Integer, FieldSettings> defaultFieldSettings() {
        return computeFieldSettings(new LoanFormData());
    }

    public LoanTransfer getLoanTransfer() {
        return loanTransfer;
    }

    public LoanFormData getFormData() {
        return formData;
    }

    public boolean hasLoanTransfer() {
        return loanTransfer != null;
    }

    public j.f_2<TransferType> getTransferTypeObserver() {
        return transferTypeSubject;
    }

    /**
     * Callers holding the observable from getTransferTypesObservable keep the old subject, so they
     * must fetch it again after this call to see later results.
     */
    public void resetTransferTypes() {
        transferTypesSubject = j.v.b_2.n();
    }

    public j.f_2<TransferAccount> getToAccountObserver() {
        return toAccountSubject;
    }

    public j.e_2<List<TransferType>> getTransferTypesObservable() {
        return transferTypesSubject;
    }

    public void setOptions(TransferOptions options) {
        this.options = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation, so the form state and the
        // callbacks set up in the constructor outlive configuration changes.
        setRetainInstance(true);
        this.setStateSaved(true);
    }

    public j.e_2<List<TransferAccount>> getToAccountsObservable() {
        return toAccountsSubject;
    }

    /**
     * Thrown when the transfer type request returns no codes.
     */
    public static class NoAccountsException extends RuntimeException {
    }
}
