/*
 * Holds the notification list read from a server JSON answer by ApiClient's Gson, which reads
 * notifications only because the field is marked @Expose.
 */
package app.contest.models;

import com.dramebex.forgames.Models.NotificationDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's answer; a missing "notifications" key leaves the list null.
 */
public class NotificationsResponse {
    @Expose
    @SerializedName("notifications")
    public List<NotificationDetail> notifications;

    public List<NotificationDetail> getNotifications() {
        return this.notifications;
    }
}
