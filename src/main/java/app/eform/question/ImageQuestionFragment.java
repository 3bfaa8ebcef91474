/*
 * Shows an image-capture question: a label, a read-only checkbox that marks whether a picture has
 * been taken, and an image that, on devices with a camera, starts a capture activity with request
 * code 1. onActivityResult takes the picture bytes from the result intent and stores them through
 * setValue. setValue keeps the answer as a Serializable in the fragment's arguments under
 * "eform_value" and ticks the checkbox. getValue reads back from the same arguments, so it returns
 * null until a value has been stored. ImageAnswer wraps the bytes and renders them as Base64.
 */
package app.eform.question;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.core.model.data.eform.EFormQuestion;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.values.ValueHolder;

import java.io.Serializable;
import java.util.Arrays;

public class ImageQuestionFragment extends BaseEFormFragment<ImageQuestionFragment.ImageAnswer, ImageView>
{
    /**
     * Holds the captured picture bytes in a ValueHolder, and implements Serializable so it can be
     * put into the arguments Bundle.
     */
    public static class ImageAnswer extends ValueHolder<byte[]> implements Serializable {

        public static final Parcelable.Creator<ImageAnswer> CREATOR = new Parcelable.Creator<ImageAnswer>()
        {
            @Override
            public ImageAnswer createFromParcel(final Parcel parcel)
            {
                // Rebuilds from a single int read from the parcel, passed to the byte-count
                // constructor; no byte content is read here.
                return new ImageAnswer(parcel.readInt());
            }

            @Override
            public ImageAnswer[] newArray(final int i)
            {
                return new ImageAnswer[i];
            }
        };

        /**
         * An answer with no data yet.
         */
        public ImageAnswer()
        {
            super(null);
        }

        public ImageAnswer(final byte[] bytes)
        {
            super(bytes);
        }

        public ImageAnswer(final int bytesCount)
        {
            super(bytesCount);
        }

        @Override
        public String toString()
        {
            // NO_WRAP gives one line without breaks; for example, the bytes 1, 2, 3 encode as
            // "AQID".
            return Base64.encodeToString(super.getData(), Base64.NO_WRAP);
        }
    }

    public final ButtonStyler imageBinder = new ButtonStyler();
    public CheckBox checkBox;
    public ImageView imageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.eform_question_image_v2, container, false);
        final EFormQuestion question = getQuestion();
        if (question == null)
        {
            return null;
        }

        // Question
        final TextView questionView = v.findViewById(R.id.question);
        questionView.setTextColor(AppStrings.StringResources
                .getColor(R.string.alias_global_v2eformlabeltextcolor_txt));
        questionView.setText(question.getQuestionText());

        // CheckBox
        checkBox = v.findViewById(R.id.indicator);
        checkBox.setSaveEnabled(false);
        // Same icon pairing as the text question: the checked state takes the checked icon, and
        // the wildcard takes the unchecked icon for every other state.
        imageBinder.bindStateDrawable(checkBox,
                (drawable, view) -> {
                    final CheckBox indicatorCheckBox = (CheckBox) view;
                    indicatorCheckBox.setButtonDrawable(drawable);
                    // With no icon, the indicator column is collapsed and only the label is moved
                    // in by margin_medium.
                    if (drawable == null)
                    {
                        // Hide whole indicator layout
                        final ViewGroup indicatorLayout = (ViewGroup) indicatorCheckBox
                                .getParent();
                        indicatorLayout.setVisibility(View.GONE);
                        final ViewGroup.MarginLayoutParams questionImageParams =
                                (ViewGroup.MarginLayoutParams) questionView.getLayoutParams();
                        questionImageParams.leftMargin =
                                ImageQuestionFragment.this.getResources()
                                        .getDimensionPixelSize(R.dimen.margin_medium);
                        questionView.setLayoutParams(questionImageParams);
                    }
                },
                new int[][]{{android.R.attr.state_checked}, StateSet.WILD_CARD},
                Arrays.asList(question.getCheckedIcon(), question.getUncheckedIcon()));
        // The user cannot toggle the checkbox; only setValue ticks it.
        checkBox.setEnabled(false);

        //imageView
        imageView = v.findViewById(R.id.actionimage);
        // Without an image on the question, the image view keeps whatever the layout gives it.
        if (question.getImage() != null)
        {
            imageBinder.bindImage(imageView, question.getImage());
        }

        // On a device without a camera, no click listener is set, so no picture can be captured
        // from this view.
        if (getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Question type ordinal 6 captures a driver's license, every other type uses the plain camera
                    final String option = question.getType().ordinal() != 6
                            ? "CAMERA_ONLY"
                            : "DRIVER_LICENSE";
                    final Intent misnapIntent = Analytics.createCaptureIntent(getActivity(),
                            option);
                    // Request code 1 must match the case handled in onActivityResult.
                    startActivityForResult(misnapIntent, 1);
                }
            });
        }

        setBackgroundColor2(
                AppStrings.StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));


        return v;
    }

    @Override
    public void setValue(final ImageAnswer value)
    {
        // Keeping the answer in the arguments Bundle lets it survive with the fragment rather than
        // with the view. This requires that the fragment was given arguments.
        getArguments().putSerializable("eform_value", value);

        // Ticked for any value passed in, including null.
        checkBox.setChecked(true);
    }

    @Override
    public ImageAnswer getValue()
    {
        final ImageAnswer imageAnswer =
                (ImageAnswer) getArguments().getSerializable("eform_value");
        return imageAnswer;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        switch (requestCode)
        {
            case 1:
                // A cancelled capture leaves the stored answer and the checkbox as they were.
                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }
                // An existing answer gets its bytes replaced and is stored again, which also ticks
                // the checkbox; otherwise a new answer is created from the bytes.
                final ImageAnswer existingAnswer = getValue();
                if (existingAnswer != null)
                {
                    existingAnswer.setData(
                            data.getByteArrayExtra("com.miteksystems.misnap.PICTURE"));
                    setValue(existingAnswer);
                }
                else
                {
                    setValue(new ImageAnswer(data.getByteArrayExtra("com.miteksystems.misnap.PICTURE")));
                }
                break;
            default:
                // Any other request code goes to the base fragment's handler.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
