package com.dortevik.app.talratia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortevik.DH21377.R;

import d.b.k.k;
import d.b0.w;

import app.talratia.TalratiaManager;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen showing the device risk score
 */
public class GetTalratiaRiskItemsActivity extends k {

    /**
     * Obtained once when the class loads and returned unchanged by getSdk().
     */
    public static final TalratiaManager sdk = TalratiaManager.getInstance();

    /* Inner class that gets the risk score from the Talratia SDK */
    public static class RiskItemsTask extends AsyncTask<Void, Void, Object> {

        /*
         * This method is called before the async task is executed. It setup the progress dialog
         */
        @Override
        public void onPreExecute() {
            // The activity is held only weakly and may already be gone when the task starts, so
            // the dialog is shown only while it is still alive.
            if (activityRef != null && activityRef.get() != null) {

                w.a(activityRef.get());

                progressDialog = ProgressDialog.show(activityRef.get(), "Device Risk Assessment", "Collecting data");
            }
        }

        /*
         * This method run (in background) the calculation of the risk score
         */
        @Override
        public java.lang.Object doInBackground(Void... v) {
            long start = System.currentTimeMillis();
            // A null result is replaced by a one-entry list carrying the SDK's last error, so the
            // task always returns a non-null List<String>.
            List<String> retVal = sdk.calcRiskScore2();
            if (retVal == null) {
                retVal = new LinkedList<String> ();
                retVal.add (new StringBuilder("Failed to Get Risk Score; error: ").append (sdk.getLastError()).toString());
            }
            long stop = System.currentTimeMillis();
            long delta = stop - start;
            return retVal;
        }

        /*
         * This method is called when the background job is complete.
         * It shows the risk items in the list and dismiss the progress dialog
         */
        @Override
        public void onPostExecute (Object ret) {
            List<String> risk_items_lst = (List<String>) ret;
            if (activityRef != null && activityRef.get() != null) {
                final Activity actv = activityRef.get();
                final ListView lv = (ListView) actv.findViewById (R.id.riskItemsList);
                lv.setAdapter (new ArrayAdapter<String> (actv, R.layout.dra_list_items, risk_items_lst));
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                actv.setRequestedOrientation (android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }

        public ProgressDialog progressDialog = null;
        public WeakReference<Activity> activityRef = null;

        /**
         * Contructor
         */
        public RiskItemsTask(Activity activity) {
            super();
            // Weak so that a running task does not keep the activity alive after it is closed or
            // recreated.
            activityRef = new WeakReference<Activity> (activity);
        }


    } // End of inner-class RiskItemsTask



    /**
     * This method is run when the activity is started. It setup the UI components and call the
     * risk score Task
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_get_risk_items);

        // Setup the action bar title
        this.getSupportActionBar().setTitle("Risk Score");

        // Start getting the risk score
        RiskItemsTask invoker = new RiskItemsTask(this);
        // Runs on every onCreate, so a recreated screen starts a new calculation.
        invoker.execute();
    }

    public static TalratiaManager getSdk () {
        return sdk;
    }


} // End of class GetTalratiaRiskItemsActivity
