package app.core.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.banking.data.AppSettings;
import app.banking.model.domain.language.Language;
import app.branding.ThemeColors;
import app.core.AppData;
import app.core.service.strings.AppStrings;
import app.login.AppContextProvider;
import app.mobile.data.strings.StringProvider;
import app.strings.SessionInfo;
import core.app.util.view.banner.BannerItem;

/**
 * The app's configurable strings, colours, flags and URLs. Each value is an alias resource string
 * (R.string.alias_...); a loaded alias value of the same name replaces it. The URLs of the current
 * route, the current session and the app's settings are kept here too. All the static names refer to the
 * one shared instance, an {@link AppStrings} (the name most screens use).
 */
public class StringResources implements StringProvider {

    public static final AppStrings instance = new AppStrings();
    public static final AppStrings INSTANCE = instance;
    public static final AppStrings StringResources = instance;
    public static final AppStrings stringResources = instance;
    public static final AppStrings resources = instance;
    public static final AppStrings current = instance;
    public static final AppStrings strings = instance;
    public static final AppStrings defaultStrings = instance;
    public static final AppStrings STRINGS = instance;
    public static final AppStrings STRINGS_STORE = instance;

    /** Login settings the user chose. */
    public static class AuthSettings {
        public boolean autoLoginAvailable;
        public boolean autoLoginEnabled;
    }

    /** The languages the user may choose from. */
    public static class LanguageSettings {
        public final List<Language> available = new ArrayList<>();
        public boolean selectionEnabled;

        public List<Language> getAvailable() {
            return available;
        }

        public boolean isSelectionEnabled() {
            return selectionEnabled;
        }
    }

    public final AppSettings settings = new AppSettings();
    public final AuthSettings authSettings = new AuthSettings();
    public final LanguageSettings languageSettings = new LanguageSettings();

    /** The user's last login. */
    public static class LoginInfo {
        public String lastLoginDate;
    }

    /**
     * The alias values loaded from the content url, keyed by alias resource name; null while no
     * alias file is loaded (the bundled values are used then). {@link #overrides} and
     * {@link #cache} are the same map, set by {@link #setAliases}.
     */
    public Map<String, String> aliases;
    public Map<String, String> overrides;
    public Map<String, String> cache;

    /** The server theme's colours; null when the theme has none. */
    public ThemeColors themeColors;

    public final LoginInfo login = new LoginInfo();

    /** Content sent with the route: the banners. */
    public static class Content {
        public final Banners banners = new Banners();
    }

    /** The banners of the app's screens. */
    public static class Banners {
        public final List<BannerItem> items = new ArrayList<>();

        /**
         * @return the banners for the target; banners keep no displayed state, so all of them are
         * given whether or not displayed ones are asked for
         */
        public List<BannerItem> getItems(BannerItem.NavigationTarget target, boolean includeDisplayed) {
            List<BannerItem> result = new ArrayList<>();
            for (BannerItem item : items) {
                if (item.target == target) {
                    result.add(item);
                }
            }
            return result;
        }
    }

    public final Content content = new Content();

    /** The current session, null when none. */
    public SessionInfo session;

    /** The current session token holder, null when logged out. */
    public SessionInfo sessionToken;

    /** App data shared with the screens. */
    public AppData appData;

    public String contentUrl;
    public String orgFeatureUrl;
    public Uri imageUrl;
    public String htmlUrl;
    public Uri samiUrl;
    public Uri baseInterfaceUrl;
    public String webViewUrl;

    /** Base for relative GET urls of the web view. */
    public Uri urlBase;

    /** Base for relative POST urls of the web view. */
    public Uri postUrlBase;

    /** The application context, taken from {@link AppContextProvider} on first use. */
    public Context context;

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /** Uses the loaded alias values (null: the bundled values). */
    public void setAliases(Map<String, String> values) {
        aliases = values;
        overrides = values;
        cache = values;
    }

    /** @return the application context */
    public Context getContext() {
        if (context == null) {
            context = AppContextProvider.context;
        }
        return context;
    }

    /** @return the value of the alias resource, the loaded alias value first */
    @Override
    public String getString(int resId) {
        if (aliases != null) {
            String value = aliases.get(getContext().getResources().getResourceEntryName(resId));
            if (value != null) {
                return value;
            }
        }
        return getContext().getString(resId);
    }

    public String get(int resId) {
        return getString(resId);
    }

    public String getAlias(int resId) {
        return getString(resId);
    }

    public String getText(int resId) {
        return getString(resId);
    }

