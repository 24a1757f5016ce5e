/*
 * Closes the adapter's current reward dialog when its dismiss button is pressed, without loading
 * any ad or claiming anything.
 */
package app.contest.actions;

import android.view.View;

public class FacebookDialogDismissListener implements View.OnClickListener{
      public final GetCoinsAdapter adapter;
    public FacebookDialogDismissListener(GetCoinsAdapter adapter){
               this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.rewardDialog.dismiss();
    }
}
