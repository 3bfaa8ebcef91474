/*
 * Builds a vertical list of text lines from the configuration: the point balance, then saved
 * offers when showsOffers allows, then purchased and redeemed rewards. It draws once from the data
 * already loaded, sends a reload once the view exists, and redraws when request 2 returns 200. A
 * 201 shows the payload's text as a fatal error. Subclasses change only the title and whether
 * offers appear.
 */
package app.telvilia;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.core.model.services.rewards.offers.Offer;
import app.core.service.strings.AppStrings;
import app.ledger.points.model.Reward;
import app.service.request.LoadRewardsRequest;

/**
 * Buzz points information screen: the member's point balance, saved offers and purchased and
 * redeemed rewards, as the buzz points load (request 2) leaves them in the configuration.
 */
public class TelviLiaInfoFragment extends app.base.fragment.CallAwareFragment {

    public static final String TAG = TelviLiaInfoFragment.class.getCanonicalName();

    public LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_telvilia_activitypointbalancebackgroundcolor_txt));
        // content must be assigned before show runs, because show and line write into it; this
        // first pass shows whatever was cached before the reload.
        show();
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each time the view is created a fresh load is sent; its answer arrives in
        // onBundleResult.
        getCallManager().send(new LoadRewardsRequest(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(AppStrings.instance.getString(titleAlias()));
    }

    /** @return the alias of the screen's title */
    protected int titleAlias() {
        return R.string.alias_buzz_points_info_screentitle_txt;
    }

    /** @return whether the saved offers are listed */
    protected boolean showsOffers() {
        return true;
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle payload) {
        // Progress is dismissed for every result, including request codes this screen ignores.
        dismissProgress();
        super.onBundleResult(requestCode, resultCode, payload);
        if (requestCode == 2 && resultCode == 200) {
            show();
        } else if (requestCode == 2 && resultCode == 201) {
            showFatalError(payload.getString(Intent.EXTRA_TEXT));
        }
    }

    /** Shows the balance and the lists as last loaded. */
    @SuppressWarnings("unchecked")
    public void show() {
        final AppStrings strings = AppStrings.instance;
        // Clearing first lets show run again after a reload without appending duplicate lines.
        content.removeAllViews();
        // The pattern groups thousands and shows no decimals, e.g. 1234.6 becomes "1,235" in an
        // English locale.
        line(strings.getString(R.string.alias_telvilia_activitypointbalancelabel_txt) + " "
                + new DecimalFormat("#,###").format(App.instance.getConfig().telviLia) + " "
                + strings.getString(R.string.alias_telvilia_activitypointbalanceunits_txt));
        if (showsOffers()) {
            line(strings.getString(R.string.alias_buzz_points_offers_my_offers_title));
            for (Offer offer : App.instance.getConfig().rewardsResponse.offers) {
                line(offer.getVendorName() + ": " + offer.getTitle() + " ("
                        + strings.getString(R.string.alias_buzz_points_offers_expiration_date_label_txt) + " "
                        + offer.getExpirationDate() + ")");
            }
        }
        // titles and keys are parallel: index 0 pairs the purchased heading with purchasedRewards,
        // index 1 the redeemed heading with redeemedRewards.
        final int[] titles = {R.string.alias_buzz_points_rewards_purchased_title_txt, R.string.alias_buzz_points_rewards_redeemed_title_txt};
        final String[] keys = {"purchasedRewards", "redeemedRewards"};
        for (int i = 0; i < keys.length; i++) {
            line(strings.getString(titles[i]));
            // A missing key gives an empty list, so the heading still appears with no rows under
            // it.
            for (Reward reward : (List<Reward>) App.instance.getConfig().rewardsCache.entries.getOrDefault(keys[i], new ArrayList<Reward>())) {
                line(reward + ": " + reward.getPoints() + " " + strings.getString(R.string.alias_telvilia_activitypointbalanceunits_txt));
            }
        }
    }

    private void line(String text) {
        final TextView line = new TextView(getActivity());
        line.setText(text);
        line.setTextColor(AppStrings.instance.getColor(R.string.alias_telvilia_activitypointbalancecolor_txt));
        content.addView(line);
    }
}
