package core.app.ui.login.menu;

import com.dortevik.DH21377.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The buttons of the login screen's options bar: each carries the id of the button click it
 * stands for and its label.
 */
public enum MenuItemType {
    LOCATIONS(R.id.btn_locations, R.string.alias_login_menu_locations_txt),
    CONTACT(R.id.btn_contact, R.string.alias_login_menu_contact_txt),
    RATES(R.id.btn_rates, R.string.alias_login_menu_rates_txt),
    HELP(R.id.btn_help, R.string.alias_login_menu_help_txt);

    /** All items, in bar order. */
    public static final List<MenuItemType> ITEMS = Collections.unmodifiableList(Arrays.asList(values()));

    /** Id of the button click this item stands for. */
    public final int id;
    /** String resource of the label. */
    public final int labelRes;

    MenuItemType(final int id, final int labelRes) {
        this.id = id;
        this.labelRes = labelRes;
    }
}
