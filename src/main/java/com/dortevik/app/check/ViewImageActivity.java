/*
 * Builds the preview screen in code: the image decoded from the named file, a keep button, and a
 * retake button only when a retake intent was passed. Keeping answers the caller directly, while
 * retaking waits for the retake screen's result in onActivityResult and passes it on.
 */
package com.dortevik.app.check;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Shows a captured check image (the app-private file named in "IMAGE_FILE_NAME"). Keeping it
 * returns RESULT_FIRST_USER with the same file name, as the capture screen does; retaking starts
 * the intent in "com.dortevik.extra.RETAKE_INTENT" and hands its result back unchanged.
 */
public class ViewImageActivity extends BaseActivity {

    private static final int RETAKE_REQUEST = 1;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        final String fileName = getIntent().getStringExtra("IMAGE_FILE_NAME");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        if (fileName != null) {
            // getFileStreamPath looks up the name in the app's private files directory; with no
            // name the image view stays empty.
            image.setImageBitmap(BitmapFactory.decodeFile(getFileStreamPath(fileName).getPath()));
        }
        // Height 0 with weight 1 gives the image all the vertical space the buttons leave.
        content.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button keep = new Button(this);
        keep.setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt));
        keep.setOnClickListener(view -> {
            // fileName may be null here, and then the result carries a null name.
            setResult(RESULT_FIRST_USER, new Intent().putExtra("IMAGE_FILE_NAME", fileName));
            finish();
        });
        content.addView(keep);

        final Intent retakeIntent = getIntent().getParcelableExtra("com.dortevik.extra.RETAKE_INTENT");
        if (retakeIntent != null) {
            Button retake = new Button(this);
            retake.setText(AppStrings.instance.getString(R.string.alias_viewimage_retake_button_txt));
            retake.setOnClickListener(view -> startActivityForResult(retakeIntent, RETAKE_REQUEST, null));
            content.addView(retake);
        }
        setContentView(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RETAKE_REQUEST) {
            // Whatever the retake screen returned, cancel included, becomes this screen's result,
            // so the caller sees the retake's outcome directly.
            setResult(resultCode, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
