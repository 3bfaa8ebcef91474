/*
 * Shows a web interface in a WebView that stays hidden until its first page finishes loading. On a
 * fresh start onCreateContent sets up the WebView and submits a request built from the interface
 * id extra; onBundleResult then turns results with code 1003 into an error message or into a load
 * of the SSO data's URL or HTML. On recreation, onSaveInstanceState and restoreState carry the
 * page and history across, and no request is sent. The inner client reveals the WebView and
 * dismisses progress dialogs for the first finished page, then replaces itself with a plain
 * PdfWebViewClient.
 */
package com.dortevik.app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.core.feature.sso.SsoData;
import platform.mobile.core.security.WebViewLoader;
import app.core.service.strings.AppStrings;
import app.mobile.data.request.ExternalInterfaceRequest;
import app.location.PdfWebViewClient;

/**
 * Handles Web app interfaces.
 */
public class ExternalInterfaceActivity
        extends BaseActivity
{

    //region Fields...

    /**
     * Holds our WebView
     */
    public WebView webView;

    //endregion

    //region Lifecycle management...

    @Override
    public void onCreateContent( Bundle savedInstanceState )
    {
        setContentView( R.layout.activity_external_interface );

        Analytics.styleContentView( findViewById( android.R.id.content ) );
        Analytics.setScreenTitle( this, getIntent().getStringExtra( "com.dortevik.extra.SCREEN_TITLE" ) );

        webView = (WebView) findViewById( R.id.webview );

        final WebView webView = this.webView;
        // The client, settings and download listener are set on every start, before any restore.
        {
            webView.setWebViewClient( new ExternalInterfaceWebViewClient() );
            this.webView.setWebChromeClient( new WebChromeClient() );
            webView.getSettings().setJavaScriptEnabled( true );
            webView.getSettings().setAllowFileAccess( true );
            webView.getSettings().setSavePassword( false );
            webView.getSettings().setSaveFormData( false );
            webView.getSettings().setLoadWithOverviewMode( true );
            webView.getSettings().setUseWideViewPort( true );
            // The WebView stays hidden until ExternalInterfaceWebViewClient.onPageFinished makes
            // it visible, so the page is not shown while it is still loading.
            webView.setVisibility(View.INVISIBLE);

            //Enable zoom in/out.
            webView.getSettings().setSupportZoom( true );
            webView.getSettings().setBuiltInZoomControls( true );
            // The WebView does not save downloads itself: each download URL goes to whichever app
            // handles ACTION_VIEW for it, and this activity stays open.
            webView.setDownloadListener( ( url, userAgent, contentDisposition, mimetype, contentLength ) ->
            {
                Uri uri = Uri.parse( url );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                startActivity( intent );
            } );
        }

        //If we have a saved instance state, the WebView rebuilds its page and history from the bundle
        // written in onSaveInstanceState, then we return before loading anything
        if ( savedInstanceState != null )
        {
            webView.restoreState( savedInstanceState );
            return;
        }

        // This is reached only on a fresh start, so the request is not sent again when the
        // activity is recreated.
        getCallManager().submit( new ExternalInterfaceRequest( getIntent().getStringExtra( "com.dortevik.extra.INTERFACE_ID" ) ) );
    }

    //endregion

    //region Static methods...

    public static void hideProgress( ExternalInterfaceActivity activity )
    {
        // Lets the inner client close the base activity's progress dialogs once a page has
        // finished loading.
        activity.dismissProgressDialogs();
    }

    //endregion

    //region Activity overrides...

    @Override
    public void onSaveInstanceState( final Bundle outputBundle )
    {
        super.onSaveInstanceState( outputBundle );
        // The WebView adds its page and history to the same bundle the base class filled.
        webView.saveState( outputBundle );
    }

    @Override
    public void onBundleResult( int resultCode, int resultData, Bundle receivedBundle )
    {
        super.onBundleResult( resultCode, resultData, receivedBundle );

        // Any other result code is left to the base class alone. Within code 1003, only result
        // data 201 and 200 are acted on, and other values do nothing.
        if ( resultCode != 1003 ) return;

        switch ( resultData )
        {
            case 201:
                // Code 201 carries an error text under Intent.EXTRA_TEXT, which is shown to the
                // user, and nothing is loaded into the WebView.
                String errorMessage = receivedBundle.getString( Intent.EXTRA_TEXT );
                showErrorMessage( errorMessage );
                break;
            case 200:
                // Code 200 carries SsoData, and its method decides how the URL is opened. The
                // method is matched ignoring case, so "get" and "GET" both load in place.
                SsoData ssoData = (SsoData) receivedBundle.getSerializable( "com.dortevik.intent.extra.EXTRA_SSO_DATA" );
                String url = AppStrings.StringResources.resolveUrl( ssoData.url ).toString();

                // Handles Different types (GET/POST/EXTERNAL)
                if ( ssoData.url != null )
                {
                    if ( ssoData.method.equalsIgnoreCase( "GET" ) )
                    {
                        webView.loadUrl( url );
                    }
                    else if ( ssoData.method.equalsIgnoreCase( "EXTERNAL" ) )
                    {
                        // EXTERNAL opens the URL in another app and closes this activity, so
                        // nothing is loaded here.
                        Uri uri = Uri.parse( url );
                        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                        startActivity( intent );
                        finish();
                    }
                    else
                    {
                        // Any other method, for example POST, sends the SSO post data to the URL
                        // through WebViewLoader.
                        WebViewLoader.postUrl( webView, url, ssoData.postData );
                    }
                }
                else if ( ssoData.html != null )
                {
                    // With no URL, the inline HTML is loaded as UTF-8 text with a null base URL.
                    // If both url and html are null, nothing is loaded.
                    webView.loadDataWithBaseURL( null, ssoData.html, "text/html", "UTF-8", null );
                }
                break;
        }
    }

    //endregion

    //region ExternalInterfaceWebViewClient...

    public class ExternalInterfaceWebViewClient
            extends PdfWebViewClient
    {
        @Override
        public void onPageFinished( WebView view, String url )
        {
            super.onPageFinished( view, url );
            hideProgress( ExternalInterfaceActivity.this );
            webView.setVisibility( View.VISIBLE );
            // Replacing the client means this override runs only once. Later navigations get only
            // the base PdfWebViewClient behaviour, so they neither dismiss progress nor change
            // visibility here.
            webView.setWebViewClient(new PdfWebViewClient());
        }
    }

    //endregion
}
