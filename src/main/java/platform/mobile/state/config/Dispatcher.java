package platform.mobile.state.config;

import app.bank.data.model.AccountState;
import app.core.TypeHolder;
import app.core.dashboard.SmartDashboardPage;
import app.core.data.model.dashboard.SectionStore;
import app.core.data.model.payment.PaymentSchedule;
import app.core.ledger.transactions.DepositTransaction;
import app.core.model.account.Account;
import app.core.model.banking.payment.PaymentSettings;
import app.core.model.billpay.BillPayInfo;
import app.core.model.cards.CardListResponse;
import app.model.locations.LocationItem;
import app.core.model.data.retailplus.Profile;
import app.data.model.a2a.AccountDisplayItem;
import app.core.model.domain.transfer.ServiceType;
import app.core.model.recurrence.Description;
import app.core.model.services.rewards.offers.OffersResponse;
import app.data.cache.SessionCache;
import app.data.manifest.AccountManifest;
import app.data.model.a2a.TransferAccountsData;
import app.data.model.account.AccountFilter;
import app.data.store.TaxPaymentStore;
import app.hrt.model.HrtSubmission;
import app.mobile.data.model.account.Account2;
import app.mobile.data.model.payee.PayeeAccount;
import app.mobile.data.model.recurrence.RecurrenceEnd;
import app.mobile.data.model.transaction.FilterOption;
import app.mobile.domain.entities.loans.TransferType;
import app.pelvario.IntValueStore;
import app.platform.data.core.persontoperson.PersonToPersonModel;
import core.banking.app.features.retailplus.AccountRepository;
import core.banking.app.features.retailplus.PaymentMethod;
import lib.banking.data.model.billpay.PayeeField;
import lib.mobile.model.data.moxpay.PaymentData;
import platform.core.domain.config.FeatureConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's data registry: what the server sent for each feature, kept while the session lasts,
 * with the flags telling screens when to load it again. Calls fill it; screens read it through
 * {@code App.instance.getConfig()}.
 */
public class Dispatcher extends core.platform.session.config.Config implements SessionCache {

    // ---------------------------------------------------------------- accounts

    /** The user's accounts, in the server's order. */
    public final List<Account2> accountItems = new ArrayList<>();

    /** Per account number: its cached transactions and list state. */
    public final Map<String, AccountCache> accountCaches = new HashMap<>();

    /** The bill pay view of the accounts. */
    public final AccountData accountData = new AccountData();

    /** The accounts as used by transfers, by id. */
    public final Accounts accounts = new Accounts();

    /** Whether the account list must be loaded again. */
    public final AccountState accountState = new AccountState();

    /** The accounts a loan payment may come from. */
    public final LoanAccounts loanSettings = new LoanAccounts();

    /** The account types a new payee may have. */
    public final AccountTypeSource accountTypeSource = new AccountTypeSource();

    // ---------------------------------------------------------------- features

    public final AccountToAccount accountToAccount = new AccountToAccount();
    public final CardData cardData = new CardData();
    public final Dashboard dashboard = new Dashboard();
    public final SmartDashboard smartDashboard = new SmartDashboard();
    public final DateSettings dateSettings = new DateSettings();
    public final Deposits deposits = new Deposits();
    public final FenbeRia fenbeRia = new FenbeRia();
    public final RalroVel ralroVel = new RalroVel();
    public final Payments payments = new Payments();
    public final Session session = new Session();
    public final Settings settings = new Settings();
    public final Transfers transfers = new Transfers();
    public final TransferDates transferDates = new TransferDates();
    public final P2pData p2pData = new P2pData();
    public final P2pHistory p2p = new P2pHistory();
    public final ItemList payees = new ItemList();
    public final LocationData locationData = new LocationData();
    public final Loans loans = new Loans();
    public final Ledger ledger = new Ledger();
    public final Cache rewardsCache = new Cache();
    public final Cache offersCache = new Cache();
    public final SmallBusiness smallBusiness = new SmallBusiness();
    public final TaxPayment taxPayment = new TaxPayment();
    public final TaxPaymentStore taxPayments = new TaxPaymentStore.Impl();
    public final Features features = new Features();
    public final WebPage webPage = new WebPage();
    /** The customer's rewards level, null when the accounts came without one. */
    public Rewards rewards;
    public final IntValueStore valueEngine = new IntValueStore();

