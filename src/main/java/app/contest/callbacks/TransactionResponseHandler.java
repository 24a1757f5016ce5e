/*
 * Loads the transaction history for TransactionActivity. parseResponse first closes the loading
 * dialog, then maps a non-empty success body to TransactionsResponse with the activity's Gson, or
 * returns null. onSuccess swaps the activity's transactions for the parsed ones and notifies the
 * adapter. It shows noTransactionLayout when nothing was parsed.
 */
package app.contest.callbacks;

import android.view.View;

import com.dramebex.forgames.Activities.TransactionActivity;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.contest.models.TransactionsResponse;

public class TransactionResponseHandler extends BaseJsonHttpResponseHandler {
    public final TransactionActivity activity;

    public TransactionResponseHandler(TransactionActivity transactionActivity) {
        this.activity=transactionActivity;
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
       TransactionsResponse transactionsResponse= (TransactionsResponse) response;
       // Only a missing response or missing list shows the placeholder; an empty list hides it and
       // leaves the view blank.
       if (transactionsResponse != null && transactionsResponse.getTransactions()!=null){
           activity.noTransactionLayout.setVisibility(View.GONE);
           // Clearing before adding means a reload replaces the history instead of duplicating it.
           activity.transactions.clear();
           activity.transactions.addAll(transactionsResponse.getTransactions());
           if (activity.loadingDialog.isShowing()){
               activity.loadingDialog.dismiss();
           }
           activity.adapter.notifyDataSetChanged();


       }else{
           if (activity.loadingDialog.isShowing()){
               activity.loadingDialog.dismiss();
           }
           activity.noTransactionLayout.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) {
        if (activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
        try{
            // Failure bodies, empty bodies and any Gson exception all return null, which onSuccess
            // handles as no transactions.
            if (!isFailure && !rawJsonData.isEmpty()){
                return activity.apiClient.gson.fromJson(rawJsonData,TransactionsResponse.class);
            }
        }catch (Exception e){

        }
        return null;
    }
}
