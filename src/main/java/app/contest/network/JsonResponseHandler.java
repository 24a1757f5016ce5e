/*
 * Narrows loopj's failure callbacks to a single String overload, so the request code in
 * BaseActivity only has to override onSuccess and that one onFailure.
 */
package app.contest.network;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * A JsonHttpResponseHandler whose failures all reach onFailure(int, Header[], String, Throwable).
 * loopj hands a failure with no body (a network error or a timeout), or with a JSON body, to the
 * JSONObject overload instead.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // A JSON error body reaches the String overload as its text form; with no body the string
        // is null, and only the status code and throwable describe the failure.
        onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
    }
}
