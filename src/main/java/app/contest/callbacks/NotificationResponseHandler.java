/*
 * Loads the notification list for NotificationActivity. parseResponse first closes the loading
 * dialog. It then turns a non-empty success body into NotificationsResponse with the activity's
 * Gson, and returns null otherwise. onSuccess replaces the activity's notifications with the
 * parsed ones and refreshes the adapter, or shows the no-notification layout when nothing was
 * parsed.
 */
package app.contest.callbacks;

import android.view.View;

import com.dramebex.forgames.Activities.NotificationActivity;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.contest.models.NotificationsResponse;

public class NotificationResponseHandler extends BaseJsonHttpResponseHandler {
    public final NotificationActivity activity;

    public NotificationResponseHandler(NotificationActivity notificationActivity) {
        this.activity=notificationActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        if (activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        activity.showToast("Something Wrong, Try Again.");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
      NotificationsResponse notificationsResponse= (NotificationsResponse) response;
      // A list that is present but empty still hides the placeholder, which leaves an empty list
      // on screen.
      if (notificationsResponse != null && notificationsResponse.getNotifications()!=null){
          activity.lay_nonotification.setVisibility(View.GONE);
          // The list is cleared first, so each reply replaces the earlier contents rather than
          // adding to them.
          activity.notifications.clear();
          activity.notifications.addAll(notificationsResponse.getNotifications());
          if (activity.loadingDialog.isShowing()){
              activity.loadingDialog.dismiss();
          }
          activity.notificationAdapter.notifyDataSetChanged();

      }else{
          if (activity.loadingDialog.isShowing()){
              activity.loadingDialog.dismiss();
          }
          activity.lay_nonotification.setVisibility(View.VISIBLE);
      }


    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) {
        // The dialog is dismissed here and again in the callbacks; the isShowing checks keep the
        // later calls from dismissing it twice.
        if (activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        try{
            // A null rawJsonData throws inside the try and ends as null, like any parse error.
            if (!isFailure && !rawJsonData.isEmpty()){
                return activity.apiClient.gson.fromJson(rawJsonData,NotificationsResponse.class);
            }
        }
        catch (Exception e){

        }
        return null;
    }
}
