/*
 * Public holder for a year, month, weekday and day of month, with no checks on their ranges.
 */
package com.gardevo.stone.mylibrary;

public class ADate {
    public int Year;
    public int Month;
    public int DayOfWeek;
    public int DayOfMonth;
}
