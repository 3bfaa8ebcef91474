package app.core.domain.banking.support.view.utils;

import android.widget.ImageView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import java.util.Calendar;
import org.json.JSONObject;

/**
 * Analytics for CardControlItem, CardSliderFragment, ControlStatusTransformer.
 */
public class Analytics {

	public static String stateProvider;

	private static java.util.Locale locale;

	private static String dialogFactory;

	private static View upView;

	private static String deleteConfirmation;

	private static Calendar timeZone;

	private static String deleteDialogContent;

	public static Object getTracker() {
		return null;
	}

	public static String findFile(String imagePath) {
		return null;
	}

	public static void fetchFile(String imagePath) {
	}

	public static Object getInstance() {
		return null;
	}

	public static void announce(View arg0, String message, long arg2) {
	}

	public static void showMessage(View getContentView, String message, long arg2) {
	}

	public static void showMessage(Object arg0, String message, long arg2) {
	}

	public static void setTitle(com.dortevik.app.raltevia.activity.RalteViaCreatePayment arg0, String arg1, boolean arg2) {
	}

	public static java.util.Locale getLocale() {
		return locale;
	}

	public static Bitmap renderPdfPage(String arg0) {
		return null;
	}

	public static String toImageFile(Bitmap image) {
		return null;
	}

	public static Intent createPdfIntent(androidx.fragment.app.FragmentActivity arg0, String arg1) {
		return null;
	}

	public static Intent createCaptureIntent(androidx.fragment.app.FragmentActivity arg0, String arg1) {
		return null;
	}

	public static Object tracker() {
		return null;
	}

	public static void applyViewStyle(View view) {
	}

	public static int calculateInSampleSize(android.graphics.BitmapFactory.Options arg0, int arg1, int arg2) {
		return 0;
	}

	public static android.graphics.Bitmap decodeFile(String getAbsolutePath) {
		return null;
	}

	public static byte[] toByteArray(Bitmap arg0) {
		return null;
	}

	public static String readBitmap(String path) {
		return null;
	}

	public static void setError(android.widget.Spinner arg0, Object arg1) {
	}

	public static int dpToPx(int arg0) {
		return 0;
	}

	public static String getDialogFactory() {
		return dialogFactory;
	}

	public static void setScreenTitle(app.cards.legacy.controls.CardControlsActivity arg0, String toString, boolean arg2) {
	}

	public static boolean isValidUrl(String url) {
		return false;
	}

	public static String optString(JSONObject scheduleJson, String arg1) {
		return null;
	}

	public static String createDeletePaymentDialog() {
		return null;
	}

	public static Object getEventTracker() {
		return null;
	}

	public static void setupView(View rootView) {
		upView = rootView;
	}

	public static String createMisnapIntent(Context applicationContext, Object arg1) {
		return null;
	}

	public static byte[] toBytes(Bitmap bitmap) {
		return null;
	}

	public static void attach(View v) {
	}

	public static void styleButton(com.google.android.material.button.MaterialButton statementPreferencesButton, String preferencesTxt, int preferencesBtnBgColor, int preferencesBtnTxtColor) {
	}

	public static CharSequence getAccountDisplay(app.core.model.account.Account fromAccount) {
		return null;
	}

	public static void setSpinnerError(android.widget.Spinner v, CharSequence arg1) {
	}

	public static boolean isFutureDate(Calendar cal) {
		return false;
	}

	public static app.dialog.DialogBuilder enrollmentSuccessDialog() {
		return null;
	}

	public static String accountLabel(app.banking.model.domain.account.AccountSummary arg0) {
		return null;
	}

	public static String languagePreferenceKey() {
		return null;
	}

	public static void selectedLanguage() {
	}

	public static String accountTitle(app.banking.model.domain.account.Account2 account) {
		return null;
	}

	public static void applyStyle(View retailFicoScoreFragment) {
	}

	public static boolean isValidLink(String getDataString) {
		return false;
	}

	public static void setScreenTitle(com.dortevik.app.norvozo.activity.NorvoZoCreatePayee arg0, Object arg1) {
	}

