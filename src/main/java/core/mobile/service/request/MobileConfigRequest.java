package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.banking.model.domain.language.Language;
import app.core.AppState;
import app.core.service.strings.AppStrings;
import app.model.marketing.MarketingMessage;
import app.model.marketing.MessageGroup;
import core.app.ui.login.theme.ThemeSettings;
import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the mobile configuration of the user's segment. The result comes back as request 1007.
 */
public class MobileConfigRequest extends EndpointCall {

    /** The user's segment, or null. */
    public final String segment;


    public MobileConfigRequest(String segment) {
        super(1007, "mobileconfig", false);
        this.segment = segment;
        errorCode = 101;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (segment != null) {
            params.put("segment", segment);
        }
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // Start-up has reached the server: the start-up session opens with the marketing
            // messages of each section.
            final List<MessageGroup> groups = new ArrayList<>();
            final JSONArray items = new JSONObject(response.body()).optJSONArray("marketingMessages");
            for (int i = 0; items != null && i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);
                final MessageGroup group = new MessageGroup();
                group.target = MarketingMessage.NavigationTarget.valueOf(item.getString("target"));
                final JSONArray messages = item.getJSONArray("messages");
                for (int j = 0; j < messages.length(); ++j) {
                    final MarketingMessage message = new MarketingMessage();
                    message.text = messages.getString(j);
                    group.messages.add(message);
                }
                groups.add(group);
            }
            AppState.startSession(groups);
            // Whether the bank offers PIN sign-in, and whether this device has it on.
            final JSONObject body = new JSONObject(response.body());
            AppStrings.instance.settings.pinSessionAvailable = body.optBoolean("pinSessionAvailable");
            AppStrings.instance.settings.pinLoginEnabled = body.optBoolean("pinLoginEnabled");
            // The login forms the bank offers (read by the login screens).
            final ThemeSettings theme = ThemeSettings.getInstance();
            theme.businessLoginEnabled = body.optBoolean("businessLoginEnabled");
            theme.companyLogin = body.optBoolean("companyLogin");
            theme.extraPasswordEnabled = body.optBoolean("extraPasswordEnabled");
            // Whether the bank offers auto login, and the languages the user may choose from.
            AppStrings.instance.authSettings.autoLoginAvailable = body.optBoolean("autoLoginAvailable");
            final List<Language> languages = AppStrings.instance.languageSettings.available;
            languages.clear();
            final JSONArray offered = body.optJSONArray("languages");
            for (int i = 0; offered != null && i < offered.length(); ++i) {
                final Language language = new Language();
                language.code = offered.getJSONObject(i).getString("code");
                language.displayName = offered.getJSONObject(i).getString("displayName");
                languages.add(language);
            }
            AppStrings.instance.languageSettings.selectionEnabled = languages.size() > 1;
        }
        return response;
    }
}
