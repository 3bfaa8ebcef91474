/*
 * Lists statement accounts as expandable groups and lets the user open a statement as a PDF or an
 * external URL. The account list is requested once, and an account's statements are requested when
 * its group is first expanded without loaded data; every result arrives in onBundleResult, keyed
 * by request code. Those results fill accountGroups and statementsByAccount, and bindAccount
 * copies them into the adapter. Clicking a statement opens an already saved file, or else sends a
 * download request that later leads to a save confirmation or a URL disclaimer. The fragment
 * instance is retained, so the loaded data outlives view recreation and onViewStateRestored
 * rebinds it.
 */
package app.statements;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;
import com.dortevik.app.web.ExternalUrlActivity;

import app.base.fragment.BaseActivity;
import app.base.fragment.CallAwareFragment;
import app.base.fragment.Permission;
import app.ledger.statements.Statement;
import app.ledger.statements.StatementAccount;
import app.ledger.statements.StatementAccountList;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.holder.ResultHolder;
import app.login.holder.ValueHolder;
import app.sami.DepositPresenter;
import app.service.request.LoadAccountsEvent;
import app.service.request.LoadStatementsEvent;
import app.service.request.OpenPreferencesEvent;
import app.service.request.StatementDownloadEvent;
import app.core.resources.StringResources;
import app.statements2.StatementsAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatementsFragment extends CallAwareFragment {

    public static final String TAG = StatementsFragment.class.getCanonicalName();
    public StatementsAdapter adapter;
    public ExpandableListView listView;
    /**
     * Passed along with every download request; the statement is read back from it when request 3
     * succeeds, and it is cleared once the fragment is really removed.
     */
    public ResultHolder<Statement> pendingStatement;
    /**
     * Set only after the account list loads successfully; onCreateView checks it so that a
     * recreated view does not request the accounts again.
     */
    public boolean accountsLoaded;
    /**
     * Backs the adapter's groups; each entry's expanded flag mirrors the list view, so the groups
     * can be re-expanded after the view is rebuilt.
     */
    public List<StatementAccount> accountGroups;
    /**
     * Keyed by account id: a missing or null value means the statements are not loaded yet, and an
     * empty list means they loaded but there are none.
     */
    public HashMap<String, ArrayList<Statement>> statementsByAccount;
    /**
     * Holds the group position of the last clicked statement; showMessage reads it to pick the
     * account id, so it has to be set before showMessage runs.
     */
    public int selectedChildIndex = Integer.MIN_VALUE;
    /**
     * Hands the file to another app through a content URI, because the viewer cannot read this
     * app's file path directly.
     */
    public final void openPdf(File message) {
        Intent target = new Intent(Intent.ACTION_VIEW);

        // getUriForFile throws IllegalArgumentException when this authority or the file's
        // directory is not configured for a provider.
        String AUTHORITY = "com.dortevik.DH21377.fileprovider";
        Uri instanceUri = FileProvider.getUriForFile(getActivity().getApplicationContext(), AUTHORITY, message);

        target.setDataAndType(instanceUri, "application/pdf");
        // Without this grant the receiving viewer would be refused read access to the content URI.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(target, 0);

        // startActivity throws when no activity matches, so an empty result shows a message
        // instead.
        if (activities.isEmpty()) {
            showNonFatalError(StringResources.instance.getString(R.string.alias_statements_usrmsgnoviewer_txt));
        } else {
            startActivity(target);
        }
    }

    /**
     * Only id 517 is handled; that dialog is shown here as well as returned, and any other id
     * returns null without showing anything.
     */
    public Dialog createDialog(int dialogID) {
        switch (dialogID) {
            // Confirmation before saving the downloaded PDF
            case 517:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(StringResources.instance.getString(R.string.alias_global_usermsgtitlewarning_txt)).setMessage(StringResources.instance.getString(R.string.alias_statements_usrmsgconfirmsave_txt));
                builder.setPositiveButton(StringResources.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), ( dialog,  id) -> {
                    Analytics.getInstance().logEvent(1782);
                    Statement message1 = (Statement) ((ValueHolder<Statement>) pendingStatement).get();
                    // showMessage only computes the target path; the statement bytes are written
                    // below.
                    File download = showMessage(message1);

                    File directory = download.getParentFile();

                    // mkdir creates only the last directory level and returns false if it already
                    // exists, so the flag is true only when this call created it, and only then is
                    // the directory removed on failure.
                    boolean directoryCreated = directory != null && directory.mkdir();
                    File saveFile = download;
                    // try-with-resources closes the stream whether the write succeeds or throws.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(download))) {

                        bos.write(message1.data);
                    }
                    catch (IOException e) {
                        // Removes a partly written file; a null saveFile then tells the branch
                        // below to report the failure instead of opening the file.
                        saveFile.delete();
                        if(directoryCreated) {
                            directory.delete();
                        }
                        saveFile = null;
                    }
                    if(saveFile != null) {
                        openPdf(saveFile);
                    } else {
                        showNonFatalError(StringResources.instance.getString(R.string.alias_statements_usrmsgsavefailed_txt));
                    }
                });
                // The cancel button and a cancel by back or outside touch log the same event.
                builder.setNegativeButton(StringResources.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt), (dialog, id) -> Analytics.getInstance().logEvent(1783));
                builder.setOnCancelListener(dialog -> Analytics.getInstance().logEvent(1783));
                Dialog dialog = builder.create();
                dialog.show();
                return dialog;
        }
        return null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_statements_activty, container, false);
        Analytics.attach(v);
        Analytics.setScreen(getActivity(), StringResources.instance.getString(R.string.alias_dashboard_screentitlestatements_txt), true);
        MaterialButton statementPreferencesButton = v.findViewById(R.id.statement_delivery_preferences_btn_id);

        // The flag is read from the string resources and decides whether the preferences button is
        // styled and wired or hidden.
        boolean is_statements_delivery_preference_enabled = StringResources.instance.getBoolean(R.string.alias_is_statements_delivery_preference_enabled);
        if (is_statements_delivery_preference_enabled) {
            String preferencesTxt = StringResources.instance.getString(R.string.alias_statements_delivery_preferences_txt);
            int preferencesBtnBgColor = StringResources.instance.getColor(R.string.alias_statements_preferencesbtn_bgcolor_txt);
            int preferencesBtnTxtColor = StringResources.instance.getColor(R.string.alias_statements_preferencesbtn_txtcolor_txt);

            Analytics.styleButton(statementPreferencesButton, preferencesTxt, preferencesBtnBgColor, preferencesBtnTxtColor);

            statementPreferencesButton.setOnClickListener(anotherV -> {
                Analytics.getInstance().logEvent(1847);
                openStatementPreferences();
            });
        } else {
            // GONE rather than INVISIBLE, so the button takes no space in the layout.
            statementPreferencesButton.setVisibility(View.GONE);
        }

        LinearLayout statementAccountsGrpLayout = v.findViewById(R.id.grp_statement_accounts);
        listView = statementAccountsGrpLayout.findViewById(R.id.groupings_listview);

        // Set the divider
        listView.setDivider(new ColorDrawable(StringResources.instance.getColor(R.string.alias_filter_cellseparatorcolor_txt)));
        int height = getResources().getDimensionPixelSize(R.dimen.divider_height);
        listView.setDividerHeight(height);

        // On a retained instance accountGroups may already hold data here; onViewStateRestored
        // refreshes and rebinds it afterwards.
        adapter = new StatementsAdapter(getActivity(), accountGroups);

        // Bind adapter to form
        listView.setAdapter(adapter);
        // Acts only when the tapped group is collapsed: with no entry for the account it requests
        // the statements, and with an empty list it shows the snackbar. For example, a first tap
        // on a group never loaded sends LoadStatementsEvent, and the group expands empty until
        // request 2 binds its list. Returning false leaves the list view to expand or collapse the
        // group, which fires the listeners below.
        listView.setOnGroupClickListener((expandableListView, view, i, l) -> {
            if (!accountGroups.get(i).expanded) {
                Analytics.getInstance().logEvent(1784);
                if (statementsByAccount.get(accountGroups.get(i).accountId) == null) {
                    String accountId = accountGroups.get(i).accountId;
                    getCallManager().send(new LoadStatementsEvent(accountId));
                } else if (statementsByAccount.get(accountGroups.get(i).accountId).size() == 0) {
                    showInfoSnackbar(StringResources.instance.getString(R.string.alias_statements_no_statements_for_this_account_message_txt));
                }
            }

            return false;
        });
        // These two listeners keep each account's expanded flag equal to the list view's state.
        listView.setOnGroupExpandListener(groupPosition -> accountGroups.get(groupPosition).expanded = true);
        listView.setOnGroupCollapseListener(groupPosition -> accountGroups.get(groupPosition).expanded = false);
        // The file name depends only on the account and the statement reference, so a file saved
        // earlier opens at once; otherwise a download is requested with the shared holder, the
        // statement id and the account id.
        listView.setOnChildClickListener((parent, v1, groupPosition, childPosition, id) -> {
            Analytics.getInstance().logEvent(1785);
            // Has to be set before showMessage, which reads it to build the file name.
            selectedChildIndex = groupPosition;
            StatementAccount account = adapter.accounts.get(groupPosition);
            Statement statement = statementsByAccount.get(account.accountId).get(childPosition);
            File download = showMessage(statement);
            if(download.exists()) {
                openPdf(download);
            } else {
                DepositPresenter presenter = getCallManager();
                // The holder is created once and reused for later downloads.
                if(pendingStatement == null) {
                    pendingStatement = new ValueHolder<>(null);
                }

                presenter.send(new StatementDownloadEvent(pendingStatement, statement.getId(), (accountGroups.get(selectedChildIndex).accountId)));
            }

            return false;
        });

        // Runs only until the first successful account load.
        if (!accountsLoaded) {
            getCallManager().send(new LoadAccountsEvent());
        }

        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Initialize adapter data.
        refreshAdapter();

        // Now load any existing data.
        if (accountGroups.size() > 0) {
            // Only accounts whose statements are already loaded are bound, and the others stay
            // empty until a group click requests them.
            for ( StatementAccount statementAccountGroup : accountGroups ) {
                if(statementsByAccount.get(statementAccountGroup.accountId) != null) {
                    bindAccount(statementAccountGroup);
                }
            }
        }

        // Reset the expanded states
        for ( int i = 0; i < accountGroups.size(); i++ ) {
            if ( accountGroups.get(i).expanded ) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * The adapter is pointed at the same list object that accountGroups refers to, and every
     * account id is appended to groupKeys before the notify.
     */
    public final void refreshAdapter() {
        adapter.accounts = (accountGroups);
        for (StatementAccount element : adapter.accounts) {
            adapter.groupKeys.add(element.accountId);
        }
        adapter.notifyDataSetChanged();
    }

    public final File showMessage(Statement message) {
        // The reference is reduced to letters and digits; for example, account "A1" and reference
        // "ST-07/B" give "statement.A1.ST07B.pdf".
        String name1 = new StringBuilder().append("statement.").append(accountGroups.get(selectedChildIndex).accountId).append(".").append(message.reference.replaceAll("[^A-Za-z0-9]","")).append(".pdf").toString();
        // The file sits in the app's own external Downloads directory, which is why openPdf shares
        // it through a content URI.
        File download = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                name1);
        return download;
    }

    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle info) {
        super.onBundleResult(requestCode, resultCode, info);

        // The progress indicator is dismissed first for every result, whatever the request code.
        dismissProgress();

        switch (requestCode) {
            // Statement account list
            case 1:
                // On Success
                if (resultCode == 200) {
                    StatementAccountList accountList = (StatementAccountList) info.getSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT_LIST");
                    accountGroups = accountList.accounts;
                    // A missing account list is treated as empty, so the loops and the adapter
                    // never see null.
                    if (accountGroups == null) {
                        accountGroups = new ArrayList<>();
                    }
                    for (int i = 0; i < accountGroups.size(); i++) {
                        // Seeds each account with the statements that came with the list; a null
                        // list there makes a later group click request them.
                        statementsByAccount.put(accountGroups.get(i).accountId, accountGroups.get(i).statements);
                        bindAccount(accountGroups.get(i));
                    }
                    accountsLoaded = true;

                    // Now that we have our objects loaded, refresh the adapter
                    refreshAdapter();
                } // On Failure
                else if (resultCode == 201) {
                    String exception = info.getString(Intent.EXTRA_TEXT);
                    // A failure to load the account list is treated as fatal.
                    showFatalError(exception);
                }
                break;
            // Statements of a single account
            case 2:
                // On Success
                if (resultCode == 200) {
                    StatementAccount account = (StatementAccount) info.getSerializable("com.dortevik.intent.extra.STATEMENT_ACCOUNT");
                    // The snackbar only informs the user; the account is still stored and bound
                    // below.
                    if (account.statements == null || account.statements.size() == 0) {
                        showInfoSnackbar(StringResources.instance.getString(R.string.alias_statements_no_statements_for_this_account_message_txt));
                    }
                    // Only an account id already in the map is updated; case 1 adds every listed
                    // id, even one with a null value, so containsKey is true for those.
                    if (statementsByAccount.containsKey(account.accountId)) {
                        statementsByAccount.put(account.accountId, account.statements);
                    }
                    // bindAccount reads from the map, so an id that was never added binds a null
                    // list.
                    bindAccount(account);

                }
                // On Failure
                else if (resultCode == 201) {
                    String exception = info.getString(Intent.EXTRA_TEXT);
                    showFatalError(exception);
                }
                break;
            // Download of the pending statement
            case 3:
                // On Success
                if (resultCode == 200) {
                    Statement message = (Statement) ((ValueHolder<Statement>) pendingStatement).get();
                    // The statement type decides the flow: PDF goes through the permission check
                    // and dialog 517, URL goes through a disclaimer to ExternalUrlActivity, and
                    // any other type does nothing.
                    if (message.type.equalsIgnoreCase("PDF")) {
                        // Statement was successful. Prompt the user
                        if (((BaseActivity) getActivity()).checkPermission(Permission.STORAGE, R.id.btn_statements)) {
                            this.createDialog(517);
                        }
                    } else if (message.type.equalsIgnoreCase("URL")) {
                        final Statement finalMessage = message;
                        // Not cancelable, so the user has to pick one of the two buttons.
                        AlertDialog.Builder warn = new AlertDialog.Builder(getActivity())
                                .setMessage(StringResources.instance.getString(R.string.alias_statements_externalurl_disclaimer_txt))
                                .setCancelable(false)
                                .setPositiveButton(StringResources.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                                        (dialog, which) -> {
                                            String requestURL = finalMessage.url;
                                            Intent viewEstatementDialogIntent = new Intent(getActivity(), ExternalUrlActivity.class);
                                            viewEstatementDialogIntent.putExtra("com.dortevik.extra.URL",
                                                    requestURL);
                                            viewEstatementDialogIntent.putExtra("com.dortevik.extra.URL_METHOD",
                                                    "EXTERNAL");
                                            startActivity(viewEstatementDialogIntent);
                                        })
                                .setNegativeButton(
                                        StringResources.instance.getString(R.string.alias_global_usermsgbuttoncancel_txt),
                                        (dialog, id) -> {
                                        });
                        AlertDialog alertDialog = warn.create();
                        alertDialog.show();
                    }
                } // On Failure
                else if (resultCode == 201) {
                    String exception = info.getString(Intent.EXTRA_TEXT);
                    // Unlike a failed account or statement load, a failed download gets only a
                    // non-fatal error.
                    showNonFatalError(exception);
                }
                break;
            // Only a failure is handled for this code; a success result does nothing.
            case 4:
                // On Failure
                if (resultCode == 201) {
                    String exception = info.getString(Intent.EXTRA_TEXT);
                    showFatalError(exception);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the account's current list from statementsByAccount into the adapter, null included,
     * and redraws the list.
     */
    public final void bindAccount(StatementAccount account) {
        String accountId = account.accountId;
        ArrayList<Statement> statements = statementsByAccount.get(accountId);
        adapter.statementsByGroup.put(accountId, statements);
        adapter.notifyDataSetChanged();
    }

    public void openStatementPreferences() {
        // The string is passed to OpenPreferencesEvent as it stands.
        getCallManager().send(new OpenPreferencesEvent("estatement"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its instance across configuration changes, and onCreate is not
        // called again then, so these initial values do not wipe data that was already loaded.
        setRetainInstance(true);
        accountsLoaded = false;
        accountGroups = new ArrayList<>();
        statementsByAccount = new HashMap<>();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // isRemoving is false when the detach comes from a configuration change, so the holder is
        // cleared only on real removal.
        if (isRemoving() && pendingStatement != null) {
            ((ValueHolder<Statement>) pendingStatement).clear();
        }
    }
}
