/*
 * Holds the offer list read from a server JSON answer by ApiClient's Gson, which reads offers only
 * because the field is marked @Expose.
 */
package app.contest.model;

import com.dramebex.forgames.Models.OfferDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's answer; a missing "offers" key leaves the list null.
 */
public class CoinsResponse {
    @Expose
    @SerializedName("offers")
    public List<OfferDetail> offers;

    public List<OfferDetail> getOffers() {
        return this.offers;
    }
}
