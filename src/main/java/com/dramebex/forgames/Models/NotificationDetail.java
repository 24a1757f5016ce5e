/*
 * Holds one notification parsed by Gson from the keys not_message, not_title and not_id; the id
 * has no getter, so it can only be read through its public field.
 */
package com.dramebex.forgames.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationDetail {

    @Expose
    @SerializedName("not_message")
    public String message;
    @Expose
    @SerializedName("not_title")
    public String title;
    @Expose
    @SerializedName("not_id")
    public String notId;

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }
}
