/*
 * Forwards a tap on a joined contest's description text to the adapter, which opens the
 * description dialog for the position stored at bind time.
 */
package app.contest.actions;

import android.view.View;

public class JoinedDescriptionClickListener implements View.OnClickListener{

    public final int position;
    public final JoinedContestListAdapter adapter;

    public JoinedDescriptionClickListener(JoinedContestListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.showDescriptionDialog(position);
    }
}
