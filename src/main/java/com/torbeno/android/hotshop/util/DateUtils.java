/*
 * Formats timestamps as short relative or calendar-based labels with Chinese wording, plus thin
 * SimpleDateFormat wrappers for formatting and parsing. formatRelativeTime and formatDeadline
 * compare the target with the current time both in milliseconds and by calendar year and day of
 * year. They use isValidDayOfYear at a year boundary. All calendars and formats use the device's
 * default time zone and locale.
 */
package com.torbeno.android.hotshop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    /**
     * Branch order matters: a future timestamp, and anything on the previous calendar day within
     * the same year, is caught before the hour-based rules. So 30 minutes ago just after midnight
     * yields 昨天.
     */
    public static String formatRelativeTime(final long ts) {
        String timeDiffStr = "";
        long currentTs = System.currentTimeMillis();

        long result = currentTs - ts;
        final long min = (long) (1000 * 60 * 1.0d);
        final long hour = (long) (1000 * 60 * 60 * 1.0d);
        final long day = (long) (1000 * 60 * 60 * 24 * 1.0d);

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTs);
        Calendar otherDate = Calendar.getInstance();
        otherDate.setTimeInMillis(ts);

        if (result < 0) {
            timeDiffStr = "刚刚";
        }
        else if (currentDate.get(Calendar.YEAR) - otherDate.get(Calendar.YEAR) == 1 && isValidDayOfYear(otherDate.get(Calendar.YEAR), otherDate.get(Calendar.DAY_OF_YEAR)) && otherDate.get(Calendar.DAY_OF_YEAR) == 1) {
            timeDiffStr = "昨天";
        }
        else if (currentDate.get(Calendar.YEAR) == otherDate.get(Calendar.YEAR) && currentDate.get(Calendar.DAY_OF_YEAR) - otherDate.get(Calendar.DAY_OF_YEAR) == 1) {
            timeDiffStr = "昨天";
        }
        else if (result >= 0 && result >= hour) {
            // From 24 to 167 whole hours the day count is rounded up: 30 hours is 1 day plus a
            // remainder, so 2天前.
            if (result / hour < 24) {
                timeDiffStr = result / hour + "小时前";
            }
            else if (result / hour < 168) {
                long tempResult = result / day;
                if (result % day != 0) {
                    tempResult++;
                }
                timeDiffStr = tempResult + "天前";
            }
            else {
                // A week or more shows the year modulo 100 with unpadded month and day.
                Calendar deadlineCal = Calendar.getInstance();
                deadlineCal.setTimeInMillis(ts);
                final int year = deadlineCal.get(Calendar.YEAR);
                final int mOnth = deadlineCal.get(Calendar.MONTH) + 1;
                final int mDay = deadlineCal.get(Calendar.DAY_OF_MONTH);
                timeDiffStr = year % 100 + "-" + mOnth + "-" + mDay;
            }
        }
        else {
            // Under an hour, whole minutes are floored: 150000 ms gives 2分钟前, and under a minute
            // gives 刚刚.
            if (result < min) {
                timeDiffStr = "刚刚";
            }
            else {
                timeDiffStr = result / min + "分钟前";
            }
        }

        return timeDiffStr;
    }

    // true when the given day is the last day of the given year
    private static boolean isValidDayOfYear(final int year, final int DAY_OF_YEAR) {
        // Day 366 is always the last day; otherwise a leap year returns false and a common year
        // returns true only for day 365.
        if (DAY_OF_YEAR == 366) {
            return true;
        }
        if (year % 400 == 0) {
            return false;
        }
        if (year % 4 == 0 && year % 100 != 0) {
            return false;
        }
        if (DAY_OF_YEAR == 365) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new formatter per call; an invalid pattern makes the SimpleDateFormat constructor
     * throw.
     */
    public static String formatDate(final long time, final String format) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /**
     * Returns null for null input or for text the pattern cannot parse.
     */
    public static Date parseDate(String date, final String format) {
        Date d = null;
        if (date != null) {
            SimpleDateFormat formatTo = new SimpleDateFormat(format);
            try {
                d = formatTo.parse(date);
            }
            catch (ParseException e) {
            }
        }

        return d;
    }
    
    /**
     * Past timestamps always give 已过期. Within the same year, today, tomorrow and the day after
     * replace the date part; across a year boundary this happens only when today is the last day
     * of the year. Otherwise the full yyyy-MM-dd HH:mm string is returned, so two days ahead gives
     * 后天 plus the time.
     */
    public static String formatDeadline(final long ts) {
        long currentTs = System.currentTimeMillis();

        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(currentTs);
        Calendar otherDate = Calendar.getInstance();
        otherDate.setTimeInMillis(ts);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        String datePart = dateFormat.format(new Date(ts));
        String timePart = timeFormat.format(new Date(ts));

        String result = ts - currentTs < 0 ? "已过期" : datePart + " " + timePart;

        if (currentDate.get(Calendar.YEAR) == otherDate.get(Calendar.YEAR)) {
            if (currentDate.get(Calendar.DAY_OF_YEAR) == otherDate.get(Calendar.DAY_OF_YEAR)) {
                datePart = "今天";
            }
            if (otherDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR) == 1) {
                datePart = "明天";
            }
            if (otherDate.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR) == 2) {
                datePart = "后天";
            }

            result = ts - currentTs < 0 ? "已过期" : datePart + " " + timePart;
        }
        else if (otherDate.get(Calendar.YEAR) - currentDate.get(Calendar.YEAR) == 1 && isValidDayOfYear(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.DAY_OF_YEAR))) {

            if (otherDate.get(Calendar.DAY_OF_YEAR) == 1) {
                datePart = "明天";
            }
            if (otherDate.get(Calendar.DAY_OF_YEAR) == 2) {
                datePart = "后天";
            }

            result = ts - currentTs < 0 ? "已过期" : datePart + " " + timePart;
        }

        return result;
    }

}
