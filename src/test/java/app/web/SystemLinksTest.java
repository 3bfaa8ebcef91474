package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class SystemLinksTest {

    @Test
    public void theWebAndSocialButtonsHandTheConfiguredAddressToTheSystemAndShareHandsItsText() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final ButtonClickHandler buttons = new ButtonClickHandler((BaseActivity) dashboard);

        buttons.handleClick(R.id.btn_web2);
        Intent handedOn = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(AppStrings.instance.contentUrl + "webbutton2/url", handedOn.getDataString());

        buttons.handleClick(R.id.btn_social4);
        handedOn = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(AppStrings.instance.contentUrl + "Social4url", handedOn.getDataString());

        buttons.handleClick(R.id.btn_share);
        final Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppStrings.instance.getString(R.string.alias_defaultshare_msg1_txt) + "\n"
                + AppStrings.instance.getString(R.string.alias_defaultshare_msg2_txt), share.getStringExtra(Intent.EXTRA_TEXT));
    }


    @Test
    public void aButtonWithNoAddressConfiguredHandsNothingOn() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        AppStrings.instance.setAliases(Map.of("alias_webbutton1_url_txt", "", "alias_social1url", ""));
        try {
            for (int button : new int[] {R.id.btn_web1, R.id.btn_social1}) {
                new ButtonClickHandler((BaseActivity) dashboard).handleClick(button);
                assertNull(shadowOf(dashboard).getNextStartedActivity());
            }
        } finally {
            AppStrings.instance.setAliases(null);
        }
    }
}
