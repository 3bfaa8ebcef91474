/*
 * Shows an e-form question with a preview of a PDF document: when the question has an answer and
 * the device has an activity that can view PDFs, the first answer is passed to
 * Analytics.renderPdfPage and the resulting bitmap, written out by Analytics.toImageFile, is used
 * for the image view; otherwise the image area is hidden. A read-only check box is styled from the
 * question's checked and unchecked labels. The value is kept in the arguments under "eform_value",
 * and setting it changes neither the preview nor the check box.
 */
package app.eform.question;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.model.data.eform.EFormQuestion;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.AppContextProvider;
import app.core.theme.drawables.ButtonStyler;
import app.core.theme.drawables.DrawableCallback;
import app.util.StringUtils;
import e.b.a.c_2;

import static app.core.service.strings.AppStrings.StringResources;

import java.util.Arrays;
import java.util.List;

public class PdfPreviewFragment extends BaseEFormFragment<String, ImageView> {

    public final ButtonStyler selectorHelper = new ButtonStyler();
    public ImageView pdfPreview;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View frag = inflater.inflate(R.layout.eform_question_image_v2, container, false);

        final EFormQuestion question = getQuestion();
        if (question == null) {
            return null;
        }

        final TextView questionLabel = (TextView) frag.findViewById(R.id.question);
        questionLabel.setTextColor(StringResources.getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
        questionLabel.setText(question.getText());

        pdfPreview = (ImageView) frag.findViewById(R.id.actionimage);
        // Unlike the barcode question, the indicator is a local, so nothing outside onCreateView
        // can check it.
        final CheckBox indicator = (CheckBox) frag.findViewById(R.id.indicator);
        indicator.setSaveEnabled(false);
        indicator.setEnabled(false);
        final DrawableCallback<CheckBox> callback = (stateListDrawable, cb) -> {
            cb.setButtonDrawable(stateListDrawable);

            // As in the barcode question, a missing drawable hides the check box and moves the
            // question label in by a medium left margin.
            if (stateListDrawable == null) {
                // Hide the check box by hiding its container.
                ((ViewGroup) cb.getParent()).setVisibility(View.GONE);

                final ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) questionLabel.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_medium);
                questionLabel.setLayoutParams(params);
            }
        };
        // The state sets follow the label order: checked first, then the wild card for every other
        // state.
        selectorHelper.applyCheckedDrawable(indicator, callback,
            new int[][]{new int[]{android.R.attr.state_checked}, StateSet.WILD_CARD},
            Arrays.asList(question.getCheckedLabel(), question.getUncheckedLabel()));


        if (question.getAnswers() != null && !question.getAnswers().isEmpty()) {
            final PackageManager packageManager = AppContextProvider.getInstance().getContext().getPackageManager();
            final Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            // No intent is started here; the query only checks that at least one activity handles
            // viewing application/pdf with the default category before a preview is built.
            List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            final boolean isIntentSafe = list.size() > 0;
            if (isIntentSafe) {
                // The first answer must be a String; renderPdfPage receives it as is.
                final Bitmap image = Analytics.renderPdfPage((String) question.getAnswers().get(0));

                // Wrap-content size with FIT_CENTER keeps the whole bitmap inside the view at its
                // aspect ratio.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pdfPreview.setLayoutParams(lp);
                pdfPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                c_2.a(getActivity()).c().a(Analytics.toImageFile(image)).a(pdfPreview);
            } else {
                // INVISIBLE, not GONE, so the image area still takes its space in the layout.
                pdfPreview.setVisibility(View.INVISIBLE);
            }
        } else {
            pdfPreview.setVisibility(View.INVISIBLE);
        }
        // The background is applied to the root view here, rather than through setBackgroundColor2
        // as the other question fragments do.
        StringUtils.applyBackgroundColor(StringResources, R.string.alias_global_eformbackgroundcolor_txt, frag);
        return frag;
    }

    @Override
    public void setValue(final String value) {
        getArguments().putString("eform_value", value);
    }

    @Override
    public String getValue() {
        return getArguments().getString("eform_value");
    }
}
