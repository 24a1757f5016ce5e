/*
 * Holds one contest record parsed from JSON by Gson: @SerializedName maps each public field to a
 * JSON key, and each getter returns its field unchanged. @Expose only matters when the Gson
 * instance is built to exclude fields without it; every field here carries it, so all of them are
 * read and written either way. Every value, including counts, prizes, dates and times, stays as
 * the text the server sent. Callers must parse these values themselves and must handle null for
 * any key missing from the JSON.
 */
package com.dramebex.forgames.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContestDetail {

    @Expose
    @SerializedName("active_status")
    public String activeStatus;
    @Expose
    @SerializedName("contest_desc")
    public String contestDesc;
    @Expose
    @SerializedName("contest_id")
    public String contestId;
    @Expose
    @SerializedName("contest_name")
    public String contestName;
    /**
     * Five fixed prize slots map to contest_prize1 through contest_prize5; a prize key missing
     * from the JSON leaves its field null.
     */
    @Expose
    @SerializedName("contest_prize1")
    public String prize1;
    @Expose
    @SerializedName("contest_prize2")
    public String prize2;
    @Expose
    @SerializedName("contest_prize3")
    public String prize3;
    @Expose
    @SerializedName("contest_prize4")
    public String prize4;
    @Expose
    @SerializedName("contest_prize5")
    public String prize5;
    @Expose
    @SerializedName("contest_eligibility")
    public String eligibility;
    @Expose
    @SerializedName("expire_date")
    public String expireDate;
    @Expose
    @SerializedName("expire_time")
    public String expireTime;
    @Expose
    @SerializedName("game_name")
    public String gameName;
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("user_joined")
    public String userJoined;
    /**
     * The result date and time arrive as two separate keys, like expire_date and expire_time, and
     * nothing here combines them.
     */
    @Expose
    @SerializedName("contest_resultdate")
    public String resultDate;
    @Expose
    @SerializedName("contest_resulttime")
    public String resultTime;
    /**
     * The key is totalspots with no underscore, unlike the other keys, and Gson matches names
     * exactly.
     */
    @Expose
    @SerializedName("totalspots")
    public String totalSpots;
    @Expose
    @SerializedName("contest_winner_user_id")
    public String winnerUserId;

    public String getActiveStatus() {
        return this.activeStatus;
    }

    public String getContestDesc() {
        return this.contestDesc;
    }

    public String getContestId() {
        return this.contestId;
    }

    public String getContestName() {
        return this.contestName;
    }

    public String getPrize1() {
        return this.prize1;
    }

    public String getPrize2() {
        return this.prize2;
    }

    public String getPrize3() {
        return this.prize3;
    }

    public String getPrize4() {
        return this.prize4;
    }

    public String getPrize5() {
        return this.prize5;
    }

    public String getEligibility() {
        return this.eligibility;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserJoined() {
        return this.userJoined;
    }

    public String getResultDate() {
        return this.resultDate;
    }

    public String getResultTime() {
        return this.resultTime;
    }

    public String getTotalSpots() {
        return this.totalSpots;
    }

    public String getWinnerUserId() {
        return this.winnerUserId;
    }
}