    /** The Buzz Points offers the user saved. */
    public OffersResponse rewardsResponse = new OffersResponse();

    /** The user's Buzz Points balance. */
    public int telviLia;

    public FeatureConfig featureConfig = new FeatureConfig.TaxConfig();
    public PersonToPersonModel personToPersonModel = new PersonToPersonModel();
    public PaymentSettings paymentSettings = new PaymentSettings();
    public TypeHolder payeeProvider = new core.client.model.entity.c2c.PayeeProvider();
    /** The feature state; the customer to customer screens keep theirs here. */
    public TypeHolder state = new app.bank.data.model.c2c.C2cState();
    public Object menuSettings;

    /** The extra authentication the server asked for last, or null. */
    public HrtSubmission hrtSubmission;

    /** Single sign-on data the server sent, by feature. */
    public final Map<String, Object> ssoData = new HashMap<>();

    /** What the new account flow collected so far; cleared when the flow starts again. */
    public final Map<String, Object> newAccountStore = new HashMap<>();

    /** The menu buttons' badge counts, kept in {@link #valueEngine} by button id. */
    public final Badges badges = new Badges();

    public Map<String, Object> getNewAccountStore() {
        return newAccountStore;
    }

    public Badges getBadges() {
        return badges;
    }

    /** Sets the badge count of a menu button; the sidebar shows it. */
    public class Badges {
        public void setCount(int buttonId, int count) {
            valueEngine.putValue(buttonId, count);
        }
    }


    // ---------------------------------------------------------------- holders

    /** An account's cached transactions and the state of its list. */
    public static class AccountCache {
        public app.mobile.data.model.AccountState<DepositTransaction> cachedTransactions;
        public List<FilterOption> filterOptions;
        public boolean pendingRefresh;
        public boolean scrollPending;
        public app.mobile.data.model.AccountState<DepositTransaction> transactionList =
                new app.mobile.data.model.AccountState<>(new ArrayList<>());
    }

    /** The accounts themselves, also reachable as {@link #value} and {@link #accounts}. */
    public static class AccountList extends ArrayList<Account2> {
        public final List<Account2> value = this;
        public final List<Account2> accounts = this;

        public AccountList(List<Account2> items) {
            super(items);
        }
    }

    public static class AccountData {
        public List accounts = new ArrayList();
        /** Set when money moved and the bill pay info was loaded since: the accounts list loads again. */
        public boolean stale;
    }

    public static class Accounts {
        public final AccountDirectory accountList = new AccountDirectory();
    }

    /** Accounts found by id. */
    public static class AccountDirectory {
        public final List<Account> items = new ArrayList<>();

        /** @return the account with this id, or null */
        public Account findById(String id) {
            for (Account account : items) {
                if (id != null && (id.equals(account.id) || id.equals(account.accountId))) {
                    return account;
                }
            }
            return null;
        }
    }

    public static class CustomAccounts {
        public boolean enabled;
        public List accounts = new ArrayList();
    }

    public static class LoanAccounts {
        public List accounts = new ArrayList();
        /** The accounts a loan transfer may go to. */
        public ArrayList<app.mobile.domain.entities.loans.TransferAccount> toAccounts = new ArrayList<>();
        /** Whether any account may go to any other (the to accounts are not filtered by kind). */
        public boolean disabled;
        /** The loan transfers made. */
        public List<app.mobile.domain.entities.loans.LoanTransfer> transfers = new ArrayList<>();
    }

    public static class AccountTypeSource {
        public List all = new ArrayList();

        public List getAll() {
            return all;
        }
    }

    /** A list of items and whether it was loaded. */
    public static class ItemList<T> {
        public List<T> items = new ArrayList<>();
        public boolean loaded;
    }

