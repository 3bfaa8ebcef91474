package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.cards.legacy.LegacyCardsFragment;
import app.core.model.cards.BankCard;
import com.dortevik.App;

@RunWith(RobolectricTestRunner.class)
public class LegacyCardsTest {

    @Test
    public void theCardsComeWithTheirControls() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_cards);
        SignedIn.settle();

        assertTrue(SignedIn.shows(dashboard, LegacyCardsFragment.class));
        final BankCard card = App.instance.getConfig().cardData.cardList.cards.get(0);
        assertEquals("2500", card.maxAmount);
        assertTrue(card.toggleable);
        assertEquals(6, card.options.size());
    }
}
