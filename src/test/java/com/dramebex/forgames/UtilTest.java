/*
 * Robolectric tests of three areas: the daily reminder alarm MainActivity schedules on launch and
 * the notification AlarmReceiver posts from it, the country strings behind CountryStringIds, and
 * the small StringUtils helpers. The alarm tests fake the local time of day by swapping the
 * default time zone instead of the clock. They then read the single scheduled alarm from the
 * shadow AlarmManager. restoreZone puts the original zone back after each test.
 */
package com.dramebex.forgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Xml;
import androidx.recyclerview.widget.RecyclerView;

import app.country.picker.CountryStringIds;
import app.text.StringUtils;
import com.dramebex.forgames.Activities.MainActivity;
import com.dramebex.forgames.Activities.Splash;
import com.dramebex.forgames.Notification.AlarmReceiver;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.xmlpull.v1.XmlPullParser;

public class UtilTest extends AppTest {
    /**
     * Milliseconds per minute, hour and day, used to build times of day and to check due times.
     */
    static final long MIN = 60_000, HOUR = 60 * MIN, DAY = 24 * HOUR;
    /**
     * Captured when the test instance is created, before any launchAt call replaces the default
     * zone.
     */
    final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Launches MainActivity with the local clock at h:m and returns the reminder alarm. */
    static ScheduledAlarm launchAt(int h, int m) {
        // The zone offset that turns the current UTC time of day into h:m local time. For example,
        // at 12:00 UTC, asking for 15:00 gives 3 h, and asking for 9:00 gives floorMod(-3 h, DAY)
        // = 21 h.
        long offset = Math.floorMod(h * HOUR + m * MIN - System.currentTimeMillis() % DAY, DAY);
        // Offsets over half a day are made negative, so 21 h becomes -3 h and the zone stays
        // within ±12 h. Any such offset fits in an int, since a whole day is 86,400,000 ms.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "T"));
        launch(MainActivity.class);
        AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        // reminderIsNextHalfPastNineOfTheLaunchHalfDay launches three times. Expecting exactly one
        // alarm therefore also requires each launch to replace the earlier alarm rather than add
        // another.
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    static void assertDueIn(long expected, ScheduledAlarm alarm) {
        // The due time is measured from now and must lie in the future. The 5-minute tolerance
        // absorbs the time that passes between setting the zone and this check.
        long due = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue("due in " + due, due > 0 && Math.abs(due - expected) < 5 * MIN);
    }

    @Test
    public void launchSchedulesDailyReminderThatPostsNotification() {
        ScheduledAlarm alarm = launchAt(15, 0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertDueIn(6 * HOUR + 30 * MIN, alarm); // 9:30 PM today

        // Hands the alarm's own saved intent straight to the receiver instead of advancing the
        // clock. The first posted notification must then carry app_name as its title and open
        // Splash.
        new AlarmReceiver().onReceive(context(), shadowOf(alarm.operation).getSavedIntent());
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(context().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Splash.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void reminderIsNextHalfPastNineOfTheLaunchHalfDay() {
        // With the 15:00 case above: 9:00 is due at 9:30 AM, in 30 minutes. 10:00 and 22:00 are
        // each due 23 h 30 min later, at 9:30 AM and 9:30 PM of the next day.
        assertDueIn(30 * MIN, launchAt(9, 0)); // AM, before: today
        assertDueIn(DAY - 30 * MIN, launchAt(10, 0)); // AM, after: tomorrow
        assertDueIn(DAY - 30 * MIN, launchAt(22, 0)); // PM, after: tomorrow
    }

    @Test
    public void countryStringsResolve() throws Exception {
        Context c = context();
        int countries = 0;
        // Walks the public int fields by reflection. Each country_X_code field names a key X whose
        // _name and _number fields must also exist, or getField throws and the test fails.
        for (Field f : CountryStringIds.class.getFields()) {
            String n = f.getName();
            // Fields containing _and_ are two-value format strings, not per-country codes;
            // country_code_and_phone_code, for example, also ends in _code.
            if (!n.startsWith("country_") || !n.endsWith("_code") || n.contains("_and_")) {
                continue;
            }
            // Cuts the five-character _code suffix, so country_india_code becomes country_india.
            String key = n.substring(0, n.length() - 5);
            String code = c.getString(f.getInt(null));
            String name = c.getString(CountryStringIds.class.getField(key + "_name").getInt(null));
            String number = c.getString(CountryStringIds.class.getField(key + "_number").getInt(null));
            assertTrue(key + " " + code, code.matches("[A-Z]{2}"));
            assertFalse(key, name.isEmpty());
            assertTrue(key + " " + number, number.matches("[0-9]+"));
            countries++;
        }
        // More than 200 matches ensures the loop checked real entries instead of skipping every
        // field.
        assertTrue(countries > 200);
        assertEquals("IN", c.getString(CountryStringIds.country_india_code));
        assertEquals("91", c.getString(CountryStringIds.country_india_number));
        assertEquals("US", c.getString(CountryStringIds.country_united_states_code));
        assertEquals("1", c.getString(CountryStringIds.country_united_states_number));
        assertEquals("IN (+91)", c.getString(CountryStringIds.country_code_and_phone_code, "IN", "91"));
        assertEquals("India (IN)", c.getString(CountryStringIds.country_name_and_code, "India", "IN"));
        assertEquals("India (IN)", c.getString(CountryStringIds.country_full_name_and_name_code, "India", "IN"));
    }

    @Test
    public void stringUtilsHelpers() throws Exception {
        assertEquals(3, StringUtils.rotateLeftSum(0x80000000, 0, 1, 1));
        assertEquals(7f, StringUtils.scaleValue(5f, 2f, 2f, 1f), 0f);
        assertEquals(5, StringUtils.scaleDivide(7, 3, 5, 1));
        assertEquals("a1", StringUtils.buildStringNumber(4, "a", 1));
        assertEquals("a1b2", StringUtils.buildStringNumbers(4, "a", 1, "b", 2));
        assertEquals("abcd", StringUtils.buildStringQuad(1, "a", "b", "c", "d"));

        HashMap<Object, Object> map = new HashMap<>();
        ArrayList<Object> old = new ArrayList<>();
        ArrayList<?> fresh = StringUtils.createListMapping(3, map, old, 2, "x");
        assertEquals(Collections.singletonList("x"), fresh);
        assertSame(old, map.get(3));
        ArrayList<Object> list = new ArrayList<>();
        assertTrue(StringUtils.addToListMapping(list, "y", 4, map, old, 1).isEmpty());
        assertEquals(Collections.singletonList("y"), list);
        assertSame(old, map.get(4));

        RecyclerView rv = new RecyclerView(context());
        // Only the prefix is fixed, because View.toString goes on with an identity hash and state
        // flags that vary from run to run.
        assertTrue(StringUtils.appendViewLabel(rv, new StringBuilder("v:"))
                .startsWith("v:androidx.recyclerview.widget.RecyclerView{"));
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next() moves onto the <a/> start tag so the parser has a position to describe. The
        // expected text comes from the same parser, so no exact format is assumed.
        parser.next();
        assertEquals("p " + parser.getPositionDescription() + "!",
                StringUtils.appendPositionDescription(parser, new StringBuilder("p "), "!"));
    }
}