    public static class BillPay {
        /** Set when a payment changed on the server, and until the first load: the lists are loaded again when shown. */
        public boolean submitting = true;
        public boolean submitted;
        public boolean stale;
        public boolean refreshNeeded;
        /** Set when a payment or payee changed on the server, and until the first load: iPay loads its lists again when shown. */
        public boolean refreshPending = true;
        public boolean refreshRequired;
        public boolean needsPayeeRefresh;
        /** When the bill pay data last changed, in milliseconds. */
        public long lastUpdated;
        /** The bill pay data as the full bill pay screens read it. */
        public final BillPayStore repository = new BillPayStore();
        /** The bill pay info the server sent last, or null. */
        public BillPayInfo info;
        /** The bill pay data as the create and review screens read it. */
        public final BillPayStore store = repository;
        public final BillPayOptions options = new BillPayOptions();
        public final BillPayRules settings = new BillPayRules();
        public final BillPayData data = new BillPayData();
        public final BillPayFeatures features = new BillPayFeatures();
    }

    /** Bill pay payees and payments. */
    public static class BillPayStore {
        public List payments = new ArrayList();
        public List<Account> payees = new ArrayList<>();

        public List getPayments() {
            return payments;
        }

        public List<Account> getPayees() {
            return payees;
        }

        /** @return the payee with this id, or null */
        public Account findPayee(String id) {
            for (Account payee : payees) {
                if (id != null && id.equals(payee.id)) {
                    return payee;
                }
            }
            return null;
        }

        /** @return those of the accounts that may pay bills */
        public List getEligibleAccounts(List accounts) {
            final List eligible = new ArrayList();
            for (Object account : accounts) {
                if (account instanceof Account && ((Account) account).eligible) {
                    eligible.add(account);
                }
            }
            return eligible;
        }

        /** @return the accounts a payment may come from */
        public List getSourceAccounts(List accounts) {
            return getEligibleAccounts(accounts);
        }
    }

    /** The choices a payee's payment rule offers. */
    public static class BillPayOptions {
        public List<Description> descriptions = new ArrayList<>();
        public List<RecurrenceEnd.EndType> frequencies = new ArrayList<>();
        public List<PayeeAccount> accounts = new ArrayList<>();
        public PayeeAccount defaultAccount;
        public boolean nullItemEnabled;
        public final RuleFeatures features = new RuleFeatures();

        /** @return the account with this id, or null */
        public PayeeAccount getAccountById(String id) {
            for (PayeeAccount account : accounts) {
                if (id != null && id.equals(account.id)) {
                    return account;
                }
            }
            return null;
        }

        public PayeeAccount getDefaultAccount() {
            return defaultAccount;
        }

        /** @return the end type with this name; {@code NONE} when there is none */
        public RecurrenceEnd.EndType getFrequency(String name) {
            for (RecurrenceEnd.EndType type : frequencies) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return RecurrenceEnd.EndType.NONE;
        }
    }

    public static class RuleFeatures {
        public boolean deliveryDateEnabled;
    }

    /** What the bill pay service lets the user change. */
    public static class BillPayRules {
        public final Set<PayeeField> editablePayeeFields = new HashSet<>();
        public boolean scheduledSendDate;

        public Set<PayeeField> getEditablePayeeFields() {
            return editablePayeeFields;
        }

        public boolean usesScheduledSendDate() {
            return scheduledSendDate;
        }
    }

    public static class BillPayData {
        public List payees = new ArrayList();
        public List payments = new ArrayList();
        public List eligibleAccounts = new ArrayList();
    }

    public static class BillPayFeatures {
        public final Delivery delivery = new Delivery();
    }

    public static class Delivery {
        public boolean byDate;
        public boolean showLabel;
    }

    public static class AccountToAccount {
        public TransferAccountsData data = new TransferAccountsData();
        public boolean needsRefresh = true;
    }

    public static class CardData {
        public CardListResponse cardList;
        public boolean stale = true;
    }

    public static class Dashboard {
        public SectionStore store = new SectionStore();
    }

    public static class SmartDashboard {
        public boolean rightSidebar;
        public final Layout layout = new Layout();
    }

    public static class Layout {
        public final Map<String, SmartDashboardPage> pages = new LinkedHashMap<>();
    }

    public static class DateSettings {
        public boolean rangeDisabled;
        public final DateRange dateRange = new DateRange();
    }

    public static class DateRange {
        public Date minDate;
        public Date maxDate;
        public Date defaultDate;
    }

