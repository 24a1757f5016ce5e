/*
 * Starts the join flow for one contest row. It requires a stored login and rejects full contests.
 * It then shows the loading dialog and posts the user id to a server endpoint. The reply goes to
 * ContestJoinResponseHandler along with the row position and required coins. The endpoint string
 * is built into the adapter's shared tempBuilderTwo and tempBuilderOne fields, so each click
 * overwrites what an earlier click left there.
 */
package app.contest.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.contest.network.ApiClient;

public class JoinContestClickListener implements View.OnClickListener {
    public final ContestListAdapter owner;
    public final int position;

    public JoinContestClickListener(ContestListAdapter contestListAdapter, int position) {
        this.owner=contestListAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        // Login state and user id come from the "myloginpref" preferences. Without islogindone,
        // the login dialog is shown instead.
        SharedPreferences sharedPreferences = owner.activity.getSharedPreferences("myloginpref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("islogindone", false)) {
            int joinedCount = Integer.parseInt(owner.contests.get(position).getUserJoined());
            int maxCount = Integer.parseInt(owner.contests.get(position).getTotalSpots());
            // With 49 joined of 50 spots the join continues; with 50 of 50 it falls to the FULL
            // toast. Both counts and the eligibility value must be integer strings, or parseInt
            // throws before any dialog appears.
            if (joinedCount<maxCount){
                int requiredCoins=Integer.parseInt(owner.contests.get(position).getEligibility());
                // Shown before the request; ContestJoinResponseHandler dismisses it on both its
                // success and failure paths.
                owner.loadingDialog.show();
                // the request URL is assembled piece by piece from the adapter's lookup tables
                owner.tempBuilderTwo=new StringBuilder();
                // Each append picks one entry by index from the adapter's arrays, so changing an
                // index, the order or an array's contents changes the address.
                owner.tempBuilderTwo.append(owner.urlPartsOne[7]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[0]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[0]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[8]);
                owner.tempBuilderTwo.append(owner.urlPartsOne[9]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[7]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[7]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[8]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[11]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[0]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[0]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[11]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[7]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[4]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[1]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[0]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[0]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[7]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[6]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[2]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[0]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[6]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[7]);
                owner.tempBuilderTwo.append(owner.urlPartsFive[0]);
                owner.tempBuilderTwo.append(owner.urlPartsOne[2]);
                owner.tempBuilderTwo.append(owner.urlPartsFive[1]);
                owner.tempBuilderTwo.append(owner.urlPartsTwo[0]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[2]);
                owner.tempBuilderTwo.append(owner.urlPartsOne[4]);
                owner.tempBuilderTwo.append(owner.urlPartsFive[2]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[3]);
                owner.tempBuilderTwo.append(owner.urlPartsOne[0]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[5]);
                owner.tempBuilderTwo.append(owner.urlPartsThree[7]);
                // At post time this second piece is appended after tempBuilderTwo, so the final
                // address is tempBuilderTwo's text followed by tempBuilderOne's.
                owner.tempBuilderOne=new StringBuilder();
                owner.tempBuilderOne.append(owner.urlPartsOne[6]);
                owner.tempBuilderOne.append(owner.urlPartsOne[4]);
                owner.tempBuilderOne.append(owner.urlPartsThree[0]);
                owner.tempBuilderOne.append(owner.urlPartsFour[1]);
                owner.tempBuilderOne.append(owner.urlPartsOne[2]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[7]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[0]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[6]);
                owner.tempBuilderOne.append(owner.urlPartsFour[1]);
                owner.tempBuilderOne.append(owner.urlPartsOne[1]);
                owner.tempBuilderOne.append(owner.urlPartsThree[5]);
                owner.tempBuilderOne.append(owner.urlPartsThree[1]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[11]);
                owner.tempBuilderOne.append(owner.urlPartsOne[4]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[10]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[0]);
                owner.tempBuilderOne.append(owner.urlPartsOne[3]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[2]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[8]);
                owner.tempBuilderOne.append(owner.urlPartsOne[7]);
                owner.tempBuilderOne.append(owner.urlPartsTwo[8]);
                // A new client is created for each click, and its connect timeout is set to 50000
                // milliseconds before posting.
                AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
                ApiClient.getInstance();
                RequestParams params = new RequestParams();
                // If no user id is stored, "0" is sent.
                params.put("user_id", sharedPreferences.getString("stored_userid", "0"));
                try{
                    asyncHttpClient.setConnectTimeout(50000);
                    // post returns at once and the reply arrives later, so the handler is given
                    // owner, requiredCoins and position to act on the same row.
                    asyncHttpClient.post(owner.tempBuilderTwo.toString()+owner.tempBuilderOne.toString(),params,new ContestJoinResponseHandler(owner,requiredCoins,position));
                }
                catch (Exception e){

                }
            }
            else {
                // Reached when the joined count is at or above total spots; no request is sent and
                // the loading dialog is not shown.
                Toast.makeText(owner.activity, "Sorry..Contest is FULL! Try your Luck in another Contest", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // A user who is not logged in gets the adapter's login dialog and no join attempt.
            owner.showLoginDialog();
        }
    }
}
