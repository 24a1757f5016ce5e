/*
 * Lists transaction records as cards showing the date, id, description and a signed, colored
 * amount. onBindViewHolder picks the amount and sign from each record. A credit of "0" shows the
 * debit with a red minus; any other credit value is shown with a green plus. Records come from the
 * list passed to the constructor and are read by index on each bind.
 */
package app.contest.actions;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dramebex.forgames.Activities.TransactionActivity;
import com.dramebex.forgames.Models.TransactionsDetail;
import com.dramebex.forgames.R;

import java.util.ArrayList;

import ui.widget.progress.LoadingDialog;

public class TransactionListAdapter extends RecyclerView.Adapter<TransactionListAdapter.TransactionViewHolder> {

    public TransactionActivity activity;
    public ArrayList<TransactionsDetail> transactions;

    /**
     * Text and color are set in both branches, so a recycled card never keeps the sign or color of
     * the previous transaction.
     */
    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder holder, int position) {

        FrameLayout cardView = holder.cardView;
        TextView transactionDate = holder.transactionDate;
        TextView transactionId = holder.transactionId;
        TextView transactionDesc = holder.transactionDesc;
        TextView polarityText = holder.polarityText;
        TextView totalText = holder.totalText;

        cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(activity);
        loadingBuilder.size = 100;
        loadingBuilder.foregroundColor = Color.WHITE;
        loadingBuilder.text = "Loading...";
        loadingBuilder.backgroundColor = Color.DKGRAY;
        loadingBuilder.build();

        // A zero credit means the entry is a debit
        if (transactions.get(position).getCredit().equals("0")) {
            // Example: credit "0" with debit "250" shows "-" and "250" in red; credit "100" shows
            // "+" and "100" in green and ignores the debit. The test is on the exact string "0",
            // so "0.00" counts as a credit.
            totalText.setText(transactions.get(position).getDebit().toString());
            polarityText.setText("-");
            polarityText.setTextColor(activity.getResources().getColor(R.color.red));
            totalText.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            totalText.setText(transactions.get(position).getCredit().toString());
            polarityText.setText("+");
            polarityText.setTextColor(activity.getResources().getColor(R.color.green));
            totalText.setTextColor(activity.getResources().getColor(R.color.green));
        }

        transactionDate.setText(transactions.get(position).getDate().toString());
        transactionId.setText(transactions.get(position).getTransId().toString());
        transactionDesc.setText(transactions.get(position).getDescription().toString());
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_list, parent, false);
        return new TransactionViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference; getItemCount reads its size live, so changes need a
     * notify call before RecyclerView binds again.
     */
    public TransactionListAdapter(TransactionActivity activity, ArrayList<TransactionsDetail> transactions) {
        this.activity = activity;
        this.transactions = transactions;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Caches the card, the date, id and description fields, and the sign and amount views once per
     * inflated row.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public final TextView transactionDate;
        public final TextView transactionId;
        public final TextView transactionDesc;
        public final TextView polarityText;
        public final TextView totalText;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_main);
            transactionDate = itemView.findViewById(R.id.transaction_date);
            transactionId = itemView.findViewById(R.id.transaction_id);
            transactionDesc = itemView.findViewById(R.id.transaction_desc);
            polarityText = itemView.findViewById(R.id.tv_polarity);
            totalText = itemView.findViewById(R.id.tv_total);
        }
    }
}
