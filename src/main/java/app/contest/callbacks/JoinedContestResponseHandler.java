/*
 * Receives the list of contests the user has joined and fills JoinedContestActivity's list.
 * BaseJsonHttpResponseHandler runs parseResponse before the callbacks; it turns the body into a
 * ContestResponse with the activity's Gson, or returns null. onSuccess then appends the contests
 * and toggles the not-joined placeholder, and every path dismisses the loading dialog.
 */
package app.contest.callbacks;

import android.view.View;

import com.dramebex.forgames.Activities.JoinedContestActivity;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.contest.models.ContestResponse;

public class JoinedContestResponseHandler extends BaseJsonHttpResponseHandler {
    public final JoinedContestActivity activity;

    public JoinedContestResponseHandler(JoinedContestActivity joinedContestActivity) {
        this.activity=joinedContestActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        ContestResponse contestResponse= (ContestResponse) response;
        if (contestResponse != null && contestResponse.getContests()!=null){
            activity.notJoinedLayout.setVisibility(View.GONE);
            // Contests are appended without clearing, so repeated replies on the same activity add
            // to what is already listed.
            activity.contests.addAll(contestResponse.getContests());
            // A response with an empty contests array still ends with the placeholder visible.
            if (activity.contests.size()>0){
                activity.contestAdapter.notifyDataSetChanged();
                if (activity.loadingDialog.isShowing()){
                    activity.loadingDialog.dismiss();
                }
            }
            else {
                activity.notJoinedLayout.setVisibility(View.VISIBLE);
                if (activity.loadingDialog.isShowing()){
                    activity.loadingDialog.dismiss();
                }
            }
        }else{
            activity.notJoinedLayout.setVisibility(View.VISIBLE);
            if (activity.loadingDialog.isShowing()){
                activity.loadingDialog.dismiss();
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        if (activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        activity.showToast("Something Wrong, Try Again.");
    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) {
        try{
            if (!isFailure){
                // Failure bodies and empty bodies give null, and so does any exception caught
                // while parsing; onSuccess treats null as no joined contests.
                if (!rawJsonData.isEmpty())
                    return activity.apiClient.gson.fromJson(rawJsonData,ContestResponse.class);
            }
        }
        catch (Exception e){

        }
        return null;
    }
}
