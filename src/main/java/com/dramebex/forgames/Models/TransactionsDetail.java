/*
 * Holds one transaction row parsed by Gson, with credit, debit, description and trans_id kept as
 * text.
 */
package com.dramebex.forgames.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionsDetail {

    @Expose
    @SerializedName("credit")
    public String credit;
    /**
     * Declared as Object, so Gson keeps datex in its JSON form: a string becomes a String, a
     * number a Double, and an object a map, and callers must check which type they got.
     */
    @Expose
    @SerializedName("datex")
    public Object date;
    @Expose
    @SerializedName("debit")
    public String debit;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("trans_id")
    public String transId;

    public String getCredit() {
        return this.credit;
    }

    public Object getDate() {
        return this.date;
    }

    public String getDebit() {
        return this.debit;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTransId() {
        return this.transId;
    }
}
