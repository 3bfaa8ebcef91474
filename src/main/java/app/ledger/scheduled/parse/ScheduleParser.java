/*
 * Converts a JSON array of scheduled transfers into ScheduledTransaction objects. For each entry,
 * parseSchedules reads ids, amount, flags and dates, and resolves the from and to accounts through
 * resolveAccount against the two account maps. For a recurring entry it builds a Recurrence from
 * either the frequency option or a recurring exception, plus an end rule. A static cache of
 * Descriptions, built from the available accounts on first need, supplies frequency names;
 * ScheduleLookup reads it too.
 */
package app.ledger.scheduled.parse;

import android.text.TextUtils;
import android.util.Pair;

import app.core.KeyedValueMap;
import app.client.feature.ledger.account.Account;
import app.mobile.data.model.account.Account2;
import app.core.model.recurrence.Description;
import app.client.feature.ledger.form.DescriptionFormatter;
import app.core.model.recurrence.Recurrence;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.client.feature.ledger.form.RecurrenceRule;
import app.client.feature.ledger.form.ScheduleAggregator;
import app.client.feature.ledger.id.FrequencyId;
import app.core.domain.banking.support.view.utils.Analytics;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.login.PairCreator;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;

import j.e_2;
import j.o.o;
import j.p.e.j_2;
import j.q.a_2;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleParser {
    /**
     * Integer-only number format in the Analytics locale, used solely to read recurrence_count;
     * the parsed value becomes the NUMBER end value, so "12" gives 12.
     */
    public static final NumberFormat amountFormat = NumberFormat.getIntegerInstance(Analytics.getLocale());

    /**
     * Filled once: it is built the first time a recurring entry without an exception is parsed,
     * from that call's available accounts. Every later call and ScheduleLookup then reuse it, even
     * when the account maps differ.
     */
    public static KeyedValueMap<Description> cache;

    public static ArrayList<ScheduledTransaction> parseSchedules(
            final JSONArray scheduleArray,
            final Map<String, ? extends Account> available,
            final Map<String, ? extends Account> allAvailable)
            throws ParseException, JSONException {
        final ArrayList<ScheduledTransaction> transactions = new ArrayList<>();
        // A JSONException or ParseException from any entry aborts the whole call, and the partly
        // built list is dropped rather than returned.
        for (int i = 0; i < scheduleArray.length(); i++) {
            final JSONObject scheduleJson = scheduleArray.getJSONObject(i);
            final ScheduledTransaction transaction = new ScheduledTransaction();
            // schedule_id, id and start_date are read with getString, so a missing key throws
            // JSONException; the other fields go through optional reads.
            final String scheduleId = scheduleJson.getString("schedule_id");
            transaction.scheduleRef = new FrequencyId(scheduleId);
            final String id = scheduleJson.getString("id");
            transaction.itemRef = new FrequencyId(id);
            final String amountString = Analytics.optString(scheduleJson, "amount");
            // When amount is absent, transaction.amount stays null.
            if (amountString != null) {
                transaction.amount = AmountFormatter.parse(amountString);
            }

            final String toAccountNumber = Analytics.optString(scheduleJson, "to_account_id");
            final String fromAccountNumber = Analytics.optString(scheduleJson, "from_account_id");

            // Each label callable yields an empty string when its formatted key is missing or
            // null. resolveAccount uses it both as a lookup key and as the FormattedAccount text.
            final FromAccountLabel fromAccountLabel = new FromAccountLabel(scheduleJson);
            final ToAccountLabel toAccountLabel = new ToAccountLabel(scheduleJson);
            final Account fromAccount = resolveAccount(fromAccountNumber, fromAccountLabel, available, allAvailable);
            final Account toAccount   = resolveAccount(toAccountNumber,   toAccountLabel,   available, allAvailable);
            transaction.setFromAccount(fromAccount);
            transaction.setToAccount(toAccount);

            transaction.status = Analytics.optString(scheduleJson, "status");
            // optBoolean yields false for a missing or non-boolean key, so an absent flag means
            // not pending, not editable, not deletable or not recurring.
            transaction.pending = scheduleJson.optBoolean("is_pending");
            transaction.canEdit = scheduleJson.optBoolean("can_edit");
            transaction.canDelete = scheduleJson.optBoolean("can_delete");
            // This value only decides whether the recurrence block runs; setRecurrence at the end
            // of that block replaces it, based on the built Description's oneTime flag.
            transaction.recurring = scheduleJson.optBoolean("is_recurring");
            transaction.scheduleId = Analytics.optString(scheduleJson, "schedule_id");
            transaction.type = Analytics.optString(scheduleJson, "type");
            transaction.setStartDate(DateFormatter.parse(scheduleJson.getString("start_date")));
            if (transaction.recurring) {
                final String recurringException = Analytics.optString(scheduleJson, "recurring_exception");
                final Description description;
                // The Description has two sources. With no recurring_exception (null or empty), it
                // is built from frequency_option plus a display label. Otherwise it comes from a
                // rule whose id and name are both the exception string, marked not one-time.
                if (recurringException == null || recurringException.isEmpty()) {
                    final JSONObject descriptionJSON = new JSONObject();
                    final String recurrenceRef = scheduleJson.getString("frequency_option");
                    descriptionJSON.put("name", recurrenceRef);
                    // The chain starts from available.values() and uses Account2.class,
                    // TransactionListMapper (each account's frequencies), DescriptionExtractor
                    // (each Description's id) and ScheduleAggregator; its result is cast to
                    // KeyedValueMap.
                    if (cache == null) {
                        cache = (KeyedValueMap) e_2.a(available.values())
                                .b(Account2.class)
                                .h(new TransactionListMapper())
                                .d(new DescriptionExtractor())
                                .a(new ScheduleAggregator())
                                .j()
                                .a();
                    }
                    // recurrenceRef goes through ScheduleLookup into the cache, then NonNullFilter
                    // and NameExtractor, and recurrenceRef itself is also passed to the final
                    // call.
                    String label = (String) new j_2<>(recurrenceRef)
                            .i(new ScheduleLookup())
                            .f(new NonNullFilter())
                            .i(new NameExtractor())
                            .j()
                            .a(recurrenceRef);
                    // A non-null recurring_frequency4display replaces the looked-up label
                    // entirely.
                    if (!scheduleJson.isNull("recurring_frequency4display")) {
                        label = scheduleJson.optString("recurring_frequency4display");
                    }
                    descriptionJSON.put("description", label);
                    // These two key names match the keys put into descriptionJSON above, so
                    // renaming either side breaks the parse.
                    final Description.Builder builder = new DescriptionFormatter("name", "description").parse(descriptionJSON);
                    description = new Description(builder);
                } else {
                    final RecurrenceRule.RuleBuilder rule = new RecurrenceRule.RuleBuilder();
                    rule.id = new FrequencyId(recurringException);
                    rule.name = recurringException;
                    final Description.Builder builder = new Description.Builder(rule);
                    builder.oneTime = false;
                    description = new Description(builder);
                }
                final String recurrenceCountString = Analytics.optString(scheduleJson, "recurrence_count");
                final String endDateString = Analytics.optString(scheduleJson, "end_date");
                RecurrenceEnd.EndType type = RecurrenceEnd.EndType.NONE;
                Object value = null;
                // recurrence_count wins over end_date: with a count of "5" and any end date, the
                // end is NUMBER 5. With only an end date it is END_DATE, and with neither it is
                // NONE with a null value.
                if (!TextUtils.isEmpty(recurrenceCountString)) {
                    type = RecurrenceEnd.EndType.NUMBER;
                    value = amountFormat.parse(recurrenceCountString);
                } else if (!TextUtils.isEmpty(endDateString)) {
                    type = RecurrenceEnd.EndType.END_DATE;
                    value = DateFormatter.parse(endDateString);
                }
                final RecurrenceEnd end = new RecurrenceEnd(type, value);
                final Recurrence recurrence = new Recurrence(description,
                        end);
                transaction.setRecurrence(recurrence);
            }

            transaction.setDescription(Analytics.optString(scheduleJson, "description"));

            transactions.add(transaction);
        }
        return transactions;
    }

    /**
     * Pairs three maps (available, then allAvailable twice) with the keys accountId, accountId and
     * the label's value through PairCreator, and maps each pair to an account. It then appends a
     * FormattedAccount made from the label and keeps a candidate that the nonNull test accepts.
     */
    public static Account resolveAccount(
            final String accountId,
            final Callable<String> accountName,
            final Map<String, ? extends Account> available,
            final Map<String, ? extends Account> allAvailable) {
        final a_2 blocking = e_2.b( // combine two sources of data
                e_2.a(
                        available,
                        allAvailable,
                        allAvailable),

                e_2.a(
                        accountId, // try to match the number
                        accountId)
                        .a(e_2.a(accountName)), // fall back to the formatted name if no number
                new PairCreator())

                .i((o) object -> {
                    // Map.get gives null for a key with no entry, and the nonNull test rejects
                    // that null.
                    final Pair pair = (Pair) object;
                    return (Account) ((Map) pair.first).get(pair.second); // fetch the matching account
                })

                .a(e_2.a(accountName) // or wrap the formatted account, if no lookup finds an account
                        .i((o) object -> new FormattedAccount((String) object)))

                .j();
        // Casting null never throws, so this is a plain null test; a candidate that is not an
        // Account would throw ClassCastException.
        final o nonNull = object -> (Account) object != null; // take the first non-null account
        return (Account) blocking.a(blocking.a_5.g(nonNull));
    }

    /**
     * Placeholder account that carries only the label text. getFormattedAccount returns that text,
     * getNickname returns null and getName returns an empty string. The number getter and both
     * balance getters throw UnsupportedOperationException, so code that handles resolved accounts
     * must not call them on this type.
     */
    public static final class FormattedAccount implements Account {
        public final String formattedNumber;

        public FormattedAccount(final String formattedNumber) {
            this.formattedNumber = formattedNumber;
        }

        @Override
        public String getFormattedAccount() {
            return formattedNumber;
        }

        @Override
        public String getAccountNumber() {
            throw new UnsupportedOperationException("this implementation only implements Account#getFormattedAccount()");
        }

        @Override
        public String getNickname() {
            return null;
        }

        @Override
        public String getName() {
            return "";
        }

        @Override
        public BigDecimal getCurrentBalance() {
            throw new UnsupportedOperationException("this implementation only implements Account#getFormattedAccount()");
        }

        @Override
        public BigDecimal getAvailableBalance() {
            throw new UnsupportedOperationException("this implementation only implements Account#getFormattedAccount()");
        }
    }
}
