/*
 * Static helpers that check network connectivity and arm a repeating daily alarm, which fires a
 * broadcast to a given receiver class.
 */
package common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class AppUtils {

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sets an inexact daily RTC_WAKEUP alarm for receiverClass at the next hour:min on the
     * 12-hour clock, ampm being Calendar.AM or Calendar.PM.
     */
    public static void scheduleDailyReminder(Context context, Class<?> receiverClass, int hour, int min, int ampm) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        // Calendar.HOUR counts 0 to 11 within AM_PM, so noon is hour 0 with Calendar.PM.
        next.set(Calendar.HOUR, hour);
        next.set(Calendar.MINUTE, min);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.set(Calendar.AM_PM, ampm);
        // If the chosen time today has already passed or is this exact millisecond, the first
        // alarm moves to tomorrow. For example, called at 9:30 PM with 8, 0, PM, it first fires at
        // 8:00 PM the next day.
        if (!next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for the same
        // receiver class, so calling again replaces the earlier alarm instead of adding one.
        PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(context, receiverClass),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift delivery to batch alarms, so the reminder can
        // arrive later than the set time.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), AlarmManager.INTERVAL_DAY, intent);
    }
}