	public static boolean isWeekend(Calendar selectedDate) {
		return false;
	}

	public static int terminate() {
		return 0;
	}

	public static void setScreenTitle(com.dortevik.app.web.ExternalUrlActivity arg0, Object arg1) {
	}

	public static boolean isFullUrl(String urlString) {
		return false;
	}

	public static void setScreenTitle(com.dortevik.app.web.WebViewActivity arg0, CharSequence title) {
	}

	public static void setDelayedDescription(android.widget.SeekBar amountSeekbar, String arg1, long arg2) {
	}

	public static CharSequence optText(JSONObject params, String arg1) {
		return null;
	}

	public static void setupToolbar(app.base.fragment.BaseActivity arg0, Object arg1) {
	}

	public static android.graphics.drawable.BitmapDrawable toDrawable(Bitmap bitmap) {
		return null;
	}

	public static void setToolbarTitle(com.dortevik.app.payeebillpay.activity.MelneLixPayCreatePayeeActivity arg0, Object arg1) {
	}

	public static boolean isCameraPermitted(app.core.service.strings.AppStrings instance) {
		return false;
	}

	public static android.content.Intent buildCameraIntent(com.dortevik.app.ralrovel.activity.RalroVelCreateRdc arg0, boolean arg1) {
		return null;
	}

	public static String getJsonString(JSONObject paymentJson, String arg1) {
		return null;
	}

	public static void setScreenTitle(com.dortevik.app.a2a.activity.AccountToAccountCreateTransfer arg0, Object isNewTransfer) {
	}

	public static String formatAccount(app.core.domain.model.billpay.SourceAccount source) {
		return null;
	}

	public static String getDeleteConfirmation() {
		return deleteConfirmation;
	}

	public static void trackScreen(com.dortevik.app.bratevan.activity.FullPersonToPersonCreatePaymentActivity arg0, String arg1, boolean arg2) {
	}

	public static void setActivityTitle(com.dortevik.app.alerts.activity.ConfigurePushActivity arg0, String title) {
	}

	public static void setTextSafely(TextView arg0, Object arg1) {
	}

	public static void setActivityTitle(com.dortevik.app.alerts.activity.ConfigureSmsActivity arg0, String title) {
	}

	public static String getInputLayout(com.google.android.material.textfield.TextInputEditText arg0) {
		return null;
	}

	public static void setActivityTitle(com.dortevik.app.alerts.activity.ConfigureEmailActivity arg0, String title) {
	}

	public static String styleContent(View arg0) {
		return null;
	}

	public static Calendar getTimeZone() {
		return timeZone;
	}

	public static String getDeleteDialogContent() {
		return deleteDialogContent;
	}

	public static void trackScreen(com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayee arg0, Object arg1) {
	}

	public static void setTitle(com.dortevik.app.fenberia.standard.activity.FenbeRiaCreatePayment arg0, Object arg1) {
	}

	public static void setScreenTitle(com.dortevik.app.fenberia.batch.activity.FenbeRiaCreateBatchPayment arg0, Object arg1) {
	}

	public static void trackScreen(com.dortevik.app.dashboard.DashboardActivity arg0, Object arg1, boolean arg2) {
	}

	public static void setupToolbar(com.dortevik.app.torvavik.activity.TorvaVikCreatePayeeActivity arg0, String arg1, boolean arg2) {
	}

	public static String saveImage(byte[] imageBytes) {
	}

	public static android.graphics.Bitmap decodeBitmap(byte[] frontImage) {
		return null;
	}

	public static void setupToolbar(com.dortevik.app.sso.SsoWebViewActivity arg0, String screen_title, boolean arg2) {
	}

	public static String encodeImage(byte[] arg0) {
		return null;
	}


	public static android.graphics.Bitmap decodeImage(String getFrontImage) {
		return null;
	}

	public static Object formatAccountLabel(int fromAccount, String fromAccountLabel) {
		return null;
	}

	public static void loadImage(ImageView arg0, String imageUrl) {
	}


	public static int getResourceId(Context context, String arg1, String alias) {
		return 0;
	}
}
