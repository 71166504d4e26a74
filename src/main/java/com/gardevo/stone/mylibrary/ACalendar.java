/*
 * Helper for date and time work with java.util.Calendar. It converts weekdays to a Monday-first
 * numbering and parses date and time strings into calendars. It also computes how many days, weeks
 * or 30-day months remain until a date, and formats the current date, time and Unix-second
 * timestamps. Only the no-argument constructor creates m_calendar, which set_calendar writes and
 * get_date reads. The other methods build their own Calendar each time.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.util.Log;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ACalendar {
    Calendar m_calendar;

    Context m_context;

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 through Sunday 7. For
     * example, Sunday 1 reads index 0 and gives 7, and Monday 2 reads index 1 and gives 1.
     */
    int[] m_nDayOfWeek = new int[]{7,1,2,3,4,5,6};

    public ACalendar() {
        m_calendar = Calendar.getInstance();
    }

    /**
     * This constructor leaves m_calendar null, so set_calendar and get_date need an instance built
     * with the no-argument constructor.
     */
    public ACalendar(Context context) {
        m_context = context;
    }

    public int DayOfWeekToday (Calendar cal) {
        int today = cal.get(Calendar.DAY_OF_WEEK);
        return m_nDayOfWeek[today-1];
    }

    /**
     * Splits a span in milliseconds into days, hours and minutes, but logs the total hours. For
     * 90061000 ms, days, hours, minutes and seconds are each 1, and the log shows Hour:25 Minute:1
     * Second:1.
     */
    public void DiffCal(long diff ){
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);
        long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
        long s = (diff/1000 % 60)%60;


        Log.w("ACalendar","Hour:" + diff / (60 * 60 * 1000) + "Minute:" + minutes + "Second:" + s);
    }

    public void set_calendar(String date, SimpleDateFormat df)
    {
        // A parse failure is swallowed, and the calendar keeps its previous time.
        try {
            java.util.Date date_1=df.parse(date);
            m_calendar.setTime (date_1);
        }
        catch (Exception e)
        {

        }
    }

    public Calendar GetNewCalendarFromDate(String date)
    {
        Calendar result = Calendar.getInstance();
        try
        {
            // The input is expected as MM/dd/yyyy. A string that doesn't parse makes this method
            // return null instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            java.util.Date d = sdf.parse(date);
            result.setTime (d);
            return result;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public Calendar GetNewCalendarFromTime(String time)
    {
        Calendar cal = Calendar.getInstance();
        // The input is expected as HH:mm on today's date. Missing the colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. Seconds are
        // zeroed but milliseconds keep their current value.
        String[] strTime = time.split(":");

        cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(strTime[0]));
        cal.set(Calendar.MINUTE, Integer.valueOf(strTime[1]));
        cal.set(Calendar.SECOND, 0);

        return cal;
    }

    public double RemainingDay(int repeat_period, String date)
    {
        // The unit is one day for period 1 or any unknown period, a week for 2, and 30 days for 3.
        // The 30-day value of 2592000000 ms exceeds int range, which is why it uses the 1000L
        // literal.
        long diff = 1000*60*60*24;
        switch (repeat_period) {
            case 1:
                break;
            case 2:
                diff = 1000*60*60*24*7;
                break;
            case 3:
                diff = 1000L*60*60*24*30;
                break;
            default:
                break;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        java.util.Date today = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Today's date is rebuilt as M/d/yyyy and parsed at midnight, so both ends of the
        // difference drop the time of day.
        String current = month + "/"+ day + "/" + year;

        java.util.Date d1, d2;
        double d = 0;
        try
        {
            d1 = sdf.parse(date + " 00:00:00");
            d2 = sdf.parse(current + " 00:00:00");
            long diff1 = d1.getTime() - d2.getTime();
            d = (double) diff1 / diff;

            // US symbols force a dot as the decimal separator so parseDouble can read it back. For
            // a date 10 days ahead with period 2, 10/7 = 1.428… becomes 1.43.
            DecimalFormat df = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
            d = Double.parseDouble(df.format(d));
        }
        catch(Exception e)
        {
            // On a parse failure d is still 0, so 0 is returned. Past dates are also clamped to 0.
            return d < 0? 0:d;
        }
        return d < 0? 0:d;
    }

    public String get_date()
    {
        int year = m_calendar.get(Calendar.YEAR);
        int Month = m_calendar.get(Calendar.MONTH);
        int Date = m_calendar.get(Calendar.DATE);

        // MONTH is zero-based, so 1 is added. The parts are not zero-padded, giving a form like
        // 2024/3/5.
        String str = year + "/" + (Month+1) + "/" +Date;

        return str;
    }

    public String get_current_date() {
        int year = 0, month = 0, day = 0;
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String str = year + "/" + month + "/" +day;
        return str;
    }

    public String get_current_time() {
        int hh = 0, mm = 0, ss = 0;
        Calendar calendar = Calendar.getInstance();
        hh = calendar.get(Calendar.HOUR_OF_DAY);
        mm = calendar.get(Calendar.MINUTE);
        ss = calendar.get(Calendar.SECOND);
        // Unlike the date strings, each field is zero-padded to two digits, giving HH:mm:ss.
        String str = String.format("%02d", hh)+ ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss);
        return str;
    }

    public Long get_current_timestamp() {
        // Whole seconds since the Unix epoch. Milliseconds are cut off.
        long timestamp = System.currentTimeMillis() / 1000;
        return timestamp;
    }

    /**
     * Takes seconds, not milliseconds, and formats them as yyyy-MM-dd HH:mm:ss in the device's
     * default time zone.
     */
    public String timestamp_to_datetime(Long timestamp) {
        int year = 0, month = 0, day = 0;
        int hh = 0, mm = 0, ss = 0;
        Timestamp ts = new Timestamp(timestamp * 1000);

        Date date = new Date(ts.getTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        hh = calendar.get(Calendar.HOUR_OF_DAY);
        mm = calendar.get(Calendar.MINUTE);
        ss = calendar.get(Calendar.SECOND);

        String str = String.format("%04d", year) + "-" + String.format("%02d", month) + "-" +String.format("%02d", day) + " "
                + String.format("%02d", hh)+ ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss);

        return str;
    }
}
