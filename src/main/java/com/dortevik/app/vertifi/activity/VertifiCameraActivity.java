package com.dortevik.app.vertifi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.DH21377.R;
import com.dortevik.app.check.CameraPreview;

/**
 * Check capture screen used when Vertifi capture is configured: the app's camera preview, with the
 * Vertifi overlay title ("com.vertifi.deposit.overlay.title") shown as the capture instructions.
 * Accept returns the picture as Vertifi does, its bytes under "com.vertifi.deposit.image.color".
 */
public class VertifiCameraActivity extends CameraPreview {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME")) {
            getIntent().putExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME",
                    getIntent().getStringExtra("com.vertifi.deposit.overlay.title"));
        }
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_accept) {
            setResult(RESULT_OK, new Intent().putExtra("com.vertifi.deposit.image.color", imageBytes));
            finish();
        } else {
            super.onClick(v);
        }
    }
}
