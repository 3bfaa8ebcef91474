/*
 * Checks that the newer cards screen, chosen by setting the alias flag to false, loads the cards
 * into both the slider and the list fragments inside the cards display. It also checks the first
 * card's title and its six control items. The alias map is swapped inside the test and restored
 * afterwards from the map captured at construction.
 */
package app.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.base.fragment.BaseActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.ButtonClickHandler;
import app.cards.controls.CardItem;
import app.cards.controls.CardSliderFragment;
import app.cards.controls.CardsDisplayFragment;
import app.cards.controls.CardsListFragment;
import app.core.service.strings.AppStrings;

/** The newer cards screen, which alias_cards_should_use_legacy_ui picks when false. */
@RunWith(RobolectricTestRunner.class)
public class CardControlsTest {

    private final Map<String, String> aliases = AppStrings.instance.aliases;

    @After
    public void keepTheShippedScreen() {
        AppStrings.instance.aliases = aliases;
    }

    @Test
    public void theCardsLoadIntoTheSliderAndTheList() throws Exception {
        // This flag is the only entry, replacing the whole alias map for the rest of the test.
        final Map<String, String> newer = new HashMap<>();
        newer.put("alias_cards_should_use_legacy_ui", "false");
        AppStrings.instance.aliases = newer;
        final BaseActivity dashboard = (BaseActivity) SignedIn.dashboard();
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_cards);
        SignedIn.settle();

        final CardsDisplayFragment display = SignedIn.shown(dashboard, CardsDisplayFragment.class);
        // Both child fragments are found in the display's child fragment manager under their class
        // names as tags.
        final CardSliderFragment slider = (CardSliderFragment) display.getChildFragmentManager()
                .findFragmentByTag(CardSliderFragment.class.getName());
        final CardsListFragment list = (CardsListFragment) display.getChildFragmentManager()
                .findFragmentByTag(CardsListFragment.class.getName());
        assertTrue(slider.isVisible());
        // The cards come on a background stream after the screen shows.
        for (int i = 0; i < 20 && slider.cards.isEmpty(); i++) {
            Thread.sleep(100);
            SignedIn.settle();
        }
        // After up to 20 waits of 100 ms, the slider and the list must both hold the same two
        // cards.
        assertEquals(2, slider.cards.size());
        assertEquals(2, list.cards.size());
        assertEquals("Everyday Debit", slider.adapter.get().getItem(0).title);
        assertEquals(6, slider.adapter.get().getItem(0).controlItems.size());
    }
}
