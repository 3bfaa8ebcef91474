/*
 * Builds an alert dialog for a reward from the points string, the detail object's text and a
 * cancel button. A redeem button is added only when the host is an AllRewardsFragment, and tapping
 * it passes this dialog to the host's showMessage. setPoints has to run before the dialog is
 * created, or the points value given to the builder is null.
 */
package telvilia.detail;

import android.app.Dialog;
import android.os.Bundle;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import telvilia.rewards.AllRewardsFragment;

import d.l.d.c_2;

/**
 * Details of a buzz points reward. Shown from the all-rewards screen, with the reward's points,
 * its redeem button asks that screen to purchase the reward.
 */
public class TelviLiaDetailDialog extends c_2 {

    public Object host;
    public Object detail;
    public int styleOne;
    public int styleTwo;
    public String points;

    /**
     * This constructor leaves host and detail null, so the dialog shows no redeem button and no
     * detail text.
     */
    public TelviLiaDetailDialog() {
    }

    public TelviLiaDetailDialog(Object host, Object detail, int styleOne, int styleTwo) {
        this.host = host;
        this.detail = detail;
        this.styleOne = styleOne;
        this.styleTwo = styleTwo;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppStrings strings = AppStrings.instance;
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = points;
        builder.a.h = detail == null ? null : String.valueOf(detail);
        if (host instanceof AllRewardsFragment) {
            builder.c(strings.getString(R.string.alias_buzz_points_reward_redeem_btn_txt),
                    (dialog, which) -> ((AllRewardsFragment) host).showMessage(this));
        }
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        return builder.a();
    }
}
