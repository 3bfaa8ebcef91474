/*
 * Builds a dialog for one offer, with title, description and expiration read from offerJson, plus
 * a save or unsave button and a cancel button. saved starts true only for mode 0 and afterwards
 * changes only through setState, which also relabels the positive button while the dialog exists.
 * A positive click hands this dialog to host: onUnsaveOfferRequested when saved, showMessage
 * otherwise.
 */
package app.core.ui.rewards.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import com.dortevik.DH21377.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.service.strings.AppStrings;
import telvilia.offers.TelviLiaOffersFragment;

import d.l.d.c_2;

/**
 * Details of a buzz points offer, from the offer details JSON. The button saves an offer that is
 * not saved and removes a saved one (mode 0), through the offers screen. setState(0) marks the
 * offer saved.
 */
public class BuzzPointsDetailDialog extends c_2 {

    public TelviLiaOffersFragment host;
    public String offerJson;
    public int tab;
    public int mode;
    public boolean saved;

    /**
     * Leaves host and offerJson null; onCreateDialog then falls into its catch and shows no text,
     * and the button does nothing.
     */
    public BuzzPointsDetailDialog() {
    }

    public BuzzPointsDetailDialog(TelviLiaOffersFragment host, String offerJson, int tab, int mode) {
        this.host = host;
        this.offerJson = offerJson;
        this.tab = tab;
        this.mode = mode;
        // Mode 0 opens the offer as already saved, so the button starts with the unsave label.
        this.saved = mode == 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String description = null;
        String expiration = null;
        try {
            JSONObject offer = new JSONObject(offerJson);
            // A null fallback keeps a missing key null rather than empty, so the checks below can
            // tell it apart.
            title = offer.optString("title", null);
            description = offer.optString("description", null);
            expiration = offer.optString("expirationDate", null);
        } catch (JSONException | NullPointerException e) {
            // an unreadable offer shows an empty dialog
        }
        AppStrings strings = AppStrings.instance;
        // Example: description "Earn double points" and expiration E give "Earn double points", a
        // newline, the label, a space, then E; with no description the message starts with the
        // newline.
        StringBuilder message = new StringBuilder(description == null ? "" : description);
        if (expiration != null) {
            message.append("\n").append(strings.getString(R.string.alias_buzz_points_offers_expiration_date_label_txt))
                    .append(" ").append(expiration);
        }
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = title;
        builder.a.h = message.toString();
        builder.c(buttonText(), null);
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        final d.b.k.j_2 dialog = builder.a();
        // The handler reads saved at click time, so after setState the same button switches
        // between unsave and save requests.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (host == null) {
                return;
            }
            if (saved) {
                host.onUnsaveOfferRequested(this);
            } else {
                host.showMessage(this);
            }
        }));
        return dialog;
    }

    /** 0 marks the offer saved; any other state marks it not saved. */
    public void setState(int state) {
        // Set before relabelling so buttonText picks the matching label; setState(1) shows the
        // save label and the next click calls showMessage.
        saved = state == 0;
        Dialog dialog = getDialog();
        // With no dialog yet, getDialog fails this test and only saved changes; onCreateDialog
        // later picks the matching label.
        if (dialog instanceof d.b.k.j_2) {
            Button button = ((d.b.k.j_2) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setText(buttonText());
            }
        }
    }

    private String buttonText() {
        // saved shows the unsave label, not saved the save label.
        return AppStrings.instance.getString(saved ? R.string.alias_buzz_points_offer_unsave_btn_txt
                : R.string.alias_buzz_points_offer_save_btn_txt);
    }
}
