/*
 * Shows a FICO score screen. onCreateView inflates the layout, keeps references to its views and
 * colours the dividers. onResume submits FicoCalls once, guarded by scoreRequested. onBundleResult
 * fills the views from the FicoScoreConfiguration in the result under request code 1, and under
 * request code 2 shows a message and goes back. onClick either opens one of two web links or shows
 * a dialog whose confirm button submits OptOutAction.
 */
package e.h.b.fico;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.app.web.WebViewActivity;

import d.b.k.j_2;

import app.base.fragment.CallAwareFragment;
import app.service.request.FicoCalls;
import app.service.request.OptOutAction;
import app.core.domain.banking.support.view.utils.Analytics;
import app.util.StringUtils;
import e.b.a.c_2;
import app.core.service.strings.AppStrings;
import app.core.data.model.fico.FicoScoreConfiguration;

/**
 * Fragment that shows the FICO score, its factors and the disclosures.
 */
public class FicoScoreFragment extends CallAwareFragment implements View.OnClickListener {
    public static final String TAG = FicoScoreFragment.class.getCanonicalName();
    public ImageView scoreImage;
    public ViewGroup factorsList;
    public ImageView scoreMeterImage;
    public TextView scoreText1;
    public TextView scoreText2;
    public TextView factorsText;
    public TextView educationLink;
    public TextView bankLink;

    /**
     * Set just before the request is submitted and cleared only on a 200 result for request code
     * 1. A pending request therefore is not resent on each resume, and after a 201 result it is
     * not retried on resume.
     */
    public boolean scoreRequested;
    public TextView optOutLink;
    public TextView congratulationsHeaderText;
    public TextView congratulationsText;
    public TextView additionalDisclosureText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Inflate & setup view */
        final View retailFicoScoreFragment = inflater.inflate(R.layout.fico_fragment, container, false);

        Analytics.setupScreen(getActivity(), AppStrings.instance.getString(R.string.alias_fico_main_screen_title_txt), true);
        Analytics.applyStyle(retailFicoScoreFragment);

        /* Find views */
        scoreImage = retailFicoScoreFragment.findViewById(R.id.ficoScore);
        factorsList = retailFicoScoreFragment.findViewById(R.id.fico_factors_list_ll);
        scoreMeterImage = retailFicoScoreFragment.findViewById(R.id.ficoMeter);
        scoreText1 = retailFicoScoreFragment.findViewById(R.id.fico_text1);
        scoreText2 = retailFicoScoreFragment.findViewById(R.id.fico_text2);
        factorsText = retailFicoScoreFragment.findViewById(R.id.fico_factors_txt);
        educationLink = retailFicoScoreFragment.findViewById(R.id.fico_education_1_textView);
        bankLink = retailFicoScoreFragment.findViewById(R.id.fico_education_2_textView);
        optOutLink = retailFicoScoreFragment.findViewById(R.id.fico_optout_textView);
        congratulationsHeaderText = retailFicoScoreFragment.findViewById(R.id.fico_congratulations_header_txt);
        congratulationsText = retailFicoScoreFragment.findViewById(R.id.fico_congratulations_txt);
        additionalDisclosureText = retailFicoScoreFragment.findViewById(R.id.fico_additional_disclosure_txt);

