package app.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import app.core.domain.banking.support.view.utils.Analytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class BitmapLoader {

	public final Context context;

	/**
	 * <p>Loads a bitmap from the data of an {@code Intent} and 
	 * returns it as bytes.</p>
	 * 
	 * @param data the intent with the bitmap data
	 * @return the bitmap bytes, or {@code null} if a file could not be decoded
	 * @throws IOException when reading fails
	 */
	public byte[] loadBitmap(Intent data) throws IOException {
		Uri uri = data.getData();
		
		Bitmap bitmap;
		// Photos mediakey URIs are decoded in two passes with a sample size for a 1024x768 target.
		if (Objects.requireNonNull(uri.getAuthority()).equalsIgnoreCase(
				"com.google.android.apps.photos.contentprovider") &&
				Objects.requireNonNull(uri.getPath()).contains("mediakey")) {

			bitmap = null;

			// the first stream is consumed by decoding the bounds, so a 
			// second one is opened for the actual decoding.
			if (uri.getAuthority() != null) {
				InputStream stream = null;
				InputStream stream2 = null;
				try {
					stream = context.getContentResolver().openInputStream(uri);
					stream2 = context.getContentResolver().openInputStream(uri);

					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeStream(stream, null, options);

					// Uses the bounds decoded above, since inJustDecodeBounds only fills options.
					options.inSampleSize = Analytics.calculateInSampleSize(
						options, 1024, 768);

					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(stream2, null, options);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Both streams are closed even when decoding throws.
					try {
						if (stream != null) stream.close();
						if (stream2 != null) stream2.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (Objects.requireNonNull(uri.getScheme()).equals("file")) {
			File file = new File(uri.getPath());
			bitmap = Analytics.decodeFile(file.getAbsolutePath());
			if (bitmap == null) {
				// the file could not be decoded
				return null;
			}
		} else {

			ParcelFileDescriptor fd =
				context.getContentResolver().openFileDescriptor(uri, "r");

			bitmap = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
			fd.close();
		}

		// Only the file branch returns null; a null bitmap from the other branches throws
		// NullPointerException here.
		return Analytics.toByteArray(Objects.requireNonNull(bitmap));
	}

	public BitmapLoader(Context context) {
		this.context = context;
	}

	/**
	 * <p>Returns a suitable string to display a 
	 * file in the application.</p>
	 * 
	 * @param scheme the scheme of the uri
	 * @param uri the file to get the display name for 
	 * @return the display name 
	 */
	public String getDisplayName(String scheme, Uri uri) {
		// Kept for schemes other than file and content, or an empty cursor.
		String displayName = "Unknown File";

		if (scheme.equals("file")) {
			displayName = uri.getLastPathSegment();

		} else if (scheme.equals("content")) {
			String[] proj = {OpenableColumns.DISPLAY_NAME};
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			// getCount is checked before moveToFirst; only the first row is read.
			if (cursor != null && cursor.getCount() != 0) {
				int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
				cursor.moveToFirst();
				displayName = cursor.getString(columnIndex);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return displayName;
	}
	
	/**
	 * <p>Loads the bitmap from the given path and returns it as bytes.</p>
	 * 
	 * @param path the path of the file to load
	 * @return the bitmap bytes
	 */
	public byte[] loadBytes(String path) {
		// Throws NullPointerException when readBitmap returns null.
		return Analytics.toByteArray(
			Objects.requireNonNull(Analytics.readBitmap(path)));
	}
}