    /** @return the value, or the fallback when the alias has no value */
    public String resolveCode(int resId, String fallback) {
        String value = getString(resId);
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public boolean getBoolean(int resId) {
        return Boolean.parseBoolean(getString(resId).trim());
    }

    public boolean getBoolean(int resId, boolean defaultValue) {
        String value = getString(resId);
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public boolean isEnabled(int resId) {
        return getBoolean(resId);
    }

    /** @return the alias flag, or the default when the alias holds no value */
    public boolean isEnabled(int resId, boolean defaultValue) {
        return getBoolean(resId, defaultValue);
    }

    public boolean isAliasEnabled(int resId) {
        return getBoolean(resId);
    }

    public boolean isAliasEnabledOrDefault(int resId, boolean defaultValue) {
        return getBoolean(resId, defaultValue);
    }

    public boolean getBooleanString(int resId, boolean defaultValue) {
        return getBoolean(resId, defaultValue);
    }

    public boolean getFlag(int resId) {
        return getBoolean(resId);
    }

    public boolean isFeatureEnabled(int resId, boolean defaultValue) {
        return getBoolean(resId, defaultValue);
    }

    /** @return the alias as a number, 0 when it is not set */
    public int getInt(int resId) {
        return getInt(resId, 0);
    }

    public int getInt(int resId, int defaultValue) {
        Integer value = getIntegerOrNull(resId);
        return value == null ? defaultValue : value;
    }

    /** @return the number or colour ("#rrggbb") the alias holds */
    public Integer getInteger(int resId) {
        String value = getString(resId).trim();
        return value.startsWith("#") ? Color.parseColor(value) : Integer.valueOf(value);
    }

    /** @return the number or colour ("#rrggbb") the alias holds, or null when it holds neither */
    public Integer getIntegerOrNull(int resId) {
        String value = getString(resId);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        try {
            return value.startsWith("#") ? Color.parseColor(value) : Integer.valueOf(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** @return the colour the alias holds, as "#rrggbb" or "#aarrggbb" */
    public Integer getColor(int resId) {
        return Color.parseColor(getString(resId).trim());
    }

    /** @return the drawable named by the alias, or null when there is none */
    public Drawable getDrawable(int resId) {
        Context context = getContext();
        Resources res = context.getResources();
        int id = res.getIdentifier(getString(resId).trim(), "drawable", context.getPackageName());
        return id == 0 ? null : res.getDrawable(id, context.getTheme());
    }

    /** @return the url of the image the alias names, on the image url of the route */
    public String getImage(int resId) {
        return getImageUrl(getString(resId).trim());
    }

    /** @return the url of the named image: as is when absolute, else on the image url of the route */
    public String getImageUrl(String name) {
        if (Uri.parse(name).isAbsolute() || imageUrl == null) {
            return name;
        }
        return buildUri(imageUrl, name).toString();
    }

    /** @return the link as an uri, relative links resolved against the content url */
    public Uri getUri(String link) {
        return resolve(link);
    }

    /** @return the url the alias holds, resolved against the content url when relative; empty when none is set */
    public String getUrl(int resId) {
        return getString(resId).isEmpty() ? "" : resolve(getString(resId)).toString();
    }

    /** @return the link the alias holds, resolved as {@link #getUrl(int)} */
    public String getLink(int resId) {
        return getUrl(resId);
    }

    /** @return the url the alias holds (see {@link #getUrl(int)}), asking for the device language */
    public String getLocalizedUrl(int resId) {
        return getString(resId).isEmpty() ? "" : resolve(getString(resId)).buildUpon()
                .appendQueryParameter("lang", java.util.Locale.getDefault().getLanguage()).build().toString();
    }

    /** @return the url as is when absolute, else built on the content url */
    public Uri resolve(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute() || contentUrl == null) {
            return uri;
        }
        return buildUri(Uri.parse(contentUrl), url);
    }

    public Uri resolveUrl(String url) {
        return resolve(url);
    }

    public Uri parseUri(String url) {
        return resolve(url);
    }

    /** @return the base interface url, with the path appended when given */
    public Uri getBaseUrl(String path) {
        return path == null ? baseInterfaceUrl : buildUri(baseInterfaceUrl, path);
    }

    /** @return the instructions text for the named capture step, the name itself when unknown */
    public String formatInstructions(String name) {
        if (name == null) {
            return "";
        }
        Context context = getContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : getString(id);
    }

    /** @return the path appended to the base */
    public static Uri buildUri(Uri base, String path) {
        if (base == null) {
            return Uri.parse(path);
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        return base.buildUpon().appendEncodedPath(p).build();
    }
}
