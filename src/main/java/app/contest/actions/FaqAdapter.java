/*
 * Feeds an ExpandableListView from two parallel string arrays: group i shows questions[i], and its
 * single child shows answers[i]. Both kinds of row go through row(), which either reuses the
 * recycled view or inflates a platform layout, then sets the text of its text1 TextView.
 */
package app.contest.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * One group per question, with its answer as the group's only child.
 */
public class FaqAdapter extends BaseExpandableListAdapter {
    public final Context context;
    /**
     * Indexed in step with answers, so answers needs at least as many entries as questions, since
     * each group reads answers at its own index.
     */
    public final String[] questions;
    public final String[] answers;

    public FaqAdapter(Context context, String[] questions, String[] answers) {
        this.context = context;
        this.questions = questions;
        this.answers = answers;
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 here, because every group has exactly one child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, questions[groupPosition], convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, answers[groupPosition], convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public View row(int layout, String text, View convertView, ViewGroup parent) {
        // A recycled view is reused as is and only its text is replaced; otherwise a new row is
        // inflated with parent's layout params but not attached, since the list attaches it
        // itself.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }
}
