/*
 * Holds the contest list read from a server JSON answer by ApiClient's Gson, which reads contests
 * only because the field is marked @Expose.
 */
package app.contest.models;

import com.dramebex.forgames.Models.ContestDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's answer; a missing "contests" key leaves the list null.
 */
public class ContestResponse {
    @Expose
    @SerializedName("contests")
    public List<ContestDetail> contests;

    public List<ContestDetail> getContests() {
        return this.contests;
    }
}
