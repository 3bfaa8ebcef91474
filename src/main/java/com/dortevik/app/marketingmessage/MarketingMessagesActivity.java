/*
 * Opens a list of the marketing messages for one navigation target and marks them displayed.
 * createIntent only returns an intent when the passed session is a SessionInfo with at least one
 * matching message. onCreateContent reads the same two extras back, fetches the list again from
 * the session held by AppStrings.instance, flags each message and hands the list to a vertical
 * RecyclerView. The extra keys written in createIntent must match the ones read in
 * onCreateContent.
 */
package com.dortevik.app.marketingmessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.util.List;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;
import app.data.Session;
import app.model.marketing.MarketingMessage;
import app.strings.SessionInfo;
import core.app.ui.marketing.adapter.MarketingMessageAdapter;

/**
 * Shows the session's marketing messages for one navigation target and marks them displayed.
 * The close button finishes with RESULT_OK.
 */
public class MarketingMessagesActivity extends BaseActivity {

    /**
     * Intent for the target's messages, or null when there are none to show.
     *
     * @param newOnly true to leave out messages already displayed
     */
    public static Intent createIntent(Session session, MarketingMessage.NavigationTarget target, boolean newOnly) {
        // A session of any other type gives null, the same as an empty list. getMessages takes the
        // inverse of newOnly, so newOnly true passes false.
        if (!(session instanceof SessionInfo)
                || ((SessionInfo) session).marketingMessages.getMessages(target, !newOnly).isEmpty()) {
            return null;
        }
        return new Intent(App.instance, MarketingMessagesActivity.class)
                .putExtra("com.dortevik.extra.NAVIGATION_TARGET", target)
                .putExtra("com.dortevik.extra.NEW_ONLY", newOnly);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.marketing_messages);
        MarketingMessage.NavigationTarget target = (MarketingMessage.NavigationTarget)
                getIntent().getSerializableExtra("com.dortevik.extra.NAVIGATION_TARGET");
        // If the extra is missing, the default of true shows only new messages.
        boolean newOnly = getIntent().getBooleanExtra("com.dortevik.extra.NEW_ONLY", true);
        List<MarketingMessage> messages =
                AppStrings.instance.session.marketingMessages.getMessages(target, !newOnly);
        // Messages are flagged as soon as the screen is built, before the user scrolls to them. A
        // later createIntent with newOnly true for the same target then finds none of them.
        for (MarketingMessage message : messages) {
            message.displayed = true;
        }
        RecyclerView list = findViewById(R.id.marketing_message_container);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MarketingMessageAdapter(messages));
        TextView close = findViewById(R.id.btn_close);
        close.setText(AppStrings.instance.getString(R.string.alias_marketing_messages_button_close_txt));
        // RESULT_OK tells the caller the user closed the list with the button rather than by going
        // back.
        close.setOnClickListener(view -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
