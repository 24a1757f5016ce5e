/*
 * Holds the transaction list read from a server JSON answer by ApiClient's Gson, which reads
 * transactions only because the field is marked @Expose.
 */
package app.contest.models;

import com.dramebex.forgames.Models.TransactionsDetail;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's answer; a missing "transactions" key leaves the list null.
 */
public class TransactionsResponse {
    @Expose
    @SerializedName("transactions")
    public List<TransactionsDetail> transactions;

    public List<TransactionsDetail> getTransactions() {
        return this.transactions;
    }
}
