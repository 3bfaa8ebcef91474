package app.login;

import android.text.TextUtils;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

/**
 * Enumerates user-selectable authentication methods.
 */
public enum LoginType {
    PASSWORD(R.string.alias_personalize_login_type_normal_menu_item_txt),

    AUTOLOGIN(R.string.alias_personalize_login_type_autologin_menu_item_txt),

    FINGERPRINTLOGIN(R.string.alias_personalize_login_type_fingerprint_menu_item_txt);

    /**
     * Default option.
     */
    public static final LoginType DEFAULT = PASSWORD;

    /**
     * The string ID of label.
     */
    public final int labelRes;

    LoginType(int labelRes) {
        this.labelRes = labelRes;
    }

    /**
     * Returns a pretty-print string representation of this value.
     */
    @Override
    public String toString() {
        // The label is looked up on every call and is not cached.
        return AppStrings.StringResources.get(labelRes);
    }

    /**
     * Parses the specified name to obtain an instance.
     *
     * @param name the instance name, typically computed with {@link #nameOf(LoginType)}
     *
     * @return the instance, or {@link #DEFAULT} if the name is null or empty
     * @throws IllegalArgumentException if a non-empty name matches no instance
     */
    public static LoginType parse(String name) {
        // Both null and "" give DEFAULT. Any other string must match a constant name exactly, case
        // included, or valueOf throws.
        return !TextUtils.isEmpty(name) ? valueOf(name) : DEFAULT;
    }

    public static String nameOf(LoginType type) {
        // The stored form is the constant name, so renaming a constant makes previously saved
        // values fail to parse.
        return type.name();
    }
}
