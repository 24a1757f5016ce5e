/*
 * Shows notification records as a scrolling list of cards, each with a title and a message taken
 * from the NotificationDetail at its position. The adapter only displays data: rows get no click
 * handlers. The list passed to the constructor is read by index on each bind, so it has to stay in
 * step with what getItemCount last reported.
 */
package app.contest.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dramebex.forgames.Activities.NotificationActivity;
import com.dramebex.forgames.Models.NotificationDetail;
import com.dramebex.forgames.R;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {

    public NotificationActivity activity;
    public ArrayList<NotificationDetail> notifications;

    /**
     * Replays the fade-in and resets both texts on every bind, because a recycled holder still
     * shows the previous notification.
     */
    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {

        FrameLayout cardView = holder.cardView;
        TextView titleText = holder.titleText;
        TextView messageText = holder.messageText;

        cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        titleText.setText(notifications.get(position).getTitle());
        messageText.setText(notifications.get(position).getMessage());
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Stores the list by reference; the adapter must be notified when the caller changes it.
     */
    public NotificationListAdapter(NotificationActivity activity, ArrayList<NotificationDetail> notifications) {
        this.activity = activity;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Finds the card and both text views once per inflated item_notification_list row.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public final TextView titleText;
        public final TextView messageText;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_main);
            titleText = itemView.findViewById(R.id.not_title);
            messageText = itemView.findViewById(R.id.not_message);
        }
    }
}
