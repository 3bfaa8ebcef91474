package app.statements2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.ledger.statements.Statement;
import app.ledger.statements.StatementAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the Statements Fragment ListView.
 */
public class StatementsAdapter extends BaseExpandableListAdapter {

    /**
     * Page Context
     */
    public final Context context;
    /**
     * List of the statement account objects.
     */
    public List<StatementAccount> accounts;
    /**
     * HashMap of the statements list items, and their children items.
     */
    public HashMap<String, List<Statement>> statementsByGroup;
    /**
     * List of HashMap keys.
     */
    public List<String> groupKeys;

    /**
     * Instantiates the adapter and populates instance vars with passed in objects.
     *
     * @param context  the context from the Fragment to render the Adapter in.
     * @param accounts the statement accounts.
     */
    public StatementsAdapter(final Context context, final List<StatementAccount> accounts) {
        // groupKeys and statementsByGroup start empty, so getGroupCount() returns 0 until a caller
        // fills groupKeys. Groups are counted from groupKeys but drawn from accounts, so index i
        // of groupKeys must describe the same account as index i of accounts.
        this.accounts = accounts;
        this.context = context;
        this.groupKeys = new ArrayList<>();
        this.statementsByGroup = new HashMap<>();
    }

    @Override
    public Statement getChild(final int groupPosition, final int childPosition) {
        // Callers must pass the childPosition of a statement row, not the no-statements row. If the
        // key has no list in statementsByGroup, the get() returns null and the chained get() throws.
        String accountId = groupKeys.get(groupPosition);
        Statement childtext = statementsByGroup.get(accountId).get(childPosition);
        return childtext;
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are unique only within one group. hasStableIds() returns false to match this.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             View convertView, final ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A view is inflated only when there is none to recycle. Every property below is set
            // again on each call, so a recycled row keeps nothing from its last use.
            convertView = infalInflater.inflate(
                R.layout.statement_list_item_child, null);
        }

        TextView txtListChild = (TextView) convertView
            .findViewById(R.id.lblListItem);
        // A group with no statements shows the no-statements message instead of reading a child.
        if (!hasStatements(groupPosition)) {
            txtListChild.setText(AppStrings.StringResources.getString(R.string.alias_statements_no_statements_message_txt));
        } else {
            txtListChild.setText(((Statement) getChild(groupPosition, childPosition)).title);
        }

        // Style the child
        txtListChild.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        convertView.setBackgroundColor(
            AppStrings.StringResources.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));

        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Returns 0 both before anything is loaded and when a group key has no entry in the map,
        // and 1 (the no-statements row) for a group whose loaded list is empty.
        int count;

        //if nothing is loaded yet or there isn't a hashmap item for this key, return a count of 0
        if ((statementsByGroup.size() > 0)
            && (statementsByGroup.get(this.groupKeys.get(groupPosition)) != null)) {
            count = statementsByGroup.get(this.groupKeys.get(groupPosition)).size();
        } else {
            count = 0;
        }
        // a loaded group with no statements still has one row for the no-statements message
        if ((statementsByGroup.get(this.groupKeys.get(groupPosition)) != null) && (count == 0)) {
            count = 1;
        }

        return count;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return this.accounts.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupKeys.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
                             final ViewGroup parent) {

        // Reads accounts by position, not groupKeys, so the two lists must stay in the same order.
        final String accountId = accounts.get(groupPosition).accountId;
        final String nickname = accounts.get(groupPosition).nickname;

        if (convertView == null) {
            final LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.statement_list_group_parent, null);
        }

        final TextView nicknameView = (TextView) convertView.findViewById(R.id.txt_statement_account_nickname);
        nicknameView.setText(nickname);
        final TextView accountView = (TextView) convertView.findViewById(R.id.txt_account_id_formatted);
        accountView.setText(accountId);

        // Style the labels
        nicknameView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        accountView.setTextColor(AppStrings.StringResources.getColor(R.string.alias_io_form_label_text_color_txt));
        convertView.setBackgroundColor(
            AppStrings.StringResources.getColor(R.string.alias_global_primarycellbackgroundcolor_txt));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which change whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return hasStatements(groupPosition);
    }

    private boolean hasStatements(final int groupPosition) {
        List<Statement> statements = statementsByGroup.get(groupKeys.get(groupPosition));
        return (statements != null) && !statements.isEmpty();
    }
}
