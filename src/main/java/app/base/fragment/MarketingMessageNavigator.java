/*
 * Opens the marketing-messages screen for a navigation target, using the current session.
 * openMarketingMessage does nothing when there is no session or when no intent can be built.
 * Otherwise it starts the intent from the context stored at construction.
 */
package app.base.fragment;

import android.content.Context;
import android.content.Intent;

import com.dortevik.app.marketingmessage.MarketingMessagesActivity;

import app.core.service.strings.AppStrings;
import app.data.Session;
import app.model.marketing.MarketingMessage;

public class MarketingMessageNavigator implements MessageNavigator {

    public final Context context;

    public MarketingMessageNavigator(Context context)
    {
        this.context = context;
    }

    public void openMarketingMessage(MarketingMessage.NavigationTarget navigationTarget)
    {
        Session session = AppStrings.resources.session;
        if (session == null) {
            return ;
        }

        Intent intent = MarketingMessagesActivity.createIntent(session, navigationTarget,
                true);

        if (intent != null) {
            context.startActivity( intent );
        }
    }
}
