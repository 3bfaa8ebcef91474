/*
 * Starts and stops the shared TalratiaManager from a test screen and lets the user set its start
 * options. onCreate restores four boolean options, or sets their defaults, binds them to check
 * boxes, and calls updateSdkState to enable controls according to whether the SDK is already
 * ready. onClick either starts the SDK through initSdK, which turns the options into a risk mode
 * and init flags before calling atas.a, or stops it through Analytics.terminate, then refreshes
 * the controls. The other buttons open the risk-score and support-info screens or build a payload
 * blob, and onSaveInstanceState writes the options under the same keys onCreate reads.
 */
package com.dortevik.app.talratia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.dortevik.DH21377.R;
import com.talratia.tas.TAS_CLIENT_INFO;
import com.talratia.tas.atas;

import d.b.k.k;

import app.talratia.TalratiaManager;

import app.core.domain.banking.support.view.utils.Analytics;

/**
 * Test screen that starts and stops the Talratia SDK, sets its start options and opens its tools.
 * All button and check-box clicks are handled in onClick.
 */
public class TalratiaTestActivity extends k implements View.OnClickListener {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_talratia_test);

        // Setup the action bar title
        this.getSupportActionBar().setTitle("Talratia SDK Test");

        // A non-null bundle means the screen is being recreated, so the options come back from the
        // keys written in onSaveInstanceState; renaming a key must be done in both places.
        if (savedInstanceState != null) {
            manualMode = savedInstanceState.getBoolean ("IS_MANUAL_MODE");
            enableService = savedInstanceState.getBoolean ("ENABLE_SERVICE");
            forceRecalc = savedInstanceState.getBoolean ("FORCE_RECALC");
            draAfterStart = savedInstanceState.getBoolean ("GET_DRA_AFTER_INIT");
        }
        else {
            // With these defaults, initSdK picks AUTONOMOUS_WITH_SERVICE, because manualMode is
            // false and enableService is true.
            manualMode = false;
            enableService = true;
            forceRecalc = false;
            draAfterStart = false;
        }

        // These lookups must run before updateSdkState, which uses every button and check box.
        toggleSdkButton = (MaterialButton) findViewById (R.id.btnToggleSdk);
        riskScoreButton = (MaterialButton) findViewById (R.id.btnGetRskScore);
        suppInfoButton = (MaterialButton) findViewById (R.id.btnGenSupp);
        pinpointBlobButton = (MaterialButton) findViewById (R.id.btnGenPinpointBlob);

        manualModeCheckBox = (CheckBox) findViewById (R.id.ckbManualMode);
        manualModeCheckBox.setChecked (manualMode);
        enableServiceCheckBox = (CheckBox) findViewById (R.id.ckbEnableService);
        enableServiceCheckBox.setChecked (enableService);
        forceRecalcCheckBox = (CheckBox) findViewById (R.id.ckbForceRecalc);
        forceRecalcCheckBox.setChecked (forceRecalc);
        draAfterStartCheckBox = (CheckBox) findViewById (R.id.ckbGetDraAfterStart);
        draAfterStartCheckBox.setChecked (draAfterStart);

        // updateSdkState never changes this box, so force-recalc stays editable while the SDK
        // runs; its handler pushes the value to the SDK at once.
        forceRecalcCheckBox.setEnabled (true);

        // sdk is a static field, so the SDK may already be ready from an earlier instance of this
        // screen; the controls follow its real state.
        updateSdkState (sdk.isReady());
    }

    /**
     * With status true, the three action buttons are enabled, the three start-option boxes are
     * locked because initSdK only reads them at start, and the label becomes "Stop the SDK"; false
     * does the reverse.
     */
    public final void updateSdkState (boolean status) {
        /* Disallow access to some buttons that requires 'ready' Talratia SDK */
        riskScoreButton.setEnabled (status? true: false);
        suppInfoButton.setEnabled  (status? true: false);
        pinpointBlobButton.setEnabled (status? true: false);

        /* Allow changing the value of check-boxes controlling some aspects  of the SDK initialization */
        manualModeCheckBox.setEnabled (status? false: true);
        enableServiceCheckBox.setEnabled (status? false: true);
        draAfterStartCheckBox.setEnabled (status? false: true);

        /* Change the starting/stopping state of the SDK */
        toggleSdkButton.setText ((status? "Stop": "Start") + " the SDK");
    }

    /* Setup the buttons click event handling */
    public void onClick (View v) {
        // The toggle, blob and check-box cases return directly; only the two screen buttons break
        // out to reach startActivity below.
        int id = v.getId();
        Activity actv = this;
        Intent intent = null;

        switch (id) {
            case R.id.btnToggleSdk:
                /* Toggle the SDK initialization */
                if (!sdk.isReady()) {
                    boolean retVal = false;
                    // The timing covers initSdK and, when draAfterStart is set, a blocking
                    // calcRiskScore2 call, so the snackbar shows both together; for example 1234
                    // ms prints "Initialization time: 1.234 sec.".
                    long start = System.currentTimeMillis();
                    retVal = initSdK (this);
                    if (TalratiaTestActivity.this.draAfterStart) {
                        sdk.calcRiskScore2();
                    }

                    long stop = System.currentTimeMillis();
                    long delta = stop - start;

                    /* Show the initialization time */
                    int duration = Snackbar.LENGTH_LONG;
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.myCoordinatorLayout),
                                                     String.format ("Initialization time: %2.3f sec.", (double)(delta) / 1000.0), duration);
                    snackbar.show();

                    // retVal is sdk.ready after initSdK, so a failed start leaves the screen in
                    // its stopped state.
                    updateSdkState (retVal);
                    return;
                }
                else {
                    if (sdk.ready) {
                        // ready is cleared before terminate, so it stays false whatever terminate
                        // returns or throws.
                        sdk.ready = false;

                        /* Terminate the Talratia SDK */
                        try {
                            int sdkRet = Analytics.terminate();
                            if (sdkRet != 0) {
                                String msg = "Failed to terminate the Mobile SDK; error: " + sdkRet;
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The screen is reset to stopped whatever the terminate call returned.
                updateSdkState (false);
                return;

            case R.id.btnGetRskScore:
                /* Open a new screen with the Risk Items */
                intent = new Intent (actv, GetTalratiaRiskItemsActivity.class);
                break;

            case R.id.btnGenSupp:
                /* Open a new screen with the SDK's Support information */
                intent = new Intent (actv, GetTalratiaSuppInfoActivity.class);
                break;

            case R.id.btnGenPinpointBlob:
                /* Generate a standalone Pinpoint blob */
                {
                    Snackbar snackbar  = Snackbar.make (findViewById (R.id.myCoordinatorLayout), "Generating Pinpoint Blob", -1);
                    snackbar.show();

                    // A null result counts as failure; otherwise the snackbar reports the byte
                    // count, for example a 512-byte array gives "size: 512". The same snackbar is
                    // reused, with new text and duration, and shown again.
                    byte[] retVal = sdk.buildCommunicationPayload ("AppSessId", "AppUserId");
                    String msg = "Generation of the blob failed";
                    if (retVal != null) {
                        msg = new StringBuilder("Pinpoint Blob has been generated; size: ").append (retVal.length).toString();
                    }
                    snackbar.setText (msg);

                    snackbar.setDuration (Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
                return;

            case R.id.ckbManualMode:
                // Checking manual mode forces the service option off and locks its box; unchecking
                // turns it back on and unlocks it. initSdK gives manualMode priority in any case.
                this.manualMode = this.manualModeCheckBox.isChecked();
                if (this.manualMode) {
                    this.enableServiceCheckBox.setChecked (false);
                    this.enableService = false;
                    this.enableServiceCheckBox.setEnabled (false);
                }
                else {
                    this.enableServiceCheckBox.setChecked (true);
                    this.enableService = true;
                    this.enableServiceCheckBox.setEnabled (true);
                }
                return;

            case R.id.ckbEnableService:
                this.enableService = this.enableServiceCheckBox.isChecked();
                return;

            case R.id.ckbForceRecalc:
                this.forceRecalc = this.forceRecalcCheckBox.isChecked();
                // This is the only option applied to the SDK at once; the others take effect only
                // at the next start.
                sdk.forceRecalc = this.forceRecalc;
                return;

            case R.id.ckbGetDraAfterStart:
                this.draAfterStart = this.draAfterStartCheckBox.isChecked();
                return;
        }

        if (intent != null) {
            startActivity (intent);
        }

        return;
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);

        // These keys must match the ones read in onCreate.
        outState.putBoolean ("IS_MANUAL_MODE", this.manualMode);
        outState.putBoolean ("ENABLE_SERVICE", this.enableService);
        outState.putBoolean ("FORCE_RECALC", this.forceRecalc);
        outState.putBoolean ("GET_DRA_AFTER_INIT", this.draAfterStart);
    }

    /* Initialize the Talratia SDK with the selected risk mode; returns whether the SDK is initialized */
    private boolean initSdK (Activity actv) {
        // Mode and flags below are computed and stored on the shared manager on every call, even
        // when the SDK is already ready.
        sdk.verbose = true;
        // manualMode wins; otherwise enableService chooses between the two autonomous modes.
        TalratiaManager.RiskMode mode = this.manualMode? TalratiaManager.RiskMode.MANUAL :
                                        this.enableService? TalratiaManager.RiskMode.AUTONOMOUS_WITH_SERVICE: TalratiaManager.RiskMode.AUTONOMOUS;
        sdk.riskMode = mode;

        /* Select the initialization flags from the risk mode */
        int ordinal = sdk.riskMode.ordinal();
        // Flags are chosen by ordinal, so they depend on the declaration order of RiskMode: 0
        // gives 2, 1 gives 64, 2 gives 0. Any other ordinal throws an AssertionError, which is not
        // caught here.
        if (ordinal == 0) {
            TalratiaManager.initFlags = 2;
        }
        else if (ordinal == 1) {
            TalratiaManager.initFlags = 64;
        }
        else if (ordinal == 2) {
            TalratiaManager.initFlags = 0;
        }
        else {
            throw new AssertionError (new StringBuilder("unrecognized enum constant - ").append (sdk.riskMode).toString());
        }
        // 0x20 is added for every mode; for example, ordinal 1 ends as 64 | 32 = 96.
        TalratiaManager.initFlags |= 0x20;

        // An SDK that is already ready is not initialized again, but riskMode and initFlags have
        // already been overwritten above.
        if (sdk.ready) {
            return true;
        }

        try {
            // The client details come from string resources; a missing resource throws, and the
            // catch below handles it.
            TAS_CLIENT_INFO info = new TAS_CLIENT_INFO();
            info.setVendorId (actv.getString (R.string.talratia_vendor_id));
            info.setClientId (actv.getString (R.string.talratia_client_id));
            info.setComment (actv.getString (R.string.talratia_comment));
            info.setClientKey (actv.getString (R.string.talratia_client_key));
            int sdkRet = atas.a (actv, info, TalratiaManager.initFlags);
            // Besides 0, a return value of -9 is also accepted as success
            if (sdkRet != -9 && sdkRet != 0) {
                String msg = "Failed to initialize the Mobile SDK; error: " + sdkRet;
            }
            else {
                sdk.ready = true;
            }
        }
        catch (Exception e) {
            // The exception is only printed, so ready keeps its earlier value and the caller sees
            // a failed start.
            String errorMsg = new StringBuilder("Exception while initializing the Mobile SDK:").append (e.getMessage()).toString();
            e.printStackTrace();
        }
        String endMsg = new StringBuilder("in initSdK() - end - retVal: ").append (sdk.ready).toString();
        // The result is the ready field itself; it is false on every failure path unless the SDK
        // was already ready.
        return sdk.ready;
    }

    public static TalratiaManager getSdk () {
        return sdk;
    }

    /**
     * The field is static, so every instance of this screen shares one manager, and its ready
     * state outlives recreation.
     */
    public static final TalratiaManager sdk = TalratiaManager.getInstance();

    public MaterialButton toggleSdkButton;
    public MaterialButton riskScoreButton;
    public MaterialButton suppInfoButton;
    public MaterialButton pinpointBlobButton;
    public CheckBox manualModeCheckBox;
    public CheckBox enableServiceCheckBox;
    public CheckBox forceRecalcCheckBox;
    public CheckBox draAfterStartCheckBox;

    /**
     * These fields mirror the check boxes and are the values saved in, and restored from, the
     * bundle.
     */
    public boolean manualMode;
    public boolean enableService;
    public boolean forceRecalc;
    public boolean draAfterStart;


}
