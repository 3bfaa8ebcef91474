package app.feature;

/**
 * Maps the features started from dashboard, springboard and menu buttons to the tags of the
 * fragments that show them, and loads a feature's screen classes ahead of use.
 */
public final class FeatureRouter {

    public enum Feature {
        A2A("app.a2a.ui.AccountToAccountFragment"),
        ACCOUNTS("app.accountdetails.transactions.AccountDetailsFragment"),
        ALLIED_BILLPAY("app.torvavik.home.TorvaVikFragment"),
        APPROVALS("app.approvals.ApprovalsFragment"),
        BILLPAY_BASIC("app.billpay.main.BillPayFragment"),
        BILLPAY_IPAY("billpay.ipay.BillPayIpayFragment"),
        TELVILIA("telvilia.offers.TelviLiaOffersFragment"),
        CARDS_LEGACY("app.cards.legacy.LegacyCardsFragment"),
        C2C("app.c2c.dashboard.C2cDashboardFragment"),
        RDC("app.deposits.fragment.DepositsFragment"),
        BILLPAY_FULL("app.billpay.full.RalteViaFragment"),
        FULL_P2P("app.bratevan.activity.FullPersonToPersonFragment"),
        INTERNALP2P("app.norvozo.history.NorvoZoHistoryFragment"),
        BILLPAY_PAYEE("app.melnelix.ui.MelneLixPayFragment"),
        P2P("app.p2p.P2pFragment"),
        RETAIL_PLUS("app.fenberia.home.FenbeRiaFragment"),
        TRANSFERS("app.transfer.TransferFragment");

        /** Tag (canonical class name) of the fragment that shows the feature. */
        public final String tag;

        Feature(String tag) {
            this.tag = tag;
        }
    }

    private static final FeatureRouter INSTANCE = new FeatureRouter();

    public static FeatureRouter getInstance() {
        return INSTANCE;
    }

    private FeatureRouter() {
    }

    /**
     * Loads the screen classes of every feature whose package contains the module name, so the
     * first show does not wait for class loading.
     */
    public void preload(String module) {
        for (Feature feature : Feature.values()) {
            if (feature.tag.contains(module)) {
                try {
                    Class.forName(feature.tag);
                } catch (ClassNotFoundException e) {
                    // a feature left out of this build has nothing to load
                }
            }
        }
    }
}
