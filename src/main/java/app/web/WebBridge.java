package app.web;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;

import app.core.domain.banking.support.view.utils.Analytics;

/**
 * The "Android" object of the secure email page. When the page asks for a photo, the bridge keeps
 * what the page sent with the request and opens the camera for the hosting fragment (request
 * code 3), which writes the photo to a new file whose path becomes the payload; the fragment then
 * reads the kept values back.
 */
public class WebBridge {

	private final Activity activity;
	private final Fragment fragment;
	private String payload;
	private String context;
	private String fileName;

	public WebBridge(Activity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	/** Called by the page: takes a photo to attach to the message with the given id. */
	@JavascriptInterface
	public void takePhoto(String payload, String context, String fileName) {
		this.payload = payload;
		this.context = context;
		this.fileName = fileName;
		activity.runOnUiThread(() -> {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (intent.resolveActivity(activity.getPackageManager()) != null) {
				try {
					Pair<Intent, File> photo = Analytics.createFileUri(activity, "com.dortevik.DH21377.fileprovider");
					this.payload = photo.second.getAbsolutePath();
					fragment.startActivityForResult(photo.first, 3);
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public String getPayload() {
		return payload;
	}

	/** @return the message id the photo belongs to, as the page sent it */
	public String getContext() {
		return context;
	}

	public String getFileName() {
		return fileName;
	}
}
