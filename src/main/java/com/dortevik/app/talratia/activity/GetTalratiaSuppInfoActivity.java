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
import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the SDK's Support information
 */
public class GetTalratiaSuppInfoActivity extends k {

    /**
     * Obtained once when the class loads and returned unchanged by getSdk().
     */
    public static final TalratiaManager sdk = TalratiaManager.getInstance();

    /* Inner class that gets the Support information from the Talratia SDK */
    public static class SuppInfoTask extends AsyncTask<Void, Void, Object> {

        /*
         * This method is called before the async task is executed. It setup the progress dialog
         */
        @Override
        public void onPreExecute() {
            // The activity may already be gone when the task starts; the dialog is then not shown
            // and progressDialog stays null.
            if (activityRef != null && activityRef.get() != null) {

                w.a(activityRef.get());

                // Kept in a field so onPostExecute can close it once the list is filled.
                progressDialog = ProgressDialog.show(activityRef.get(), "Get SDK's Support information", "Collecting data");
            }
        }

        /*
         * This method run (in background) get Support information
         */
        @Override
        public java.lang.Object doInBackground(Void... v) {
            List<String> retVal = sdk.getVersionInfo();
            // Capacity 1 fits the single error line that replaces a null result, so the list
            // handed to the adapter is never null.
            if (retVal == null) {
                retVal = new ArrayList<String> (1);
               retVal.add (new StringBuilder("Failed to Get Support information; error: ").append (sdk.getLastError()).toString());
            }
            return retVal;
        }

        /*
         * This method is called when the background job is complete.
         * It shows the result in the list and dismiss the progress dialog
         */
        @Override
        public void onPostExecute (Object ret) {
            // This cast holds because doInBackground always returns a List<String>.
            List<String> risk_items_lst = (List<String>) ret;
            // If the activity was released while the task ran, the result is dropped.
            if (activityRef != null && activityRef.get() != null) {
                final Activity actv = activityRef.get();

                ArrayAdapter<String> ret_lstView = new ArrayAdapter<String> (actv, R.layout.dra_list_items,
                                                        risk_items_lst);
                final ListView lv = (ListView) actv.findViewById (R.id.suppInfolList);
                lv.setAdapter (ret_lstView);
                // Null when onPreExecute found no activity.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                // From here on the screen orientation follows the device sensor.
                actv.setRequestedOrientation (android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                return;
            }

            return;
        }

        public ProgressDialog progressDialog = null;
        public WeakReference<Activity> activityRef = null;

        /**
         * Contructor
         */
        public SuppInfoTask(Activity activity) {
            super();
            // Weak so that a running task does not keep the activity alive after it is closed or
            // recreated.
            activityRef = new WeakReference<Activity> (activity);
        }

    } // End of inner-class SuppInfoTask


    /**
     * This method is run when the activity is started. It setup the UI components and call the
     * Support information Task
     */
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_get_supp_info);

        // Setup the action bar title
        this.getSupportActionBar().setTitle("Support Information");

        // Start getting the Support information
        SuppInfoTask invoker = new SuppInfoTask(this);
        invoker.execute();
    }

    public static TalratiaManager getSdk () {
        return sdk;
    }


} // End of class GetTalratiaSuppInfoActivity
