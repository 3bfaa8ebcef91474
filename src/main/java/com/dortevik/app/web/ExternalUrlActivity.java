/*
 * Shows an external URL in a WebView, or hands it to another app. On a fresh start, a URL extra
 * whose method extra is EXTERNAL goes straight to loadTargetUrl. Otherwise a request built from
 * the type code extra is submitted, and onBundleResult acts on results with code 1002: it loads a
 * URL string, an HTML string or SSO data into the WebView, or shows an error text. targetUrl and
 * urlMethod hold what loadTargetUrl acts on. After recreation the WebView restores its saved page
 * and history instead of loading or requesting anything.
 */
package com.dortevik.app.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.core.feature.sso.SsoData;
import platform.mobile.core.security.WebViewLoader;
import app.core.service.strings.AppStrings;
import app.service.request.ExternalUrlRequest;
import app.location.PdfWebViewClient;

/**
 * Displays an external url in a WebView.
 */
public class ExternalUrlActivity
        extends BaseActivity
{

    //region Fields

    /**
     * Holds our WebView
     */
    public WebView webView;
    /**
     * The resolved URL that loadTargetUrl acts on. It is also overwritten by a URL string received
     * in onBundleResult.
     */
    public String targetUrl;
    /**
     * The method name that loadTargetUrl matches, ignoring case, against GET and EXTERNAL; any
     * other value leads to a post.
     */
    public String urlMethod;

    //endregion

    //region Lifecycle management...

    @Override
    public void onCreateContent( Bundle savedInstanceState )
    {
        setContentView( R.layout.activity_external_url );

        Analytics.styleContentView( findViewById( android.R.id.content ) );
        // The title from the intent is shown only when this boolean resource is true, with true
        // passed as the default. Otherwise the title is set to null.
        if ( AppStrings.StringResources.getBoolean( R.string.alias_is_externalurl_header_enabled, true ) )
        {
            Analytics.setScreenTitle( this, getIntent().getStringExtra( "com.dortevik.extra.SCREEN_TITLE" ) );
        }
        else
        {
            Analytics.setScreenTitle( this, null );
        }

        webView = (WebView) findViewById( R.id.webview );

        final WebView webView = this.webView;
        // Settings, client and download listener are set on every start, including recreation.
        {
            webView.setWebViewClient( new ExternalUrlWebViewClient() );
            this.webView.setWebChromeClient( new WebChromeClient() );
            webView.getSettings().setJavaScriptEnabled( true );
            // Unlike ExternalInterfaceActivity, DOM storage is enabled here, and the WebView is
            // never hidden while loading.
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess( true );
            webView.getSettings().setSavePassword( false );
            webView.getSettings().setSaveFormData( false );
            webView.getSettings().setLoadWithOverviewMode( true );
            webView.getSettings().setUseWideViewPort( true );

            //Zoom in zoom out.
            webView.getSettings().setSupportZoom( true );
            webView.getSettings().setBuiltInZoomControls( true );

            // Download URLs are passed to another app through ACTION_VIEW instead of being
            // downloaded by the WebView.
            webView.setDownloadListener( ( url, userAgent, contentDisposition, mimetype, contentLength ) ->
            {
                Uri uri = Uri.parse( url );
                Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                startActivity( intent );
            } );
        }

        //If we have a saved instance state, then return before loading anything, because the web view
        // has restored its state
        if ( savedInstanceState != null )
        {
            // On recreation the WebView restores its page and history from the saved bundle.
            webView.restoreState( savedInstanceState );
            return;
        }

        // The URL extra is checked first, so the method extra is read only when a URL is present.
        // Because this branch requires EXTERNAL, loadTargetUrl always opens the URL in another app
        // and finishes when called from here. A URL with GET or any other method goes through the
        // request instead.
        if ( getIntent().getStringExtra( "com.dortevik.extra.URL" ) != null && getIntent().getStringExtra( "com.dortevik.extra.URL_METHOD" ).equalsIgnoreCase( "EXTERNAL" ) )
        {
            targetUrl = AppStrings.StringResources.resolveUrl( getIntent().getStringExtra( "com.dortevik.extra.URL" ) ).toString();
            urlMethod = getIntent().getStringExtra( "com.dortevik.extra.URL_METHOD" );
            // Handles Different types (GET/EXTERNAL)
            loadTargetUrl();
        }
        else
        {
            // This runs only on a fresh start without a direct EXTERNAL URL. Results with code
            // 1002 are then handled in onBundleResult.
            getCallManager().submit( new ExternalUrlRequest( getIntent().getStringExtra( "com.dortevik.extra.TYPE_CODE" ) ) );
        }
    }

    //endregion

    //region Static methods...

    public static void hideProgress( ExternalUrlActivity activity )
    {
        activity.dismissProgressDialogs();
    }

    //endregion

    //region Activity overrides...

    @Override
    public void onSaveInstanceState( final Bundle outputBundle )
    {
        super.onSaveInstanceState( outputBundle );
        // Saves the WebView's page and history into the bundle that onCreateContent passes to
        // restoreState on recreation.
        webView.saveState( outputBundle );
    }

    @Override
    public void onBundleResult( int resultCode, int resultData, Bundle receivedBundle )
    {
        super.onBundleResult( resultCode, resultData, receivedBundle );

        // Only code 1002 is handled here, and any other code is left to the base class. Result
        // data other than 201 and 200 does nothing.
        if ( resultCode != 1002 ) return;

        switch ( resultData )
        {
            case 201:
                String errorMessage = receivedBundle.getString( Intent.EXTRA_TEXT );
                showErrorMessage( errorMessage );
                break;
            case 200:
                // For code 200, the bundle's keys pick one source in this order: a URL string,
                // then an HTML string, then SSO data. containsKey only tests whether the key
                // exists, so the first key present wins.
                if ( receivedBundle.containsKey( "com.dortevik.intent.extra.URL_STRING" ) )
                {
                    // Loads the URL carried in the bundle in place.
                    targetUrl = receivedBundle.getString( "com.dortevik.intent.extra.URL_STRING" );
                    webView.loadUrl( targetUrl );
                }
                else if ( receivedBundle.containsKey( "com.dortevik.intent.extra.HTML_STRING" ) )
                {
                    // The HTML is loaded as UTF-8 text with a null base URL, and targetUrl is left
                    // unchanged.
                    webView.loadDataWithBaseURL( null, receivedBundle.getString( "com.dortevik.intent.extra.HTML_STRING" ), "text/html", "UTF-8", null );
                }
                else
                {
                    SsoData ssoData = (SsoData) receivedBundle.getSerializable( "com.dortevik.intent.extra.EXTRA_SSO_DATA" );
                    String url = AppStrings.StringResources.resolveUrl( ssoData.url ).toString();
                    // Handles Different types (GET/POST/EXTERNAL)
                    if ( ssoData.url != null )
                    {
                        // GET loads in place, EXTERNAL hands the URL to another app and finishes,
                        // and any other method, for example POST, sends the SSO post data.
                        // Matching ignores case.
                        if ( ssoData.method.equalsIgnoreCase( "GET" ) )
                        {
                            webView.loadUrl( url );
                        }
                        else if ( ssoData.method.equalsIgnoreCase( "EXTERNAL" ) )
                        {
                            Uri uri = Uri.parse( url );
                            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
                            startActivity( intent );
                            finish();
                        }
                        else
                        {
                            WebViewLoader.postUrl( webView, url, ssoData.postData );
                        }
                    }
                    else if ( ssoData.html != null )
                    {
                        // Without an SSO URL, the inline SSO HTML is loaded. With neither, the
                        // WebView is left as it is.
                        webView.loadDataWithBaseURL( null, ssoData.html, "text/html", "UTF-8", null );
                    }
                }
                break;
        }
    }

    //endregion

    //region ExternalUrlWebViewClient...

    public class ExternalUrlWebViewClient
            extends PdfWebViewClient
    {
        /**
         * Only dismisses progress. This client stays installed, so unlike the one in
         * ExternalInterfaceActivity it runs for every finished page.
         */
        @Override
        public void onPageFinished( WebView view, String url )
        {
            super.onPageFinished( view, url );
            hideProgress( ExternalUrlActivity.this );
        }
    }

    //endregion

    public final void loadTargetUrl()
    {
        // GET loads targetUrl in this WebView. The comparison ignores case, so "get" matches too.
        if ( urlMethod.equalsIgnoreCase( "GET" ) )
        {
            webView.loadUrl( targetUrl );
        }
        else if ( urlMethod.equalsIgnoreCase( "EXTERNAL" ) )
        {
            // EXTERNAL opens targetUrl through ACTION_VIEW in another app and closes this
            // activity.
            Uri uri = Uri.parse( targetUrl );
            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
            startActivity( intent );
            finish();
        }
        else
        {
            // Any other method posts to targetUrl through the WebView itself, with no body.
            webView.postUrl( targetUrl, null );
        }
    }
}
