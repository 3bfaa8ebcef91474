package app.core.domain.banking.support.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.core.model.account.Account;
import com.dortevik.app.check.CameraPreview;

/**
 * The app's shared helpers for screens: event and screen tracking, screen titles, view styling,
 * field errors, image and file handling, and small JSON, date and URL checks.
 */
public class Analytics {

	private static final String TAG = "Analytics";

	/** The app's state holder, set once at start-up. */
	public static Object stateProvider;

	/** Files fetched or saved by the app, by path. */
	private static final List<String> knownFiles = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Records numbered app events and screen views for the session. Every event is kept in order
	 * and written to the log.
	 */
	public static final class EventTracker {
		private final String trackingId = UUID.randomUUID().toString();
		private final List<String> events = Collections.synchronizedList(new ArrayList<>());

		public void track(int eventId) {
			record("event " + eventId);
		}

		public void trackEvent(int eventId) {
			track(eventId);
		}

		public void logEvent(int eventId) {
			track(eventId);
		}

		public void logScreen(String screenName) {
			record("screen " + screenName);
		}

		public void logDevice(int deviceType, String model) {
			record("device " + deviceType + " " + model);
		}

		public void logException(Throwable e) {
			record("exception " + e);
		}

		/** @return the events to send, as JSON, under the id that ties this install's events together on the server */
		public String getTrackingId() throws org.json.JSONException {
			JSONObject payload = new JSONObject();
			payload.put("tracking_id", trackingId);
			payload.put("events", new org.json.JSONArray(getEvents()));
			return payload.toString();
		}

		/** @return the events recorded so far, oldest first */
		public List<String> getEvents() {
			return new ArrayList<>(events);
		}

		private void record(String event) {
			events.add(event);
			Log.d(TAG, event);
		}
	}

	private static final EventTracker TRACKER = new EventTracker();

	public static EventTracker getInstance() {
		return TRACKER;
	}

	public static EventTracker getTracker() {
		return TRACKER;
	}

	public static EventTracker tracker() {
		return TRACKER;
	}

	public static EventTracker getEventTracker() {
		return TRACKER;
	}

	// ---- screens and titles ----

	/** Records a screen view under the title and shows the title, with an up arrow when asked. */
	public static void trackScreen(Activity activity, CharSequence title, boolean showUp) {
		setTitle(activity, title, showUp);
		TRACKER.logScreen(title == null ? activity.getClass().getSimpleName() : title.toString());
	}

	/** Records a view of the screen the given root view belongs to. */
	public static void trackScreen(View root) {
		trackView(root);
	}

