/*
 * Creates a WebView that loads the url argument and passes it to the builder together with the
 * accept and decline labels. The listeners for those labels call report with true or false and
 * that same url.
 */
package core.app.ui.terms;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import d.l.d.c_2;

/**
 * Shows the terms page ("com.dortevik.extra.URL_TO_LOAD") with accept and decline buttons and
 * reports the choice to the host activity's TermsListener.
 */
public class TermsDialogFragment extends c_2 {

    public interface TermsListener {
        void onTermsResult(boolean success, String url);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment needs arguments holding this key; without an arguments bundle, this call
        // fails.
        final String url = getArguments().getString("com.dortevik.extra.URL_TO_LOAD");
        WebView webView = new WebView(getActivity());
        webView.loadUrl(url);
        AppStrings strings = AppStrings.instance;
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a(webView);
        builder.a.r = false;
        builder.c(strings.getString(R.string.alias_global_usermsgbuttonagreementaccept_txt), (dialog, which) -> report(true, url));
        builder.a(strings.getString(R.string.alias_global_usermsgbuttonagreementdecline_txt), (dialog, which) -> report(false, url));
        return builder.a();
    }

    private void report(boolean accepted, String url) {
        // A host activity that does not implement TermsListener gets nothing, so the answer is
        // dropped. It is also dropped when the fragment is no longer attached and getActivity() is
        // null.
        if (getActivity() instanceof TermsListener) {
            ((TermsListener) getActivity()).onTermsResult(accepted, url);
        }
    }
}
