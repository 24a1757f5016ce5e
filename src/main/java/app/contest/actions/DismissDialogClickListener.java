/*
 * Click handler that closes the adapter's watch-ad dialog, so the user can leave the reward-ad
 * offer without joining.
 */
package app.contest.actions;

import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {
    public final ContestListAdapter owner;

    public DismissDialogClickListener(ContestListAdapter contestListAdapter) {
        this.owner=contestListAdapter;
    }

    @Override
    public void onClick(View view) {
        owner.watchAdDialog.dismiss();
    }
}
