package app.check.capture;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.check.CameraPreview;
import com.dortevik.app.deposits.activity.CreateDepositActivity;
import com.dortevik.app.vertifi.activity.VertifiCameraActivity;

import app.core.feature.deposit.callback.DepositCallback;
import deposit.image.task.DepositImageTask;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;

import j.o.o;

/**
 * Manages the different configuration-dependent variations of launching check captures and processing their results
 */
public class CheckCaptureIntents
{
    /**
     * Identifies the side of a check being captured and the request and result code values for that side.
     */
    public enum CaptureSide
    {
        /**
         * Each side has its own request and result code (front 1137/1142, back 1138/1143), so a
         * returned result can be tied to one side.
         */
        FRONT(
                R.string.alias_vertifi_front_picture_label_txt,
                1137,
                1142),
        BACK(
                R.string.alias_vertifi_back_picture_label_txt,
                1138,
                1143);

        public final int labelResId;
        public final int requestCode;
        public final int resultCode;

        CaptureSide(int labelResId, int requestCode, int resultCode)
        {
            this.labelResId = labelResId;
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }
    }

    /**
     * Read each time a Vertifi result is handled, not when the handler is created, so a later
     * assignment still takes effect.
     */
    public DepositCallback settings = DepositCallback.Default.INSTANCE;

    /**
     * Returns a function that generates the appropriate intent to launch the camera for capturing check images depending on app configuration.
     */
    public o<CaptureSide, Intent> createCaptureIntent(final AppStrings strings)
    {
        // Only the application context is captured, so the returned functions hold no activity.
        final Context applicationContext = App.instance.getApplicationContext();

        // Vertifi is checked before MiSnap, so it wins when both flags are true; with neither set,
        // CameraPreview is used. Both flags default to false.
        if (strings.getBoolean(R.string.alias_is_vertifi_enabled, false))
        {
            return side -> {
                Intent intent = new Intent(applicationContext, VertifiCameraActivity.class);
                intent.putExtra("com.vertifi.deposit.overlay.title", AppStrings.current.getString(side.labelResId));
                // The overlay title comes from the side's label resource, and this flag tells the
                // capture screen which side it is.
                intent.putExtra("com.vertifi.deposit.isFront", side == CaptureSide.FRONT);
                return intent;
            };
        }
        else if (strings.getBoolean(R.string.alias_is_misnap_enabled, false))
        {
            return side -> Analytics.createMisnapIntent(applicationContext, side == CaptureSide.FRONT ? "CheckFront" :
                    "CheckBack");
        }
        else
        {
            return side -> {
                // The side is not used here: both sides get the same intent and instructions text.
                final Resources resources = applicationContext.getResources();
                return new Intent(applicationContext, CameraPreview.class)
                        .putExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME", resources.getString(R.string
                                .alias_camera_check_instructions_txt));
            };
        }
    }

    /**
     * Returns the appropriate result handler. In the case of Vertifi, the captured image is handed to a DepositImageTask and the
     * function returns null. Otherwise the function returns the path to the captured image.
     */
    public o<Intent, String> createResultHandler(final AppStrings strings, final CreateDepositActivity activity, final CaptureSide side)
    {
        // Tests the same flags in the same order as createCaptureIntent, so the handler matches
        // the camera that was launched.
        if (strings.getBoolean(R.string.alias_is_vertifi_enabled, false))
        {
            return intent -> {
                boolean isFront = side == CaptureSide.FRONT;
                // The image goes to the task, not the caller; the null return is the normal
                // Vertifi outcome and not a failure.
                new DepositImageTask(activity, settings, isFront).execute( intent  );
                return null;
            };
        }
        else if (strings.getBoolean(R.string.alias_is_misnap_enabled, false))
        {
            return intent -> Analytics.getMisnapImagePath(intent.getByteArrayExtra( "com.miteksystems.misnap.PICTURE" ));
        }
        else
        {
            // Returns null when the extra is absent.
            return intent -> intent.getStringExtra("IMAGE_FILE_NAME");
        }
    }
}
