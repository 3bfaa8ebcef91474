/*
 * Shows an e-form question answered by scanning a PDF417 barcode: tapping the action image starts
 * a scan activity, and a successful result is stored as the value and ticks a read-only check box.
 * The value lives in the fragment's arguments under "eform_value", so getValue is null until a
 * scan or a restored value arrives.
 */
package app.eform.question;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.data.eform.EFormQuestion;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.theme.drawables.ButtonStyler;
import app.core.theme.drawables.DrawableCallback;

import static app.core.service.strings.AppStrings.StringResources;

import java.util.Arrays;
import java.util.List;

public class Pdf417QuestionFragment extends BaseEFormFragment<String, ImageView> {

    public final ButtonStyler selectorHelper = new ButtonStyler();
    public CheckBox indicator;
    public ImageView actionImage;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View frag = inflater.inflate(R.layout.eform_question_image_v2, container, false);

        final EFormQuestion question = getQuestion();
        if (question == null) {
            return null;
        }

        final TextView questionLabel = (TextView) frag.findViewById(R.id.question);
        questionLabel.setTextColor(StringResources.getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
        questionLabel.setText(question.getText());

        // The indicator is display-only: the user cannot toggle it and its own state saving is
        // off, so only setValue checks it.
        indicator = (CheckBox) frag.findViewById(R.id.indicator);
        indicator.setSaveEnabled(false);
        indicator.setEnabled(false);
        final DrawableCallback<CheckBox> callback = (stateListDrawable, cb) -> {
            cb.setButtonDrawable(stateListDrawable);

            // When the callback gets no drawable, the indicator's container is removed from layout
            // and the label gets a medium left margin instead.
            if (stateListDrawable == null) {
                // Hide the check box by hiding its container.
                ((ViewGroup) cb.getParent()).setVisibility(View.GONE);

                final ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) questionLabel.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_medium);
                questionLabel.setLayoutParams(params);
            }
        };
        final List<String> labels = Arrays.asList(question.getCheckedLabel(), question.getUncheckedLabel());
        // The state sets are listed in the same order as the labels: checked first, then
        // StateSet.WILD_CARD, which matches any other state.
        selectorHelper.applyCheckedDrawable(indicator, callback,
            new int[][]{new int[]{android.R.attr.state_checked}, StateSet.WILD_CARD},
            labels);

        actionImage = (ImageView) frag.findViewById(R.id.actionimage);

        if (question.getActionImage() != null) {
            selectorHelper.applyImage(actionImage, question.getActionImage());
        }

        // Without a camera no click listener is attached, so the image does nothing when tapped.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            actionImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final Intent i = Analytics.createPdfIntent(getActivity(), "PDF417");
                    // Request code 2 is the one onActivityResult handles below.
                    startActivityForResult(i, 2);
                }
            });
        }

        setBackgroundColor2(StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));

        return frag;
    }

    @Override
    public void setValue(final String value) {
        // Storing in the arguments rather than in a view keeps the value available before
        // onCreateView, but the indicator must already exist for the next line.
        getArguments().putString("eform_value", value);
        indicator.setChecked(true);
    }

    @Override
    public String getValue() {
        return getArguments().getString("eform_value");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 2:
                // A cancelled or failed scan leaves the current value and indicator untouched.
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }

                final String pdf417 = data.getStringExtra("com.miteksystems.misnap.PDF417");
                // The scanned text becomes the value and the indicator is checked through
                // setValue.
                setValue(pdf417);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
