/*
 * Turns the loaded JSON body into approval items. Each entry of the "approvals" array becomes an
 * ApprovalItem with its request id, title and the label of each action. The list is put into the
 * extras of the response passed to read.
 */
package app.core.service.request;

import app.core.domain.model.approval.ApprovalItem;
import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the approval requests waiting on the user. The result comes back as request 1 with the
 * items (ApprovalItem) under {@link #EXTRA_ITEMS}.
 */
public class ApprovalsRequest extends LoadCall {

    /** The key of the items in the result. */
    public static final String EXTRA_ITEMS = "com.dortevik.extra.ITEMS";


    public ApprovalsRequest() {
        super(1, "approvals");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final ArrayList<ApprovalItem> items = new ArrayList<>();
        // getJSONArray and getString throw when a key is missing or has the wrong type, so one
        // malformed entry ends the whole read instead of being skipped.
        final JSONArray approvals = body.getJSONArray("approvals");
        for (int i = 0; i < approvals.length(); i++) {
            final ApprovalItem item = new ApprovalItem();
            item.requestId = approvals.getJSONObject(i).getString("requestId");
            item.title = approvals.getJSONObject(i).getString("title");
            final JSONArray actions = approvals.getJSONObject(i).getJSONArray("actions");
            for (int j = 0; j < actions.length(); j++) {
                final ApprovalItem.Action action = new ApprovalItem.Action();
                action.label = actions.getJSONObject(j).getString("label");
                item.actions.add(action);
            }
            items.add(item);
        }
        // An empty array still stores an empty list, so EXTRA_ITEMS holds a list whenever read
        // completes.
        response.extras.putSerializable(EXTRA_ITEMS, items);
    }
}