    public static class Deposits {
        public List items = new ArrayList();
        public boolean expired = true;
    }

    public static class FenbeRia {
        public final Eba eba = new Eba();
        public Profile store = new Profile();
        public Profile profile;
        public boolean refreshRequired = true;
    }

    /** The retail plus (small business) payment data. */
    public static class Eba {
        public core.banking.app.features.retailplus.PaymentSettings settings;
        public List<core.banking.app.features.retailplus.Payee> payees = new ArrayList<>();
        public List<PaymentMethod> paymentMethods = new ArrayList<>();
        public AccountRepository accountRepository = new AccountRepository();

        public core.banking.app.features.retailplus.PaymentSettings getSettings() {
            return settings;
        }

        public List<core.banking.app.features.retailplus.Payee> getPayees() {
            return payees;
        }

        public List<PaymentMethod> getPaymentMethods() {
            return paymentMethods;
        }

        public AccountRepository getAccountRepository() {
            return accountRepository;
        }
    }

    public static class RalroVel {
        public PaymentData paymentData = new PaymentData();
        public final RalroVelSettings settings = new RalroVelSettings();
    }

    public static class RalroVelSettings {
        public List<Description> frequencies = new ArrayList<>();
        public List<Description> achFrequencies = new ArrayList<>();
        public boolean allowPastDates;
        public boolean recurrenceEnabled;
        public int recurrenceVisibility;
        public PaymentSchedule scheduleTarget;
        public app.core.domain.model.moxpay.UserInfo defaultUserInfo;
        public app.core.domain.model.moxpay.Payment.Builder pendingPayment;
    }

    public static class Payments {
        public boolean showIntro;
        public final FullBillPay billPay = new FullBillPay();
    }

    /** The full bill pay service's payees, source accounts and settings. */
    public static class FullBillPay {
        public List<app.core.model.entities.payees.Payee> payees = new ArrayList<>();
        public List<app.core.model.entities.payees.SourceAccount> sourceAccounts = new ArrayList<>();
        public final FullBillPaySettings settings = new FullBillPaySettings();

        public List<app.core.model.entities.payees.Payee> getPayees() {
            return payees;
        }

        public FullBillPaySettings getSettings() {
            return settings;
        }

        /**
         * @param accounts the user's accounts
         * @return the accounts bill payments may come from; none when the user has no accounts
         */
        public List<app.core.model.entities.payees.SourceAccount> filterAccounts(List accounts) {
            return accounts.isEmpty() ? new ArrayList<>() : new ArrayList<>(sourceAccounts);
        }
    }

    public static class FullBillPaySettings {
        public boolean deliveredByDate;
        public boolean showDeliveryAmount;
        /** Names of the payment fields the service hides, e.g. "billpaymentAmount". */
        public List<String> hiddenFields = new ArrayList<>();
    }

    public static class Session {
        public app.core.domain.model.moxpay.PaymentData paymentData = new app.core.domain.model.moxpay.PaymentData();
        /** The retail plus profile the current batch is paid from. */
        public Profile account;
        public boolean refreshNeeded;
        public boolean refreshRequired;
        public boolean restartRequired;
    }

    public static class Settings {
        /** Whether fingerprint login is turned on. */
        public boolean enabled;
        public final BillPaySettings billPaySettings = new BillPaySettings();
        public final Display display = new Display();
        public final TransferSettings transfers = new TransferSettings();
    }

    public static class BillPaySettings {
        public final Dates dates = new Dates();
    }

    public static class Dates {
        public boolean showDeliveryDateFirst;
    }

    public static class Display {
        public boolean showContactDetails;
    }

    public static class TransferSettings {
        public boolean memoEnabled;
        public boolean secretPhraseEnabled;

        public boolean isMemoEnabled() {
            return memoEnabled;
        }

        public boolean isSecretPhraseEnabled() {
            return secretPhraseEnabled;
        }
    }

    public static class Transfers {
        public boolean empty = true;
        public final TransferData data = new TransferData();
    }

