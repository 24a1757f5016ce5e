/*
 * Click handler for one row of ContestListAdapter; a click asks the adapter to show the
 * description dialog for the stored row position.
 */
package app.contest.actions;

import android.view.View;

public class ContestActionClickListener implements View.OnClickListener {
    public final ContestListAdapter owner;
    public final int position;

    public ContestActionClickListener(ContestListAdapter contestListAdapter, int position) {
        this.owner=contestListAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        owner.showDescriptionDialog(position);
    }
}
