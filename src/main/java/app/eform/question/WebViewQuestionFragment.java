/*
 * Shows a display-only question as web content rather than collecting an answer. For the URL type,
 * the first value is resolved through AppStrings and loaded with WebViewLoader, with zoom enabled.
 * For the HTML type, the first value is rendered as inline HTML with zoom off. Any other type
 * leaves the page blank. The answer methods do nothing: getValue always returns null.
 */
package app.eform.question;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.model.data.eform.EFormQuestion;
import app.core.model.data.eform.EFormQuestion.EFormQuestionType;
import platform.mobile.core.security.WebViewLoader;

import java.io.Serializable;

public class WebViewQuestionFragment<T extends Serializable> extends BaseEFormFragment<T, WebView>
{
    public WebView webView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        // Inflate the layout for the eform question
        final View v = inflater.inflate(R.layout.eform_question_webview_v2, container, false);

        // The layout's root view is the WebView itself, so the cast gives the same object that is
        // returned.
        webView = (WebView) v;
        final EFormQuestion question = getQuestion();
        if (question == null)
        {
            return null;
        }

        // Check the type of question to decide how to display the text
        if (question.getType() == EFormQuestionType.URL)
        {
            // Load the URL in the WebView widget
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // A URL question with no values loads nothing.
            if (!question.getValues().isEmpty())
            {
                WebViewLoader.loadUrl(webView,
                    AppStrings.StringResources.resolve(question.getValues().get(0).toString()).toString());
            }
        }
        else
        {
            if (question.getType() == EFormQuestionType.HTML)
            {
                // Load the HTML in the WebView widget
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                if (!question.getValues().isEmpty())
                {
                    // A null base URL means the HTML is loaded with no page address of its own.
                    webView.loadDataWithBaseURL(null, question.getValues().get(0).toString(), "text/html", "UTF-8", null);
                }
            }
        }

        setBackgroundColor2(AppStrings.StringResources.getColor(R.string.alias_global_eformbackgroundcolor_txt));

        return v;
    }

    /**
     * Ignores any value, since this question has no answer to set.
     */
    @Override
    public void setValue(final T value)
    {

    }

    @Override
    public T getValue()
    {
        return null;
    }
}
