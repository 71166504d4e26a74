/*
 * Schedules and cancels exact broadcast alarms through AlarmManager and builds the Calendar times
 * they fire at. GetAlarmCalendar parses year/month/day and hour:minute strings, the checkAlarmTime
 * methods move a time that has already passed forward by one day, week or month, and setAlarmTime
 * or setAlarmTimeNoDoze registers it. cancelAlarm finds the alarm set by setAlarmTime only when it
 * gets an equivalent Intent and the same request code.
 */
package com.gardevo.stone.mylibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class ATimer {
    /**
     * Each unit is built from the one before it, so DayMills = 1000*60*60*24 = 86,400,000.
     */
    public long SecondMills = 1000;
    public long MinuteMills = SecondMills*60;
    public long HourMills = MinuteMills*60;
    public long DayMills = HourMills*24;
    Context m_context;
    AlarmManager m_alarmManager;
    public ATimer(Context context){
        m_alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        m_context=context;
    }

    /**
     * Changes the caller's Calendar and adds one day only once, so a time more than a day old
     * stays in the past.
     */
    public void checkAlarmTimeOndDay(Calendar setcalendar) {

        Calendar calendar = Calendar.getInstance();
        if (setcalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
            setcalendar.add(Calendar.DATE, 1);
        }
    }


    public void checkAlarmTimeWeek(Calendar setcalendar) {
        Calendar calendar = Calendar.getInstance();
        if (setcalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
            setcalendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
    }
    public void checkAlarmTimeMonth(Calendar setcalendar) {
        Calendar calendar = Calendar.getInstance();
        if (setcalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
            setcalendar.add(Calendar.MONTH, 1);
        }
    }
    /**
     * A loop of 0 or 1, and any unknown value, moves the time by a day; 2 moves it by a week and 3
     * by a month.
     */
    public void checkAlarmTime(Calendar setcalendar, int loop) {

        switch(loop) {
            case 0:
                checkAlarmTimeOndDay(setcalendar);
                break;
            case 1:
                checkAlarmTimeOndDay(setcalendar);
                break;
            case 2:
                checkAlarmTimeWeek(setcalendar);
                break;
            case 3:
                checkAlarmTimeMonth(setcalendar);
                break;
            default:
                checkAlarmTimeOndDay(setcalendar);
                break;
        }
    }


    /**
     * setAlarmClock registers a user-visible alarm clock that the system fires even in Doze; the
     * fixed request code 100 makes each call replace the earlier alarm for an equal Intent.
     */
    public static void setAlarmTimeNoDoze(Context context, long timeInMillis, long repeatInterval, Intent i) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent broadcast;
        // From VERSION_CODES.S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added; older versions cancel any matching PendingIntent and make a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            broadcast = PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            broadcast = PendingIntent.getBroadcast(context, 100, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, broadcast), broadcast);

    }
    public Calendar GetAlarmCalendar(String date_str,String time_str){
        // Starts from the current time, so only the seconds are zeroed and the milliseconds keep
        // their current value.
        Calendar calendar = Calendar.getInstance();
        String[] date_parts = date_str.split("/");
        String[] time_parts = time_str.split(":");

        // Needs at least three integers separated by "/"; fewer parts throw
        // ArrayIndexOutOfBoundsException, and text that is not a number throws
        // NumberFormatException.
        int year = Integer.valueOf(date_parts[0]);
        int month = Integer.valueOf(date_parts[1]);
        int date = Integer.valueOf(date_parts[2]);


        int hour = Integer.valueOf(time_parts[0]);
        int minute = Integer.valueOf(time_parts[1]);
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so an input month of 3 is stored as 2.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public Calendar GetAlarmCalendar(String time_str){
        // Keeps today's date, so the result may already be in the past; checkAlarmTime moves it
        // forward.
        Calendar calendar = Calendar.getInstance();
        String[] time_parts = time_str.split(":");
        int hour = Integer.valueOf(time_parts[0]);
        int minute = Integer.valueOf(time_parts[1]);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public void setAlarmTime(long timeInMillis, long repeatInterval, Intent i, int request_code) {

        PendingIntent alarmIntent;
        // A negative request code falls back to 100, the code setAlarmTimeNoDoze uses, so for an
        // equal Intent the two replace each other's PendingIntent.
        if(request_code <0){request_code = 100;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmIntent = PendingIntent.getBroadcast(m_context, request_code, i, PendingIntent.FLAG_UPDATE_CURRENT |  PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(m_context, request_code, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // RTC_WAKEUP treats timeInMillis as wall-clock epoch time and wakes the device; from
        // VERSION_CODES.M on, setExactAndAllowWhileIdle also fires during Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            m_alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
        } else {
            m_alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
        }
    }


    public void cancelAlarm(Intent intent, long request_code) {
        // Picks the code the same way setAlarmTime does; the long is cast to int, so it must fit
        // in an int to match.
        int request_code_int=(int)(request_code<0 ? 100 : request_code);
        PendingIntent sender ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(m_context, request_code_int, intent, PendingIntent.FLAG_UPDATE_CURRENT |  PendingIntent.FLAG_IMMUTABLE);
        } else {
            sender = PendingIntent.getBroadcast(m_context, request_code_int, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // cancel matches PendingIntents by request code and Intent equality (action, data, type,
        // component, categories), not by extras.
        m_alarmManager.cancel(sender);
    }

    public boolean CheckSetDateExceed(Calendar setcalendar) {

        Calendar calendar = Calendar.getInstance();

        // True when the set time is now or already past.
        if (calendar.getTimeInMillis()>= setcalendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }
}