    public static class TransferData {
        public boolean datesRequired;
        public boolean notesAllowed;
        public boolean serviceTypesEnabled;
        public List<ServiceType> serviceTypes = new ArrayList<>();
        public List<Description> frequencies = new ArrayList<>();
        public List<AccountDisplayItem> fromAccounts = new ArrayList<>();
        public List<AccountDisplayItem> toAccounts = new ArrayList<>();
        public List externalAccounts = new ArrayList();

        public List<AccountDisplayItem> getToAccounts() {
            return toAccounts;
        }

        public boolean hasNoExternalAccounts() {
            return externalAccounts.isEmpty();
        }

        /** @return the frequency with this id, or null */
        public Description findFrequency(Object frequencyId) {
            for (Description description : frequencies) {
                if (frequencyId != null && frequencyId.equals(description.frequencyId)) {
                    return description;
                }
            }
            return null;
        }
    }

    public static class TransferDates {
        public boolean empty = true;
        public final DateRange data = new DateRange();
    }

    public static class P2pData {
        public boolean loaded = true;
        public final P2pLists lists = new P2pLists();
    }

    public static class P2pLists {
        public List history = new ArrayList();
        public List payees = new ArrayList();

        public List getHistory() {
            return history;
        }

        public List getPayees() {
            return payees;
        }
    }

    public static class P2pHistory {
        public final ItemList history = new ItemList();
    }

    public static class LocationData {
        public List<LocationItem> locations = new ArrayList<>();
    }

    public static class Loans {
        public final LoanSettings settings = new LoanSettings();
    }

    public static class LoanSettings {
        public HashMap<String, TransferType> transferTypes = new HashMap<>();
    }

    public static class Ledger {
        public final LedgerView current = new LedgerView();
    }

    public static class LedgerView {
        public List<DepositTransaction> transactions = new ArrayList<>();
    }

    /** Entries cached by key. */
    public static class Cache {
        public final Map<String, Object> entries = new HashMap<>();
    }

    public static class SmallBusiness {
        public boolean needsRefresh = true;
        public final SmallBusinessData data = new SmallBusinessData();
    }

    /** The small business profile: display preferences and the originating ids. */
    public static class SmallBusinessData {
        public final SmallBusinessPreferences preferences = new SmallBusinessPreferences();
        public final OriginatingIds originatingIds = new OriginatingIds();

        public SmallBusinessPreferences getPreferences() {
            return preferences;
        }

        public OriginatingIds getOriginatingIds() {
            return originatingIds;
        }
    }

    public static class SmallBusinessPreferences {
        /** Show the estimated delivery date label in the date picker. */
        public boolean showEddLabel;
        /** Whether the previous cut-off message was already shown. */
        public boolean previousCutoffShown;
        /** Payments are not balanced against a from account (ACH shows a fixed text instead). */
        public boolean unbalancedFromAccount;
    }

    public static class OriginatingIds {
        public List<platform.core.domain.model.payments.OriginatingAccount> items = new ArrayList<>();

