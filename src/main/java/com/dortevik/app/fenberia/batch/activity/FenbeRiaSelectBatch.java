/*
 * Lists the profile's batches in an indexed list with a search box and returns the batch the user
 * confirms to the calling screen. Typing filters the adapter on every change, and tapping a row
 * opens FenbeRiaConfirmBatch for that batch with request code 1. When that screen succeeds, its
 * result intent is forwarded unchanged as this activity's result and the list closes, so the
 * caller receives whatever extras the confirm screen set.
 */
package com.dortevik.app.fenberia.batch.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.SearchView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.IndexableListView;

import core.mobile.common.model.batch.Batch;
import app.core.model.data.retailplus.Profile;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.core.screens.retail.batch.adapter.BatchListAdapter;
import app.core.service.strings.AppStrings;

import java.util.List;

public class FenbeRiaSelectBatch extends BaseActivity implements
        SearchView.OnQueryTextListener {

    /**
     * The batch list.
     */
    public IndexableListView batchList;
    /**
     * List of batches.
     */
    public List<Batch> payees;
    /**
     * Batch list search view.
     */
    public SearchView searchView;
    /**
     * Batch list adapter.
     */
    public BatchListAdapter batchAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled confirmation keeps the list open so another batch can be chosen.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.retail_plus_select_batch);

        Analytics.applyTheme(findViewById(android.R.id.content));
        Analytics.setScreenTitle(this, AppStrings.instance.getString(R.string.alias_dashboard_screentitleretailplus_selectbatch_txt), false);

        Profile profileRef = App.instance.getConfig().fenbeRia.profile;

        // payees holds the profile's batches, which the adapter and its filter work from.
        payees = profileRef.getBatches();
        // Initialize the filtered batch list search view
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(AppStrings.instance.getString(R.string.alias_account_details_search_hint_txt));
        searchView.setSubmitButtonEnabled(false);

        /* initialize the batches ListView */
        batchList = (IndexableListView) findViewById(R.id.list_batches);
        batchList.setDivider(new ColorDrawable(AppStrings.instance.getColor(R.string.alias_global_cellseparatorcolor_txt).intValue()));
        // Each tap starts the confirm screen with the tapped batch, and the outcome returns
        // through onActivityResult as request 1.
        batchList.setOnItemClickListener((parent, view, position, id) -> {
            final Intent batchActivity = new Intent(this, FenbeRiaConfirmBatch.class);
            batchActivity.putExtra("com.dortevik.extra.BATCH", (Batch) parent.getItemAtPosition(position));
            startActivityForResult(batchActivity, 1);
        });
        batchAdapter = new BatchListAdapter(payees, getResources().getConfiguration().orientation);
        batchList.setFastScrollEnabled(true);
        batchList.setAdapter(batchAdapter);
        batchList.setDividerHeight(batchAdapter != null ? getResources().getDimensionPixelSize(R.dimen.divider_height) : 0);

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Submitting does nothing extra, since filtering already happens as the text changes and
        // the submit button is disabled; returning false leaves the event to the SearchView's
        // default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Android's Filter runs asynchronously, so the list updates shortly after each change; an
        // empty query is passed to the filter like any other.
        batchAdapter.getFilter().filter(newText);

        return true;
    }

}
