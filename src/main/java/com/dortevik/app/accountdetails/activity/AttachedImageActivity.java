/*
 * Builds a screen in code that shows one stored image above a close button. The close button ends
 * the activity with an OK result whose EXTRA_TEXT is the string "false".
 */
package com.dortevik.app.accountdetails.activity;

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
 * Shows the image attached to a transaction. The image is the app-private file named in
 * "com.dortevik.extra.IMAGE_FILE_NAME"; closing returns RESULT_OK with EXTRA_TEXT "false", as the
 * transactions were not changed.
 */
public class AttachedImageActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        // If the extra is absent, the image view stays empty but the close button is still shown.
        // getFileStreamPath resolves the name inside the app's private files directory. decodeFile
        // returns null for a file it cannot read, which leaves the view blank.
        String fileName = getIntent().getStringExtra("com.dortevik.extra.IMAGE_FILE_NAME");
        if (fileName != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(getFileStreamPath(fileName).getPath()));
        }
        // A height of 0 with weight 1 gives the image all the vertical space the button leaves
        // free.
        content.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(this);
        close.setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt));
        close.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, "false"));
            finish();
        });
        content.addView(close);
        setContentView(content);
    }
}
