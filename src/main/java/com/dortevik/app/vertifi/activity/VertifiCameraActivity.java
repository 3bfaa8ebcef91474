package com.dortevik.app.vertifi.activity;

import android.os.Bundle;

import com.dortevik.app.check.CameraPreview;

/**
 * Check capture screen used when Vertifi capture is configured: the app's camera preview, with the
 * Vertifi overlay title ("com.vertifi.deposit.overlay.title") shown as the capture instructions.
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
}
