/*
 * Handles a failed request from TokendealerClient and keeps everything needed to send it again. On
 * a 401 or 403 for a first attempt, it asks the client to authenticate and passes itself to
 * RetryAfterAuthCallback, which resends the request. Other failures, and auth failures of a retry,
 * go to the caller's callback, using the response body as text when there is one.
 */
package nudge.push;

import e.a.b.l;
import e.a.b.q;
import e.a.b.v;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class RequestErrorListener implements q.a_2 {
    public final TokendealerClient tokendealer;
    public final String resourceName;
    public final String url;
    public final TokenResultCallback callback;
    /**
     * retry is true for a resend and for the token request itself, which stops a second round of
     * authentication.
     */
    public final boolean retry;
    public final String path;
    public final int method;
    public final HashMap params;

    public RequestErrorListener(TokendealerClient tokendealerClient,
        String resourceName, String url, TokenResultCallback callback,
        boolean retry, String path, int method, HashMap params)
      {
        this.tokendealer = tokendealerClient;
        this.resourceName = resourceName;
        this.url = url;
        this.callback = callback;
        this.retry = retry;
        this.path = path;
        this.method = method;
        this.params = params;
    }

    @Override public void onErrorResponse(v error) {
      // An error without a response object reports its message with status 0.
      if (error != null) {
          l response = error.a;
          if (response != null) {
              int statusCode = response.a;
              // 401 and 403 call authenticate, then RetryAfterAuthCallback resends, only on a
              // first attempt; a retried request, or the token request itself, reports them.
              if (!retry && TokendealerClient.retryStatusCodes.contains(statusCode)) {
                  String msg = "ErrorResponse: " + resourceName + " " + url + " Message: "+error.getMessage();
                  tokendealer.authenticate(resourceName, new RetryAfterAuthCallback(RequestErrorListener.this));
              } else {
                  try {
                      l errorResponse = error.a;
                      // With no response body the caller gets the error's message.
                      if (errorResponse.b != null) {
                          // UTF-8 is supported on every Java platform, so the catch below exists
                          // only because the exception is checked.
                          String responseBody = new String(errorResponse.b, "UTF-8");
                          callback.onError(responseBody, statusCode);
                      } else {
                          callback.onError(error.getMessage(), statusCode);
                      }
                  } catch (UnsupportedEncodingException e) {
                      String responseBody = e.getMessage();
                      callback.onError(responseBody, statusCode);
                  }
              }
          } else {
              callback.onError(error.getMessage(), 0);
          }
      }
    }
}
