/*
 * Robolectric tests of TransactionActivity's list, served by AppServer. Credits must show green
 * with a plus sign and debits red with a minus sign. The empty layout must show when the user has
 * no rows or when the transactions route answers with text that is not JSON. Each test logs a user
 * in, launches the activity and then polls with waitFor, because the list arrives over HTTP after
 * launch.
 */
package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramebex.forgames.Activities.TransactionActivity;

import org.junit.Test;

import standin.AppServer;

public class TransactionTest extends AppTest {
    /**
     * Gives null while the RecyclerView has not yet bound a holder for that adapter position,
     * which is the condition waitFor polls on.
     */
    static View row(TransactionActivity a, int pos) {
        RecyclerView.ViewHolder h = a.transactionList.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView;
    }

    /**
     * Checks the sign and the amount text, and that both views carry the same resolved colour.
     */
    static void assertRow(View row, String sign, String amount, int color) {
        TextView polarity = row.findViewById(R.id.tv_polarity);
        TextView total = row.findViewById(R.id.tv_total);
        int expected = row.getResources().getColor(color);
        assertEquals(sign, polarity.getText().toString());
        assertEquals(amount, total.getText().toString());
        assertEquals(expected, polarity.getCurrentTextColor());
        assertEquals(expected, total.getCurrentTextColor());
    }

    @Test
    public void listsCreditsGreenPlusAndDebitsRedMinus() {
        logIn("1", "Demo Player", "9000000001");
        TransactionActivity a = launch(TransactionActivity.class);
        // A bound third row means all three of user 1's rows are on screen. The expected order
        // follows the server's answer, which lists a user's transactions newest first.
        waitFor(() -> row(a, 2) != null);
        assertRow(row(a, 0), "+", "300", R.color.green);
        assertRow(row(a, 1), "-", "30", R.color.red);
        assertRow(row(a, 2), "+", "100", R.color.green);
        assertEquals(View.GONE, a.noTransactionLayout.getVisibility());
    }

    @Test
    public void userWithoutTransactionsSeesTheEmptyLayout() {
        // User 7 is added with credit 0, so AppServer records no opening transaction and the
        // transactions route answers success 0 with no list.
        AppServer.addUser("7", "New Player", "9000000007", "pw", 0);
        logIn("7", "New Player", "9000000007");
        TransactionActivity a = launch(TransactionActivity.class);
        waitFor(() -> a.noTransactionLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, a.transactions.size());

        // From here on the transactions route answers status 200 with a body that is not JSON.
        // Even user 1, who has rows, must then fall back to the empty layout with an empty list.
        AppServer.breakRoute("urlPartL", 200, "<html>");
        logIn("1", "Demo Player", "9000000001");
        TransactionActivity unreadable = launch(TransactionActivity.class);
        waitFor(() -> unreadable.noTransactionLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, unreadable.transactions.size());
    }
}