        View divider1 = retailFicoScoreFragment.findViewById(R.id.fico_divider_view);
        // All three dividers use the same colour alias; the third is coloured through the
        // StringUtils helper rather than setBackgroundColor.
        divider1.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_fico_sections_divider_color_txt));

        View divider2 = retailFicoScoreFragment.findViewById(R.id.fico_divider_view2);
        divider2.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_fico_sections_divider_color_txt));

        View divider3 = retailFicoScoreFragment.findViewById(R.id.fico_divider_view3);
        StringUtils.applyBackgroundColor(AppStrings.instance, R.string.alias_fico_sections_divider_color_txt, divider3);

        return retailFicoScoreFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Request the score once */
        if (!scoreRequested) {
            scoreRequested = true;
            getCallManager().submit(new FicoCalls());
        }
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        super.onBundleResult(requestCode, resultCode, data);

        // Called for every result before the dispatch, so the progress indicator closes whatever
        // code arrives.
        dismissProgress();

        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    case 200: {
                        scoreRequested = false;

                        /***** Update View *****/
                        FicoScoreConfiguration config = (FicoScoreConfiguration) data.getSerializable("com.dortevik.intent.extra.fico.SCORE_CONFIGURATION");
                        // A missing configuration skips only the score section; the trademark text
                        // and the links below are set either way.
                        if (config != null) {
                            c_2.a(this)
                                    .a(AppStrings.instance.getString(config.scoreImageAlias))
                                    .a(scoreImage);

                            c_2.b(getContext())
                                    .a(this)
                                    .a(AppStrings.instance.getString(config.meterImageAlias))
                                    .a(scoreMeterImage);


                            scoreText1.setText(config.scoreText);
                            // The factors heading and list are shown or hidden together, keyed
                            // only on whether the factors text is empty.
                            if (!config.getFactorsText().isEmpty()) {
                                factorsText.setText(config.getFactorsText());
                                factorsText.setVisibility(View.VISIBLE);
                                factorsList.setVisibility(View.VISIBLE);
                            } else {
                                factorsText.setVisibility(View.GONE);
                                factorsList.setVisibility(View.GONE);
                            }

                            // The congratulations pair is shown only if both strings are
                            // non-empty. For example, a header with an empty text hides both
                            // views.
                            if (!config.getCongratulationsHeader().isEmpty() && !config.getCongratulationsText().isEmpty()) {
                                congratulationsHeaderText.setText(config.getCongratulationsHeader());
                                congratulationsText.setText(config.getCongratulationsText());
                                congratulationsHeaderText.setVisibility(View.VISIBLE);
                                congratulationsText.setVisibility(View.VISIBLE);
                            } else {
                                congratulationsHeaderText.setVisibility(View.GONE);
                                congratulationsText.setVisibility(View.GONE);
                            }

                            /*Populating the factors list*/
                            factorsList.removeAllViews();
                            for (int i = 0; i < config.reasons.size(); i++){
                                ViewGroup layoutItem = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.fico_reason_item, factorsList, false);
                                TextView reasonNumberLabel = layoutItem.findViewById(R.id.fico_reason_number);
                                StringUtils.applyTextColor(AppStrings.instance, R.string.alias_fico_reason_number_txtcolor_txt, reasonNumberLabel);
                                reasonNumberLabel.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_fico_reason_number_backgroundcolor_txt));

                                TextView reasonLabel = layoutItem.findViewById(R.id.fico_reason_label);
                                TextView reasonTxt = layoutItem.findViewById(R.id.fico_reason_txt);
                                TextView keepInMindLabel = layoutItem.findViewById(R.id.fico_keep_in_mind_label);
                                // The helper fills the keep-in-mind label and returns the view
                                // found by the text id inside the same row.
                                TextView keepInMindTxt = (TextView) StringUtils.setTextAndFindView(AppStrings.instance, R.string.alias_fico_keep_in_mind_label_txt, keepInMindLabel, layoutItem, R.id.fico_keep_in_mind_txt);

                                // Rows are numbered from 1, so the reason at index 0 shows "1".
                                reasonNumberLabel.setText(String.valueOf(i + 1));
                                reasonLabel.setText(config.reasons.get(i).label);
                                reasonTxt.setText(config.reasons.get(i).description);
                                keepInMindTxt.setText(config.reasons.get(i).keepInMind);

                                factorsList.addView(layoutItem);
                            }

                            /*Building the additional disclosure*/
                            String disclosure = "";
                            // Each disclosure is passed to StringUtils.concat with the running
                            // text and a blank-line separator, and the joined result is trimmed of
                            // surrounding whitespace.
                            for (String disclosureText: config.disclosures) {
                                disclosure = StringUtils.concat(disclosure, disclosureText, "\n\n");
                            }
                            additionalDisclosureText.setText(disclosure.trim());
                        }

                        scoreText2.setText(AppStrings.instance.getString(R.string.alias_fico_trademark_disclosure_txt));

                        educationLink.setText(AppStrings.instance.getString(R.string.alias_fico_education_txt));
                        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_fico_educationtextcolor_txt, educationLink);
                        // The fragment is the click listener for all three links, and onClick
                        // tells them apart by view id.
                        educationLink.setOnClickListener(this);

                        bankLink.setText(AppStrings.instance.getString(R.string.alias_ficoscore_linktoyourbank_txt));
                        StringUtils.applyTextColor(AppStrings.instance, R.string.alias_ficoscore_linktoyourbank_text_col, bankLink);
                        bankLink.setOnClickListener(this);

                        StringBuilder linkText = new StringBuilder();
                        // Builds HTML made of the first opt-out text, then " <b>", the second text
                        // and "</b>", so Html.fromHtml shows the second part in bold.
                        StringUtils.appendText(AppStrings.instance, R.string.alias_fico_optout1_txt, linkText, " <b>");
                        linkText.append(AppStrings.instance.getString(R.string.alias_fico_optout2_txt));
                        linkText.append("</b>");

                        optOutLink.setText(Html.fromHtml(linkText.toString()));
                        // The opt-out tap is enabled only when its URL passes
                        // Analytics.isValidLink; otherwise the text shows but does nothing.
                        optOutLink.setOnClickListener(Analytics.isValidLink(AppStrings.instance.getUrl(R.string.alias_fico_optout_url_txt)) ? this : null);

                        break;
                    }
                    case 201: {
                        showFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }

                    default:
                        break;
                }
                break;
            }

            case 2: {
                switch (resultCode) {
                    case 200: {
                        // A 200 opt-out result shows the returned message and leaves the screen
                        // through the activity's back handling.
                        showInfoSnackbar(data.getString("com.dortevik.intent.extra.fico.OPTOUT_MESSAGE"));
                        getActivity().onBackPressed();
                        break;
                    }
                    case 201: {
                        showFatalError(data.getString(Intent.EXTRA_TEXT));
                        break;
                    }
                    default:
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for unhandled ids, for the opt-out dialog and for links that fail
        // validation, so nothing starts in those cases.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fico_education_1_textView:
            case R.id.fico_education_2_textView: {
                /*The first link opens the education page, the second one the bank's page*/
                boolean firstOption = v.getId() == R.id.fico_education_1_textView;
                intent = WebViewActivity.createSimpleIntent(AppStrings.instance.getUrl(firstOption ? R.string.alias_fico_education_url_txt : R.string.alias_ficoscore_linktoyourbank_url_txt));
                // The URL is checked after the intent is built, using the intent's data string,
                // and an invalid URL drops the intent.
                if(!Analytics.isValidLink(intent.getDataString())){
                    intent = null;
                }
                break;
            }
            case R.id.fico_optout_textView: {
                j_2.a_2 builder = new j_2.a_2(getActivity());
                builder.a.r = true;
                builder.a.f = AppStrings.instance.getString(R.string.alias_fico_optout_dialog_title_txt);
                builder.a.h = AppStrings.instance.getString(R.string.alias_fico_optout_dialog_message_txt);
                // The confirm handler logs an analytics event and then submits OptOutAction;
                // nothing is sent until this button is pressed.
                builder.c(AppStrings.instance.getString(R.string.alias_fico_optout_button_txt), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.getInstance().logEvent(2242);
                        getCallManager().submit(new OptOutAction());
                    }
                });
                // The cancel button is given a null listener, so no action or event follows it.
                builder.a(AppStrings.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
                builder.a().show();

                break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}
