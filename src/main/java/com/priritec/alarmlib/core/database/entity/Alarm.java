package com.priritec.alarmlib.core.database.entity;

import android.content.Intent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priritec.alarmlib.core.database.configuration.AppStorage;

import org.joda.time.DateTime;
import org.joda.time.Period;

import java.io.Serializable;
import java.util.Locale;

/**
 * A stored alarm. It rings at the time of day of its raw time on each checked day (1 Monday ..
 * 7 Sunday), or at the next such time when no day is checked. Without weekly repeat it rings on
 * the checked days until none is left in the week, then it is disabled.
 */
@DatabaseTable(tableName = "Alarm")
public class Alarm implements Serializable {
    /**
     * The intent extra that carries the alarm's id to the receiver and the service.
     */
    public static final String EXTRA_ALARM_ID = "alarm_id";

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private long time;
    @DatabaseField
    private boolean enabled = true;
    @DatabaseField
    private boolean repeatWeekly;
    /**
     * Bit n set means day n is checked.
     */
    @DatabaseField
    private int days;
    @DatabaseField
    private String name;
    /**
     * 0 when no bedtime reminder is set.
     */
    @DatabaseField
    private long sleepNotifyTime;
    @DatabaseField
    private String playUri;
    @DatabaseField
    private String melodyName;
    @DatabaseField
    private String melodyType;
    @DatabaseField
    private String artUrl;
    @DatabaseField
    private String melodyAuthor;

    public Alarm() {
        time = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0).getMillis();
    }

    /**
     * The stored alarm whose id the intent carries.
     */
    public static Alarm unpackAlarm(Intent intent) {
        return AppStorage.getAlarm(intent.getIntExtra(EXTRA_ALARM_ID, 0));
    }

    public int getId() {
        return id;
    }

    public boolean exists() {
        return id != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRepeatWeekly() {
        return repeatWeekly;
    }

    public void setRepeatWeekly(boolean repeatWeekly) {
        this.repeatWeekly = repeatWeekly;
    }

    public boolean isDayChecked(int day) {
        return (days & (1 << day)) != 0;
    }

    public void switchDay(int day) {
        days ^= 1 << day;
    }

    public void updateRepeatingDays(Alarm alarm) {
        days = alarm.days;
    }

    /**
     * Whether a checked day is still to come in this week (Monday to Sunday) after today.
     */
    public boolean isScheduledLaterThisWeek() {
        for (int day = DateTime.now().getDayOfWeek() + 1; day <= 7; day++) {
            if (isDayChecked(day)) {
                return true;
            }
        }
        return false;
    }

    public DateTime getRawAlarmTime() {
        return new DateTime(time);
    }

    /**
     * The first time after now at the alarm's time of day on a checked day (on any day when none
     * is checked), or null when the alarm is disabled.
     */
    public DateTime getNextAlarmDateTime() {
        if (!enabled) {
            return null;
        }
        DateTime now = DateTime.now();
        DateTime raw = getRawAlarmTime();
        DateTime next = now.withTime(raw.getHourOfDay(), raw.getMinuteOfHour(), 0, 0);
        for (int i = 0; i <= 7; i++, next = next.plusDays(1)) {
            if (next.isAfter(now) && (days == 0 || isDayChecked(next.getDayOfWeek()))) {
                return next;
            }
        }
        return null;
    }

    /**
     * Changes the time and keeps the days.
     */
    public void updateTime(DateTime dateTime) {
        time = dateTime.getMillis();
    }

    /**
     * Changes the time and makes the given day the only checked one.
     */
    public void updateTimeAndSetDay(DateTime dateTime) {
        time = dateTime.getMillis();
        days = 1 << dateTime.getDayOfWeek();
    }

    public boolean isSleepNotifyTimeSet() {
        return sleepNotifyTime != 0;
    }

    public DateTime getSleepNotifyTime() {
        return isSleepNotifyTimeSet() ? new DateTime(sleepNotifyTime) : null;
    }

    /**
     * Null clears the bedtime reminder.
     */
    public void setSleepNotify(DateTime dateTime) {
        sleepNotifyTime = dateTime == null ? 0 : dateTime.getMillis();
    }

    /**
     * The checked days' short names from Monday on, e.g. "Mon, Wed"; empty when none is checked.
     */
    public String getHumanReadableDays() {
        StringBuilder builder = new StringBuilder();
        DateTime monday = DateTime.now().withDayOfWeek(1);
        for (int day = 1; day <= 7; day++) {
            if (isDayChecked(day)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(monday.plusDays(day - 1).dayOfWeek().getAsShortText());
            }
        }
        return builder.toString();
    }

    /**
     * Hours and minutes from now to the next alarm, e.g. "7 h 5 min"; empty when there is none.
     */
    public String getHumanReadableRemainingTime() {
        DateTime next = getNextAlarmDateTime();
        if (next == null) {
            return "";
        }
        Period period = new Period(DateTime.now(), next);
        return getHumanReadableDayTime(period.getDays() * 24 + period.getHours(), period.getMinutes());
    }

    public static String getHumanReadableTime(DateTime dateTime) {
        return getHumanReadableTime(dateTime.getMinuteOfHour(), dateTime.getHourOfDay());
    }

    public static String getHumanReadableTime(int minute, int hour) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    public static String getHumanReadableDayTime(int hours, int minutes) {
        return String.format(Locale.US, "%d h %d min", hours, minutes);
    }
}