        /** @return the ids usable with the payment method (e.g. "ACH") */
        public List<platform.core.domain.model.payments.OriginatingAccount> forMethod(String method) {
            List<platform.core.domain.model.payments.OriginatingAccount> result = new ArrayList<>();
            for (platform.core.domain.model.payments.OriginatingAccount item : items) {
                if (method.equalsIgnoreCase(item.method)) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    public static class TaxPayment {
        public boolean submitted;
    }

    public static class Features {
        public boolean enabled;
    }

    public static class WebPage {
        public boolean homeRequired = true;
        public Object request;
    }

    public static class Rewards {
        public int level;

        public int getLevel() {
            return level;
        }
    }


    // ---------------------------------------------------------------- accounts

    /** @return a snapshot of the user's accounts */
    public AccountList getAccounts() {
        return new AccountList(accountItems);
    }


    /** @return the user's accounts for a feature (the account data holds no per-feature eligibility, so all of them) */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends app.core.model.account.Account> List<T> getAccounts(AccountFilter filter) {
        return (List<T>) new ArrayList<>(accountItems);
    }


    /** @return the accounts the feature may use (see {@link AccountManifest#getAccounts(AccountFilter)}) */
    public List getAccountsByType(AccountFilter filter) {
        return getAccounts(filter);
    }


    public List getEligibleAccounts(AccountFilter filter) {
        return getAccounts(filter);
    }


    /** @return the accounts offered as app shortcuts */
    public List<Account2> getAccountsForShortcuts() {
        return new ArrayList<>(accountItems);
    }


    /** @return the account with this number, or null */
    public Account2 findAccount(String number) {
        for (Account2 account : accountItems) {
            if (number != null && number.equals(account.number)) {
                return account;
            }
        }
        return null;
    }


    /** @return the cache of the account with this number, created empty on first use */
    public AccountCache getAccount(String number) {
        AccountCache cache = accountCaches.get(number);
        if (cache == null) {
            cache = new AccountCache();
            accountCaches.put(number, cache);
        }
        return cache;
    }


    /** Replaces the shown transactions of an account. */
    public void setAccountTransactions(List<DepositTransaction> items, String number) {
        getAccount(number).transactionList.items = items;
    }


    public AccountData getAccountData() {
        return accountData;
    }


    public AccountState getAccountState() {
        return accountState;
    }


    // ---------------------------------------------------------------- features

    public void setCardList(CardListResponse cardList) {
        cardData.cardList = cardList;
        cardData.stale = false;
    }


    public void setLocations(List<LocationItem> locations) {
        locationData.locations = locations;
    }


    @Override
    public void setBillPayInfo(BillPayInfo info) {
        billPay.info = info;
        billPay.repository.payees = info.getPayees();
        billPay.repository.payments = info.getPayments();
        for (Object account : accountData.accounts) {
            ((Account) account).eligible = info.findAccount(((Account) account).id) != null;
        }
        billPay.submitting = false;
        accountState.billPay.accounts = info.accounts;
        payments.billPay.payees = (List) info.getPayees();
        // The service's delivered-by-date model (options.useDeliverByDateModel) picks the full bill pay form's date mode.
        payments.billPay.getSettings().deliveredByDate = info.options != null && info.options.useDeliverByDate;
        // The payee rule form offers bill pay's frequencies, the ends of a series and the accounts.
        billPay.options.descriptions = info.frequencyOptions;
        billPay.options.frequencies = info.getEndTypes();
        billPay.options.accounts = new ArrayList<>();
        for (Account account : info.accounts) {
            final PayeeAccount payFrom = new PayeeAccount();
            payFrom.id = account.id;
            payFrom.name = account.nickname == null ? null : account.nickname.toString();
            payFrom.number = payFrom.accountNumber = account.accountNumber;
            payFrom.balance = account.balance;
            billPay.options.accounts.add(payFrom);
        }
        billPay.options.defaultAccount = billPay.options.accounts.isEmpty() ? null : billPay.options.accounts.get(0);
        payments.billPay.sourceAccounts = new ArrayList<>();
        for (Account account : info.accounts) {
            final app.core.model.entities.payees.SourceAccount source = new app.core.model.entities.payees.SourceAccount();
            source.id = account.id;
            source.name = account.nickname == null ? null : account.nickname.toString();
            source.number = source.accountNumber = account.accountNumber;
            source.balance = account.balance;
            payments.billPay.sourceAccounts.add(source);
        }
        accountState.billPay.payees = info.getPayeeBillPayPayees();
        accountState.billPay.payments = info.getPayeeBillPayPayments();
        // Bill pay's lists are fresh now; the accounts list still loads again if money moved.
        accountData.stale |= accountState.stale;
        accountState.stale = false;
        billPay.lastUpdated = System.currentTimeMillis();
        billPay.stale = false;
    }


    public Rewards getRewards() {
        return rewards;
    }


    public Session getSession() {
        return session;
    }


    public Settings getSettings() {
        return settings;
    }


    public Features getFeatures() {
        return features;
    }


    public WebPage getWebPage() {
        return webPage;
    }


    // ---------------------------------------------------------------- single sign-on data

    public void saveA2a(Object data) {
        ssoData.put("a2a", data);
    }


    public void saveBillPay(Object data) {
        ssoData.put("billpay", data);
    }


    public void saveBillPayPayees(Object data) {
        ssoData.put("billpaypayees", data);
    }


    public void saveMonotto(Object data) {
        ssoData.put("monotto", data);
    }


    public void saveGeneric(Object data) {
        ssoData.put("generic", data);
    }
}
