/*
 * Loads coin offers into a GetCoinsActivity from a JSON HTTP reply. The HTTP library calls
 * parseResponse first, which closes the loading dialog and returns a CoinsResponse or null.
 * onSuccess then swaps the activity's offers and refreshes its adapter. Any null result ends in
 * onFailure's retry toast.
 */
package app.contest.callbacks;

import app.contest.model.CoinsResponse;

import com.dramebex.forgames.Activities.GetCoinsActivity;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class CoinsResponseHandler extends BaseJsonHttpResponseHandler {
    public final GetCoinsActivity activity;


    public CoinsResponseHandler(GetCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object response) {
        activity.showToast("Something Wrong, Try Again.");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        CoinsResponse model = (CoinsResponse) response;
        if (model == null) {
            // A null model means the body was empty or could not be parsed, so the user sees the
            // same toast as a network error.
            onFailure(statusCode, headers, null, rawJsonResponse, null);
            return;
        }
        // Clearing before addAll replaces the list, so repeated loads never duplicate offers.
        activity.offers.clear();
        activity.offers.addAll(model.getOffers());
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        activity.offerAdapter.notifyDataSetChanged();
    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) {

        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        try {
            // A null body throws inside the try and is caught, so it also ends as null.
            if (!isFailure && !rawJsonData.isEmpty()) {
                return activity.apiHelper.gson.fromJson(rawJsonData, CoinsResponse.class);
            }
        } catch (Exception ignored) {
        }

        return null;
    }
}
