/*
 * Holds one offer, built either by Gson from JSON or directly through the constructor. There is no
 * no-arg constructor, so Gson creates instances without running it, and keys absent from the JSON
 * leave the string fields null and rewardAd at 0. rewardAd is the only int field, and an
 * offer_rewardad value that cannot be read as an integer makes Gson fail the whole parse.
 */
package com.dramebex.forgames.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferDetail {
    @Expose
    @SerializedName("offer_coin")
    public String offerCoin;
    /**
     * The key starts with a capital O; Gson matches it case-sensitively, so offer_taken would not
     * bind to this field.
     */
    @Expose
    @SerializedName("Offer_taken")
    public String offerTaken;
    @Expose
    @SerializedName("offer_id")
    public String offerId;
    @Expose
    @SerializedName("offer_rewardad")
    public int rewardAd;
    @Expose
    @SerializedName("offer_message")
    public String offerMessage;
    @Expose
    @SerializedName("offer_title")
    public String offerTitle;
    /**
     * The arguments come in the order id, title, message, coin, taken, rewardAd, which differs
     * from the field order above.
     */
    public OfferDetail(final String offerId, final String offerTitle, final String offerMessage, final String offerCoin, final String offerTaken, final int rewardAd) {
        this.offerId = offerId;
        this.offerTitle = offerTitle;
        this.offerMessage = offerMessage;
        this.offerCoin = offerCoin;
        this.offerTaken = offerTaken;
        this.rewardAd = rewardAd;
    }

    public String getOfferCoin() {
        return this.offerCoin;
    }

    public String getOfferId() {
        return this.offerId;
    }

    public String getOfferMessage() {
        return this.offerMessage;
    }

    public String getOfferTaken() {
        return this.offerTaken;
    }

    public String getOfferTitle() {
        return this.offerTitle;
    }

    public int getRewardAd() {
        return this.rewardAd;
    }
}
