/*
 * Runs off the main thread to turn the color and black-and-white image byte arrays carried by the
 * first intent into path strings, then resets the deposit session. Back on the main thread, it
 * hands each non-null path to the activity's front or back image slot. The callback is told before
 * the background work starts, and the activity is held only weakly until the work ends.
 */
package deposit.image.task;

import android.content.Intent;
import android.os.AsyncTask;

import com.dortevik.app.deposits.activity.CreateDepositActivity;

import app.core.domain.banking.support.view.utils.Analytics;
import core.app.ui.deposit.DepositSessionHelper;
import app.core.feature.deposit.callback.DepositCallback;

import java.lang.ref.WeakReference;

public class DepositImageTask extends AsyncTask<Intent, Void, Void> {
    /**
     * Weak, so a pending task does not keep the activity alive.
     */
    public WeakReference<CreateDepositActivity> activityRef;
    // Black-and-white variant of the deposit image
    public String bwImagePath;
    // Color variant of the deposit image
    public String colorImagePath;
    public DepositCallback callback;
    public boolean isFront;

    public DepositImageTask(CreateDepositActivity activity, DepositCallback depositCallback,
                            boolean isFront) {

        this.isFront = isFront;
        this.activityRef = new WeakReference<>(activity);
        callback = depositCallback;
    }

    @Override
    public Void doInBackground(Intent... params) {
        try {
            // The session is reset only when both conversions finish without throwing.
            colorImagePath = Analytics.getMisnapImagePath(params[0].getByteArrayExtra("com.vertifi.deposit.image.color"));
            bwImagePath = Analytics.getMisnapImagePath(params[0].getByteArrayExtra("com.vertifi.deposit.image.bw"));
            DepositSessionHelper.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        callback.onTaskStarted();
    }

    @Override
    public void onPostExecute(Void nothing) {
        try {
            // A path stays null when its conversion threw, and its slot is then left unchanged.
            if (bwImagePath != null) {
                activityRef.get().setSlotImage(isFront, false, bwImagePath);
            }
            if (colorImagePath != null) {
                activityRef.get().setSlotImage(isFront, true, colorImagePath);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
