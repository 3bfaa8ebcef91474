/*
 * Builds intents that carry a page URL, optional encoded post data and an optional title, and
 * shows that page in a WebView. createIntent resolves relative paths against a GET or a POST base
 * URL. onCreateContent reads the same extras back, loading with GET when no post data is present
 * and posting otherwise. The inner client shows a progress dialog on each page start and dismisses
 * it on finish. It also finishes with RESULT_OK when a survey-finished resource loads, and
 * finishes after an external open. Back walks the WebView history before leaving the activity.
 */
package com.dortevik.app.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.domain.banking.support.view.utils.Analytics;
import platform.mobile.core.security.WebViewLoader;
import app.core.service.strings.AppStrings;
import app.location.PdfWebViewClient;

import java.util.Map;

/**
 * Used to display an internet webpage in a WebView.
 */
public class WebViewActivity
        extends BaseActivity
{

    //region Fields...

    public WebView webView;

    //endregion

    //region Static methods...

    public static Intent createIntent( String urlString, Map<String, String> postParams, CharSequence optionalTitle )
    {
        //Encode the post params
        byte[] encodedPostData = null;
        // Post data is encoded only when params are given; a null map leaves the extra null, which
        // later selects a GET load. An empty map is still encoded and leads to a post.
        if ( postParams != null )
        {
            encodedPostData = WebViewLoader.encodePostData( postParams );
        }

        //Get the url, either as is or built on the base url for GET or POST
        Uri uri;
        // A full URL is used unchanged, whatever the params. A relative path is joined to urlBase
        // when there are no params, or to postUrlBase when params are given. For example,
        // createSimpleIntent with a relative path builds on urlBase.
        if ( Analytics.isFullUrl( urlString ) )
        {
            uri = Uri.parse( urlString );
        }
        else if ( postParams == null )
        {
            uri = AppStrings.buildUri( AppStrings.StringResources.urlBase, urlString );
        }
        else
        {
            uri = AppStrings.buildUri( AppStrings.StringResources.postUrlBase, urlString );
        }

        // The application context is used, so callers need no activity. The POST_DATA and TITLE
        // extras may be null.
        return new Intent( App.instance.getApplicationContext(), WebViewActivity.class )
                .setData( uri ).putExtra( "com.dortevik.extra.POST_DATA", encodedPostData ).putExtra( "com.dortevik.extra.TITLE", optionalTitle );
    }

    /**
     * Creates the intent for a simple GET, without a title
     */
    public static Intent createSimpleIntent( String urlString )
    {
        return createIntent( urlString, null, null );
    }

    public static void hideProgress( WebViewActivity activity )
    {
        activity.dismissProgressDialogs();
    }

    public static void showDialog( WebViewActivity activity, int dialogId )
    {
        activity.showProgressDialog( dialogId );
    }

    //endregion

    @Override
    public void onCreateContent( Bundle savedInstanceState )
    {
        setContentView( R.layout.webview );

        CharSequence title = getIntent().getCharSequenceExtra( "com.dortevik.extra.TITLE" );
        Analytics.setScreenTitle( this, title );
        // Without a title, the action bar, when there is one, is hidden rather than shown empty.
        if ( title == null && getSupportActionBar() != null )
        {
            getSupportActionBar().hide();
        }

        //Find and setup the web view
        webView = (WebView) findViewById( R.id.webview );
        webView.setWebViewClient( new WebViewActivityClient() );
        webView.setWebChromeClient( new WebChromeClient() );

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        // Unlike the other two web activities here, this WebView has file access turned off.
        webSettings.setAllowFileAccess( false );
        webSettings.setSavePassword( false );
        webSettings.setSaveFormData( false );
        //Zoom in.
        webSettings.setSupportZoom( true );

        // Zoom out.
        webSettings.setBuiltInZoomControls( true );
        webSettings.setDomStorageEnabled( true );
        webSettings.setUseWideViewPort( true );
        webSettings.setLoadWithOverviewMode( true );

        //Now load the web page
        byte[] postData = getIntent().getByteArrayExtra( "com.dortevik.extra.POST_DATA" );
        String urlString = getIntent().getDataString();
        // A null POST_DATA extra, which comes from createIntent without params, means a GET of the
        // intent's data URL. Otherwise the bytes are posted through WebViewLoader.
        if ( postData == null )
        {
            webView.loadUrl( urlString );
        }
        else
        {
            WebViewLoader.postUrl( webView, urlString, postData );
        }
    }

    @Override
    public void onBackPressed()
    {
        // Go back if the webview can go back
        if ( webView.canGoBack() )
        {
            webView.goBack();
        }
        else
        {
            super.onBackPressed();
        }
    }

    //region WebViewActivityClient sub-class...

    public class WebViewActivityClient
            extends PdfWebViewClient
    {
        @Override
        public void onLoadResource( WebView view, String url )
        {
            Uri uri = Uri.parse( url );
            if ( uri.getHost() != null && uri.getHost().equalsIgnoreCase( "CustomEvent" ) && uri.getPath() != null
                    && uri.getPath().equals( "/surveyFinished" ) )
            {
                // The page stops loading, RESULT_OK is set for the calling activity, and this
                // activity closes. All other resources go to the base client.
                webView.stopLoading();
                setResult( RESULT_OK );
                finish();
            }
            else
            {
                super.onLoadResource( view, url );
            }
        }

        @Override
        public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
        {
            String message = "" + handler + error;
            // A snackbar tells the user about the certificate error, and then the base client
            // handles the error.
            showSnackbarMessage( AppStrings.StringResources.getString( R.string.alias_dashboard_screentitleexternalurlsslerror_txt ) );
            super.onReceivedSslError( view, handler, error );

        }

        @Override
        public void openExternal( WebView view, String url )
        {
            // Once the base client has opened the URL outside, this activity closes instead of
            // staying on the previous page.
            super.openExternal( view, url );
            finish();
        }

        @Override
        public void onPageFinished( WebView view, String url )
        {
            // Progress is dismissed before the base handling runs. Together with onPageStarted,
            // each page load shows dialog 104 and then closes it.
            hideProgress( WebViewActivity.this );
            super.onPageFinished( view, url );
        }

        @Override
        public void onPageStarted( WebView view, String url, Bitmap favicon )
        {
            super.onPageStarted( view, url, favicon );
            // The dialog is shown after the base handling on every page start, and it is dismissed
            // again in onPageFinished.
            showDialog( WebViewActivity.this, 104 );
        }
    }

    //endregion
}