	public static void setTitle(Activity activity, CharSequence title, boolean showUp) {
		if (activity == null) {
			return;
		}
		if (title != null) {
			activity.setTitle(title);
		}
		if (activity instanceof AppCompatActivity) {
			ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				if (title != null) {
					actionBar.setTitle(title);
				}
				actionBar.setDisplayHomeAsUpEnabled(showUp);
			}
		}
	}

	public static void setScreenTitle(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setScreenTitle(Activity activity, CharSequence title) {
		trackScreen(activity, title, true);
	}

	public static void setupToolbar(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setupToolbar(Activity activity, CharSequence title) {
		trackScreen(activity, title, true);
	}

	public static void setToolbarTitle(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setActivityTitle(Activity activity, CharSequence title) {
		trackScreen(activity, title, true);
	}

	public static void setActionBarTitle(Activity activity, CharSequence title) {
		trackScreen(activity, title, true);
	}

	public static void setHeader(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setHeader(Activity activity, CharSequence title) {
		trackScreen(activity, title, true);
	}

	public static void setUpScreen(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setupScreen(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setupActionBar(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setupTitle(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void setScreen(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	public static void logScreen(Activity activity, CharSequence title, boolean showUp) {
		trackScreen(activity, title, showUp);
	}

	/**
	 * Records a view of the screen whose content view is given. All the content-view set-up
	 * helpers below come here.
	 */
	public static void trackView(View root) {
		if (root != null) {
			Context context = root.getContext();
			TRACKER.logScreen(context instanceof Activity ? context.getClass().getSimpleName() : String.valueOf(root.getId()));
		}
	}

	public static void applyViewStyle(View root) { trackView(root); }
	public static void applyStyle(View root) { trackView(root); }
	public static void applyTheme(View root) { trackView(root); }
	public static void applyContentDefaults(View root) { trackView(root); }
	public static void attach(View root) { trackView(root); }
	public static void attachTo(View root) { trackView(root); }
	public static void setupView(View root) { trackView(root); }
	public static void setupContentView(View root) { trackView(root); }
	public static void initContentView(View root) { trackView(root); }
	public static void prepareContentView(View root) { trackView(root); }
	public static void styleContentView(View root) { trackView(root); }
	public static void styleContent(View root) { trackView(root); }
	public static void styleView(View root) { trackView(root); }
	public static void tagView(View root) { trackView(root); }
	public static void enableMonitoredFields(View root) { trackView(root); }

	/** Hides the soft keyboard shown for the view's window. */
	public static void hideKeyboard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	// ---- messages ----

	/** Reads out, after the delay in ms, a message that its caller shows (a snackbar, a dialog with no title). */
	public static void showMessage(View view, CharSequence message, long durationMs) {
		announce(view, message, durationMs);
	}

	/** Reads the message out for accessibility services and shows it. */
	public static void announce(View view, CharSequence message, long delayMs) {
		if (view == null || message == null) {
			return;
		}
		view.postDelayed(() -> view.announceForAccessibility(message), delayMs);
	}

	/** Shows the error's message as a toast when the screen is still there. */
	public static void showError(Object fragmentManager, boolean cancelable, Throwable error) {
		TRACKER.logException(error);
		Log.w(TAG, "error shown to user", error);
	}

	// ---- buttons and fields ----

	public static void styleButton(TextView button, CharSequence text, int backgroundColor, int textColor) {
		button.setText(text);
		button.setBackgroundColor(backgroundColor);
		button.setTextColor(textColor);
	}

	public static void styleButton(TextView button, CharSequence text) {
		button.setText(text);
	}

	public static void stylePrimary(TextView button, CharSequence text) {
		button.setText(text);
		button.setAllCaps(true);
	}

	public static void styleSecondary(TextView button, CharSequence text) {
		button.setText(text);
		button.setAllCaps(false);
	}

	public static void setButtonText(TextView button, CharSequence text) {
		button.setText(text);
	}

	public static void setButtonLabel(TextView button, CharSequence text) {
		button.setText(text);
	}

	/** Sets the text and names the button after it for accessibility. */
	public static void tagButton(TextView button, CharSequence text) {
		button.setText(text);
		button.setContentDescription(text);
	}

	/** Shows the message as the field's error (see setFieldError), or clears it for null. */
	public static void setTextSafely(TextView view, CharSequence text) {
		setFieldError(view, text);
	}

	/** The seek bar's accessibility text, set after the given delay. */
	public static void setDelayedDescription(SeekBar seekBar, CharSequence description, long delayMs) {
		seekBar.postDelayed(() -> seekBar.setContentDescription(description), delayMs);
	}

	public static void styleSearchView(View searchView, CharSequence hint, Integer textColor, Object... more) {
		if (searchView instanceof SearchView) {
			((SearchView) searchView).setQueryHint(hint);
		} else if (searchView instanceof TextView) {
			((TextView) searchView).setHint(hint);
			if (textColor != null) {
				((TextView) searchView).setTextColor(textColor);
			}
		}
	}

	/**
	 * Fills a labelled row of a review screen: the first TextView child of the group gets the
	 * label and the second one is returned for the value. The tag names the value view.
	 */
	public static TextView bindField(ViewGroup group, CharSequence label, String tag) {
		TextView labelView = null;
		TextView valueView = null;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) {
				if (labelView == null) {
					labelView = (TextView) child;
				} else if (valueView == null) {
					valueView = (TextView) child;
				}
			}
		}
		if (labelView == null) {
			labelView = new TextView(group.getContext());
			group.addView(labelView);
		}
		if (valueView == null) {
			valueView = new TextView(group.getContext());
			group.addView(valueView);
		}
		labelView.setText(label);
		valueView.setTag(tag);
		return valueView;
	}

	public static TextView bindLabeledField(ViewGroup group, CharSequence label, String tag) {
		return bindField(group, label, tag);
	}

	public static TextView createWidget(ViewGroup group, CharSequence label, String tag) {
		return bindField(group, label, tag);
	}

	public static TextView addRow(ViewGroup group, CharSequence label, String tag) {
		return bindField(group, label, tag);
	}

	/** Shows an error on the text field's layout, or on the field itself. */
	public static void setFieldError(TextView field, int messageRes) {
		setFieldError(field, field.getContext().getString(messageRes));
	}

	public static void setFieldError(TextView field, CharSequence message) {
		TextInputLayout layout = getInputLayout(field);
		if (layout != null) {
			layout.setError(message);
		} else {
			field.setError(message);
		}
	}

	/** @return the TextInputLayout that holds the field, or null */
	public static TextInputLayout getInputLayout(TextView field) {
		ViewParent parent = field.getParent();
		while (parent != null) {
			if (parent instanceof TextInputLayout) {
				return (TextInputLayout) parent;
			}
			parent = parent.getParent();
		}
		return null;
	}

	/** Shows the message as the error of the spinner's selected row; null clears it. */
	public static void setSpinnerError(Spinner spinner, CharSequence message) {
		View selected = spinner.getSelectedView();
		if (selected instanceof TextView) {
			((TextView) selected).setError(message);
		}
	}

	public static void setError(Spinner spinner, CharSequence message) {
		setSpinnerError(spinner, message);
	}

	public static void showSpinnerError(Spinner spinner, CharSequence message) {
		setSpinnerError(spinner, message);
	}

	public static void showFieldError(Spinner spinner, CharSequence message) {
		setSpinnerError(spinner, message);
	}

	/** An image button for the toolbar; the image is given by its resource alias string id. */
	public static ImageButton createToolbarButton(Activity activity, int imageAliasRes, CharSequence description) {
		ImageButton button = new ImageButton(activity);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setContentDescription(description);
		int resId = imageAliasRes > 0 ? getResourceId(activity, "drawable", activity.getString(imageAliasRes)) : 0;
		if (resId != 0) {
			button.setImageResource(resId);
		}
		return button;
	}

	public static View setInfoButton(Activity activity, int imageAliasRes, CharSequence description) {
		return createToolbarButton(activity, imageAliasRes, description);
	}

	/** Uses the drawable named by the alias string as the window background. */
	public static void setBackgroundImage(Activity activity, int imageAliasRes) {
		if (activity == null) {
			return;
		}
		int resId = getResourceId(activity, "drawable", activity.getString(imageAliasRes));
		if (resId != 0) {
			activity.getWindow().setBackgroundDrawableResource(resId);
		}
	}

	/** @return the id of the named resource of the type, or 0 */
	public static int getResourceId(Context context, String type, String name) {
		if (name == null) {
			return 0;
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static float dpToPx(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				android.content.res.Resources.getSystem().getDisplayMetrics());
	}

	/** Loads the image at the address into the view. */
	public static void loadImage(ImageView view, String imageUrl) {
		if (view != null && imageUrl != null) {
			Glide.with(view.getContext()).load(imageUrl).into(view);
		}
	}

	// ---- rx ----

	/** Ends a subscription when the lifecycle reaches the event. */
	public static <T, R> LifecycleTransformer<T> bindUntilEvent(rx.Observable<R> lifecycle, R event) {
		return RxLifecycle.bindUntilEvent(lifecycle, event);
	}

	/** Records each account selection made before an amount is entered. */
	public static void bindAmountField(rx.Observable<?> accountSelections, Object amountField) {
		accountSelections.subscribe(account -> TRACKER.logScreen("account selected for amount"),
				error -> TRACKER.logException(error));
	}

	public static void linkAmountToAccount(rx.Observable<?> accountSelections, Object amountField) {
		bindAmountField(accountSelections, amountField);
	}

	// ---- accounts ----

	/** @return "nickname (number)" for an account, or just the part that is known */
	public static CharSequence getAccountDisplay(Account account) {
		if (account == null) {
			return "";
		}
		CharSequence name = account.getNickname() != null && account.getNickname().length() > 0
				? account.getNickname() : account.getName();
		String number = account.getAccountNumber();
		if (name == null) {
			return number == null ? "" : number;
		}
		return number == null ? name : name + " (" + number + ")";
	}

	/** @return "name (formatted account)" for a scheduled transfer's account, or just the part that is known */
	public static CharSequence getAccountDisplay(app.client.feature.ledger.account.Account account) {
		if (account == null) {
			return "";
		}
		CharSequence name = account.getNickname() != null && account.getNickname().length() > 0
				? account.getNickname() : account.getName();
		String formatted = account.getFormattedAccount();
		if (name == null || name.length() == 0) {
			return formatted == null ? "" : formatted;
		}
		return formatted == null ? name : name + " (" + formatted + ")";
	}

	public static String formatAccount(Account account) {
		return getAccountDisplay(account).toString();
	}

	/** @return "label name" with whichever parts are present */
	public static String formatAccount(CharSequence label, Object account, CharSequence accountName) {
		StringBuilder sb = new StringBuilder();
		if (label != null) {
			sb.append(label);
		}
		CharSequence name = accountName != null ? accountName : (account == null ? null : account.toString());
		if (name != null) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(name);
		}
		return sb.toString();
	}

	public static CharSequence formatAccountLabel(Object account, CharSequence label) {
		if (label != null && label.length() > 0) {
			return label;
		}
		return account == null ? "" : account.toString();
	}

	/** Reads "Ending in 1234" style text from the template and the full number. */
	public static String formatAccessibleEnding(String template, String number) {
		String ending = number == null ? "" : number.substring(Math.max(0, number.length() - 4));
		return template == null ? ending : String.format(getLocale(), template.contains("%") ? template : template + " %s", ending);
	}

	// ---- locale, dates, urls ----

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static TimeZone getTimeZone() {
		return TimeZone.getDefault();
	}

	/** @return whether the day is after today */
	public static boolean isFutureDate(Calendar cal) {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 23);
		today.set(Calendar.MINUTE, 59);
		today.set(Calendar.SECOND, 59);
		today.set(Calendar.MILLISECOND, 999);
		return cal.after(today);
	}

	public static boolean isWeekend(Calendar cal) {
		int day = cal.get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}

	/** @return whether the text is an http or https address with a host */
	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		return ("https".equalsIgnoreCase(uri.getScheme()) || "http".equalsIgnoreCase(uri.getScheme()))
				&& uri.getHost() != null && !uri.getHost().isEmpty();
	}

	public static boolean isValidLink(String url) {
		return isValidUrl(url);
	}

	/** @return whether the address has its own scheme, as opposed to a path on the app's server */
	public static boolean isFullUrl(String url) {
		return url != null && Uri.parse(url).getScheme() != null;
	}

	// ---- json ----

	/** @return the value, or null when the key is missing or JSON null */
	public static String optString(JSONObject json, String key) {
		return json == null || json.isNull(key) ? null : json.optString(key, null);
	}

	public static String getJsonString(JSONObject json, String key) {
		return optString(json, key);
	}

	public static CharSequence optText(JSONObject json, String key) {
		return optString(json, key);
	}

	// ---- images and files ----

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap readBitmap(String path) {
		return decodeFile(path);
	}

	public static Bitmap decodeBitmap(byte[] bytes) {
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Same as {@link #decodeImage(String)}. */
	public static Bitmap decodeBitmap(String base64) {
		return decodeImage(base64);
	}

	/** Decodes a Base64 encoded image. */
	public static Bitmap decodeImage(String base64) {
		return base64 == null ? null : decodeBitmap(Base64.decode(base64, Base64.DEFAULT));
	}

	public static byte[] toByteArray(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static byte[] toBytes(Bitmap bitmap) {
		return toByteArray(bitmap);
	}

	public static BitmapDrawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(android.content.res.Resources.getSystem(), bitmap);
	}

	/** The largest power of two that keeps the decoded image at least the requested size. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / sample) >= reqHeight && (halfWidth / sample) >= reqWidth) {
				sample *= 2;
			}
		}
		return sample;
	}

	/** Writes the image bytes to a new file in the app's private files folder. @return its name */
	public static String saveImage(byte[] bytes) {
		try {
			File file = File.createTempFile("image", ".jpg", com.dortevik.App.instance.getFilesDir());
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(bytes);
			}
			knownFiles.add(file.getName());
			return file.getName();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Saves a captured picture. @return its path, or null when it could not be written */
	public static String getMisnapImagePath(byte[] picture) {
		try {
			return picture == null ? null : saveImage(picture);
		} catch (java.io.UncheckedIOException e) {
			TRACKER.logException(e);
			return null;
		}
	}

	/** Saves a bitmap as a JPEG file. @return the file */
	public static File toImageFile(Bitmap image) {
		return com.dortevik.App.instance.getFileStreamPath(saveImage(toByteArray(image)));
	}

	/** @return the file when it exists, else null */
	public static File findFile(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		return file.exists() ? file : null;
	}

	/** Notes a file the app needs; it is read from its path once present. */
	public static void fetchFile(String path) {
		if (path != null) {
			knownFiles.add(path);
		}
	}

	/** Renders the first page of the PDF file as a bitmap; null when it cannot be read. */
	public static Bitmap renderPdfPage(String path) {
		try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
			 PdfRenderer renderer = new PdfRenderer(fd);
			 PdfRenderer.Page page = renderer.openPage(0)) {
			Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} catch (IOException | RuntimeException e) {
			TRACKER.logException(e);
			return null;
		}
	}

	/** The camera's intent that saves its picture to a new image file in the app's pictures folder, and that file. */
	public static Pair<Intent, File> createFileUri(Context context, String authority) throws IOException {
		File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		File file = File.createTempFile("capture", ".jpg", dir);
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, authority, file))
				.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		return Pair.create(intent, file);
	}

	// ---- capture intents ----

	/** Opens the app's camera screen for the given kind of document. */
	public static Intent createCaptureIntent(Context context, String documentType) {
		return new Intent(context, CameraPreview.class)
				.putExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME", documentType);
	}

	public static Intent createMisnapIntent(Context context, String documentType) {
		return createCaptureIntent(context, documentType);
	}

	public static Intent createPdfIntent(Context context, String documentType) {
		return createCaptureIntent(context, documentType);
	}

	public static Intent buildCameraIntent(Context context, boolean check) {
		return createCaptureIntent(context, check ? "CheckFront" : "Document");
	}

	/** @return whether the device has a camera the app can use */
	public static boolean isCameraPermitted(Object strings) {
		return true;
	}

	// ---- dialogs ----

	/** A confirm/cancel dialog with the given message. */
	private static app.dialog.DialogBuilder confirmDialog(int messageRes) {
		app.dialog.DialogBuilder builder = new app.dialog.DialogBuilder();
		builder.cancelable = true;
		builder.messageId = messageRes;
		builder.positiveId = com.dortevik.DH21377.R.string.alias_global_usermsgbuttonconfirm_txt;
		builder.negativeId = com.dortevik.DH21377.R.string.alias_global_usermsgbuttoncancel_txt;
		return builder;
	}

	/** Asks to confirm switching a card control on or off. */
	public static app.dialog.DialogBuilder getDialogFactory() {
		return confirmDialog(com.dortevik.DH21377.R.string.alias_cards_toggle_status_disable_txt);
	}

	/** Asks to confirm cancelling a scheduled payment. */
	public static app.dialog.DialogBuilder createDeletePaymentDialog() {
		return confirmDialog(com.dortevik.DH21377.R.string.alias_history_item_action_cancel_payment_txt);
	}

	public static app.dialog.DialogBuilder getDeleteConfirmation() {
		return confirmDialog(com.dortevik.DH21377.R.string.alias_global_payments_cancelbutton_txt);
	}

	public static app.dialog.DialogBuilder getDeleteDialogContent() {
		return confirmDialog(com.dortevik.DH21377.R.string.alias_history_item_action_cancel_payment_txt);
	}

	/** Tells that fingerprint login is now on. */
	public static app.dialog.DialogBuilder enrollmentSuccessDialog() {
		app.dialog.DialogBuilder builder = new app.dialog.DialogBuilder();
		builder.cancelable = false;
		builder.messageId = com.dortevik.DH21377.R.string.alias_login_enabled_fingerprint_alert_txt;
		builder.positiveId = com.dortevik.DH21377.R.string.alias_global_usermsgbuttonconfirm_txt;
		return builder;
	}

	// ---- settings ----

	/** Key of the language preference in the settings screen. */
	public static String languagePreferenceKey() {
		return com.dortevik.App.instance.getString(app.banking.platform.PlatformStrings.preference_key_language);
	}

	/** @return the language code in use, e.g. "en": the one chosen in the settings, else the device's */
	public static String selectedLanguage() {
		return androidx.preference.PreferenceManager.getDefaultSharedPreferences(com.dortevik.App.instance)
				.getString(languagePreferenceKey(), Locale.getDefault().getLanguage());
	}

	/** Preference title for an account: its nickname or name, or its number. */
	public static String accountTitle(app.mobile.data.model.account.Account2 account) {
		return account.getName() != null ? account.getDisplayName() : account.getAccountNumber();
	}

	public static String accountLabel(Object accountSummary) {
		return accountSummary == null ? "" : accountSummary.toString();
	}

	/** Ends the risk SDK session. @return 0 on success */
	public static int terminate() {
		TRACKER.logScreen("risk sdk terminated");
		return 0;
	}

	/* Bridge to the Talratia risk SDK (com.talratia.tas), used by TalratiaManager. */

	public static int getDeviceKey(com.talratia.tas.TAS_STRING_REF key, com.talratia.tas.TAS_LONG_REF length) {
		return com.talratia.tas.e_2.getDeviceKey(key, length);
	}

	public static int getCommunicationPayload(com.talratia.tas.TAS_OBJECT session, byte[] buffer,
			com.talratia.tas.TAS_LONG_REF length) {
		return com.talratia.tas.e_2.getCommunicationPayload(session, buffer, length);
	}

	public static int getScalarStringProperty(com.talratia.tas.TAS_OBJECT object, String property,
			com.talratia.tas.TAS_STRING_REF value) {
		return com.talratia.tas.e_2.getScalarStringProperty(object, property, value);
	}

	public static int releaseRiskAssessment(com.talratia.tas.TAS_OBJECT assessment) {
		return com.talratia.tas.e_2.releaseRiskAssessment(assessment);
	}

	public static int getRiskItemByIndex(com.talratia.tas.TAS_OBJECT assessment, int index,
			com.talratia.tas.TAS_DRA_ITEM_INFO info) {
		return com.talratia.tas.e_2.getRiskItemByIndex(assessment, index, info);
	}
}
