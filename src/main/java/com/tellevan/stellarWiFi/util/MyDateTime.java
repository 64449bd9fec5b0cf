/*
 * Collects static date and time helpers built on Calendar and SimpleDateFormat. They read the
 * current time as strings or numbers, convert between 10-digit second timestamps and "yyyy-MM-dd
 * HH:mm:ss" strings, build Chinese relative descriptions, and split durations or minute counts.
 * The relative-time path runs timeStamp2Time, then getDataInfo, which compares the value against
 * getDateTime and calls dateIsSameWeek and dateGetWeek. Shared static state covers the two
 * separators read by getData and getTime, the pretime field that getChangeTime reads and
 * overwrites, and two SimpleDateFormat instances reused by several methods. Many parse helpers
 * report failure with null, "", "0" or 0 instead of throwing.
 */
package com.tellevan.stellarWiFi.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyDateTime {
    /**
     * Placed between year, month and day by getData; setDateSepartor changes it for every caller,
     * including getDataInfo, which splits the current date on "-".
     */
    private static String DateSepartor = "-";
    /**
     * Placed between hour, minute and second by getTime; setTimeSepartor changes it globally.
     */
    private static String TimeSepartor = ":";
    /**
     * Pattern with a literal T and a numeric zone offset such as +0800; it is only handed out
     * through getSimpleDateFormat.
     */
    static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
   /**
    * Has no year field; used by getTime(long), getCurrentTimeInString and stringToDateTime.
    */
   public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "MM-dd HH:mm");
    /**
     * Shared date-only formatter used by stringToDate and stringToDateDetail.
     */
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static String getDateSepartor() {
        return DateSepartor;
    }

    public static SimpleDateFormat  getSimpleDateFormat() {
        return mSimpleDateFormat;
    }

    public static void setDateSepartor(String mDateSepartor) {
        DateSepartor = mDateSepartor;
    }

    public static String getTimeSepartor() {
        return TimeSepartor;
    }

    public static void setTimeSepartor(String mTimeSepartor) {
        TimeSepartor = mTimeSepartor;
    }

    public static long getTimestamp() {
        // Integer division drops the milliseconds, giving whole seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Calendar.MONTH is zero-based, hence the + 1; timeLong2 pads each part to two digits, so
     * month 3 becomes "03".
     */
    @SuppressLint("DefaultLocale")
    public static String getData() {
        Calendar mCalendar = Calendar.getInstance();
        String mYear = String.valueOf(mCalendar.get(Calendar.YEAR));
        String mMonth = String.valueOf(mCalendar.get(Calendar.MONTH) + 1);
        String mDay = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
        return mYear + DateSepartor + timeLong2(mMonth) + DateSepartor
                + timeLong2(mDay);
    }

    public static String getDateTime() {
        // Date and time are joined by one space; getDataInfo relies on that space when it splits
        // the result.
        return getData() + " " + getTime();
    }

    public static String getTime() {
        Calendar mCalendar = Calendar.getInstance();
        String mHour = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
        String mMinuts = String.valueOf(mCalendar.get(Calendar.MINUTE));
        String mSecond = String.valueOf(mCalendar.get(Calendar.SECOND));
        return timeLong2(mHour) + TimeSepartor + timeLong2(mMinuts)
                + TimeSepartor + timeLong2(mSecond);
    }


    /**
     * Parses in the default time zone and returns seconds; a parse failure returns 0, so 0 also
     * signals an error.
     */
    public static long time2TimeStamp(String s) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return  sdf.parse(s).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }

    }
    // 时间日期字符串转时间戳
    public static String time2TimeStampString(String time) {
      // Same conversion as time2TimeStamp, returned as text, so a parse failure yields "0".
      return time2TimeStamp(time)+"";
    }


    // 10位时间戳转时间
    public static String timeStamp2Time(String timestamp) {
        // A dash at index 4 means the input already looks like a four-digit year followed by "-",
        // so it is returned unchanged. Otherwise the input is read as seconds and multiplied by
        // 1000; non-numeric text gives "0".
        if (timestamp.indexOf("-")==4){
            return timestamp;
        }
        try {
            Long timesTamp = Long.parseLong(timestamp) * 1000;
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timesTamp));
            return date;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    // 10位时间戳转时间
    public static String timeStamp2DateChinese(String timestamp) {
        // Uses the same pass-through and "0" rules as timeStamp2Time, but formats only the date,
        // with Chinese year, month and day markers.
        if (timestamp.indexOf("-")==4){
            return timestamp;
        }
        try {
            Long timesTamp = Long.parseLong(timestamp) * 1000;
            String date = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(timesTamp));
            return date;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    // 将Date转String，格式为yyyy-MM-dd HH:mm:ss
    public static String dateFormat(Date pDate) {
        // Builds a new formatter on each call, so no formatter instance is shared here.
        SimpleDateFormat mMDateFormat = null;
        mMDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mMDateFormat.format(pDate);
    }

    // 将String转Date,String格式为yyyy-MM-dd HH:mm:ss
    public static Date StringToDate(String pDate) throws ParseException {
        // Unlike string2Date, this lets ParseException reach the caller.
        SimpleDateFormat mMDateFormat = null;
        mMDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mMDateFormat.parse(pDate);
    }

    // 获取当前时间
    @SuppressLint("DefaultLocale")
    public static String getDateTimeLong() {
        // Concatenates the parts with no separators. timeLong2 only pads single digits, so
        // milliseconds 5 become "05", 45 stays "45" and 123 stays "123", and the result length
        // varies by one character.
        Calendar mCalendar = Calendar.getInstance();
        try {
            String mYear = String.valueOf(mCalendar.get(Calendar.YEAR));
            String mMonth = String.valueOf(mCalendar.get(Calendar.MONTH)+1);
            String mDay = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));
            String mHour = String.valueOf(mCalendar.get(Calendar.HOUR_OF_DAY));
            String mMinuts = String.valueOf(mCalendar.get(Calendar.MINUTE));
            String mSecond = String.valueOf(mCalendar.get(Calendar.SECOND));
            String Millisecond = String.valueOf(mCalendar.get(Calendar.MILLISECOND));
            return mYear + timeLong2(mMonth)
                    + timeLong2(mDay) + timeLong2(mHour)
                    + timeLong2(mMinuts) + timeLong2(mSecond) + timeLong2(Millisecond);
        } catch (ArrayIndexOutOfBoundsException e) {
            return "0";
        }

    }

    /**
     * Prefixes "0" only when the string has exactly one character; longer or empty strings come
     * back unchanged.
     */
    @SuppressLint("DefaultLocale")
    private static String timeLong2(String tm) {
        if (tm.length() == 1) {
            tm = "0" + tm;
        }
        return tm;
    }

    /**
     * Formats the current time with the caller's pattern, wrapping a null pattern
     * (NullPointerException) or an invalid one (IllegalArgumentException) in a checked Exception.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime(String format) throws Exception {
        final Date cTime = new Date();
        try {
            final SimpleDateFormat date = new SimpleDateFormat(format, Locale.getDefault());
            return date.format(cTime);
        } catch (final NullPointerException e) {
            throw new Exception(e.toString());
        } catch (final IllegalArgumentException e) {
            throw new Exception(e.toString());
        }
    }

    public static String getCurrentTime(){
        try {
            // The fixed pattern puts two spaces between date and time; "0" is returned if
            // formatting throws.
            return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    // 获取当前时间   ;
    public static long getTimel() {

        Date d = new Date();
        // Milliseconds since the epoch, the same value as System.currentTimeMillis().
        long l = d.getTime();
        return l;
    }

    /**
     * Last value passed to getChangeTime; it starts at 0 and is shared by all callers.
     */
    public static long pretime;

    /**
     * Returns null when date is less than a minute after the previous call's value, and updates
     * pretime in both branches. With pretime 0: 30000 gives null, then 100000 (70000 later) gives
     * a formatted label. format receives the long as a Number, which DateFormat treats as
     * milliseconds.
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    @SuppressWarnings("static-access")
    public static String getChangeTime(long date) throws Exception {
        if ((date - pretime) < 60 * 1000) {
            pretime = date;
            return null;
        } else {
            try {
                String time = null;
                pretime = date;
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "MM月dd日 HH点mm分");
                time = formatter.format(date);
                return time;
            } catch (IllegalArgumentException e) {
                throw new Exception(e.toString());
            }
        }
    }

    // 判断时间戳是否周内
    public static int timestampIsSameWeek(String oneDay, String otherDay) {
        // Keeps only the date part before the space. A timestamp that fails to parse becomes "0",
        // which dateIsSameWeek then rejects with code 2.
        String[] splitOneData = timeStamp2Time(oneDay).split(" ");
        String[] splitOtherData = timeStamp2Time(otherDay).split(" ");
        return dateIsSameWeek(splitOneData[0], splitOtherData[0]);
    }

    // 判断时间是否周内
    public static int dateIsSameWeek(String oneDay, String otherDay) {
        //0：是；1：否；2：参数有误
        // 先判断时间日期格式是否正确（未）

        Calendar cal1 = Calendar.getInstance();
        // In the same year, it needs equal WEEK_OF_YEAR values and a gap under 7 days. Across
        // adjacent years it matches only when the earlier date is in December (MONTH 11) and the
        // week numbers are equal, because Calendar can number late-December days as week 1 of the
        // next year. The week start follows the default locale.
        Calendar cal2 = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal1.setTime(sdf.parse(oneDay));
            cal2.setTime(sdf.parse(otherDay));

            // Positive when oneDay falls in a later year than otherDay.
            int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
            if (0 == subYear) {
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                        .get(Calendar.WEEK_OF_YEAR)
                        && Math.abs(cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR)) < 7)
                    return 0;
            } else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
                // 如果12月的最后一周横跨来年第一周的话则最后一周即为来年的第一周
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                        .get(Calendar.WEEK_OF_YEAR))
                    return 0;
            } else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
                        .get(Calendar.WEEK_OF_YEAR))
                    return 0;
            }
            return 1;
        } catch (ParseException e) {
            return 2;
        }
    }

    // 获取星期，传入时间戳
    public static String timestampGetWeek(String timestamp) throws ParseException,
            Exception {
        // Null, empty or single-space input returns null; other input is converted by
        // timeStamp2Time, which passes already formatted dates through.
        if (timestamp == null || timestamp.equals("") || timestamp.equals(" ")) {
            return null;
        }
        return dateGetWeek(timeStamp2Time(timestamp));
    }

    // 获取星期，传入时间
    public static String dateGetWeek(String date) {
        if (date == null || date.equals("") || date.equals(" ")) {
            return null;
        }
        // Expects a date, a space, then a time with at least hour and minute separated by ":";
        // input without a space fails at index 1.
        String[] splitSpace = date.split(" ");
        String[] splitMaohao = splitSpace[1].split(":");

        String Week = "";

        Calendar cal1 = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal1.setTime(s.parse(splitSpace[0]));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday
            // to case 0.
            switch (cal1.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                    Week += "周日";
                    break;
                case 1:
                    Week += "周一";
                    break;
                case 2:
                    Week += "周二";
                    break;
                case 3:
                    Week += "周三";
                    break;
                case 4:
                    Week += "周四";
                    break;
                case 5:
                    Week += "周五";
                    break;
                case 6:
                    Week += "周六";
                    break;

                default:
                    break;
            }
            // Hour and minute are appended as written in the input, so "09:10" adds "09点10分" after
            // the weekday.
            Week += splitMaohao[0] + "点" + splitMaohao[1] + "分";
            return Week;
        } catch (ParseException e) {
        }
        // A parse failure skips both the weekday and the time, so "" is returned.
        return Week;
    }

    // 根据时间戳获取描述性时间
    public static String getTimestampInfo(String time) throws Exception {
        // Timestamps go through timeStamp2Time first; already formatted strings pass straight to
        // getDataInfo.
        return getDataInfo(timeStamp2Time(time));
    }

    // 根据时间获取描述性时间
    public static String getDataInfo(String date) {
        // Compares the given "yyyy-MM-dd HH:mm:ss" value with now: a different year gives the full
        // date, a different month gives month, day and time, and the same month depends on
        // dateIsSameWeek. Because now comes from getDateTime, the date separator has to remain
        // "-".
        String time = getDateTime();

        String timeInfo = "";
        String[] dateMessage = date.split(" ");
        // 将时间分为日期与时间
        String[] timeMessage = time.split(" ");
        String[] dateMessageline = dateMessage[0].split("-");
        // 将日期分为年、月、日
        String[] dateMessageTime = dateMessage[1].split(":");
        String[] timeMessageline = timeMessage[0].split("-");

        if (!timeMessageline[0].equals(dateMessageline[0])) {
            // 如果个日期的年不等，则为跨年份现实，如：2014年08月15日
            timeInfo += dateMessageline[0];
            timeInfo += "年";
            timeInfo += dateMessageline[1];
            timeInfo += "月";
            timeInfo += dateMessageline[2];
            timeInfo += "日";
        } else if (!timeMessageline[1].equals(dateMessageline[1])) {
            // 同年，月不同时，显示详细日期，如：08月15日09点10分
            timeInfo += dateMessageline[1];
            timeInfo += "月";
            timeInfo += dateMessageline[2];
            timeInfo += "日";
            timeInfo += dateMessageTime[0];
            timeInfo += "点";
            timeInfo += dateMessageTime[1];
            timeInfo += "分";
        } else {
            // Code 2 (unparseable date) has no case, so the result stays "". Within the same week,
            // a day gap over 1 gives weekday and time (today 15, date 13: gap 2), a gap of 1 gives
            // 昨天, and a gap of 0 or less gives 今天.
            switch (dateIsSameWeek(dateMessage[0], timeMessage[0])) {
                case 0:
                    // 如果是同周,则分为：今天，昨天，更早
                    if (Integer.parseInt(timeMessageline[2])
                            - Integer.parseInt(dateMessageline[2]) > 1) {
                        timeInfo = dateGetWeek(date);
                    } else if (Integer.parseInt(timeMessageline[2])
                            - Integer.parseInt(dateMessageline[2]) > 0) {
                        timeInfo += "昨天";
                        timeInfo += dateMessageTime[0];
                        timeInfo += "点";
                        timeInfo += dateMessageTime[1];
                        timeInfo += "分";
                    } else {
                        timeInfo = "今天";
                        timeInfo += dateMessageTime[0];
                        timeInfo += "点";
                        timeInfo += dateMessageTime[1];
                        timeInfo += "分";
                    }
                    break;
                case 1:
                    // 如果不是同周，显示详细日期
                    timeInfo += dateMessageline[1];
                    timeInfo += "月";
                    timeInfo += dateMessageline[2];
                    timeInfo += "日";
                    timeInfo += dateMessageTime[0];
                    timeInfo += "点";
                    timeInfo += dateMessageTime[1];
                    timeInfo += "分";
                    break;
            }
        }
        return timeInfo;
    }

    // 根据时间得到具体的时刻
    private static String getTimeString(int hour, int minute) {
        // Picks a period word by hour band (under 5, 5–8, 9–10, 11–13, 14–16, 17–19, 20 and up),
        // with hour and minute unpadded: (9, 5) gives "上午9点5分".
        String time = "";
        if (hour < 5) {
            time = "凌晨" + hour + "点" + minute + "分";
        } else if (hour < 9) {
            time = "早晨" + hour + "点" + minute + "分";
        } else if (hour < 11) {
            time = "上午" + hour + "点" + minute + "分";
        } else if (hour < 14) {
            time = "中午" + hour + "点" + minute + "分";
        } else if (hour < 17) {
            time = "下午" + hour + "点" + minute + "分";
        } else if (hour < 20) {
            time = "傍晚" + hour + "点" + minute + "分";
        } else {
            time = "晚上" + hour + "点" + minute + "分";
        }
        return time;
    }


    public static String getTimesNow(){
        // hh is the 12-hour clock and the pattern has no AM/PM marker, so 15:30 prints as "03:30".
        SimpleDateFormat   HMformatter   = new SimpleDateFormat   ("yyyy-MM-dd hh:mm");
        return  HMformatter.format(new Date());
    }
    /** * 获取给定时间距今的描述 * * @return */
    @SuppressLint("SimpleDateFormat")
    public static String getTimesToNow(String begin_time){
        // Both times are read at minute precision, so seconds are ignored. Whole days are
        // truncated, so 90 minutes ago gives "1小时前" and 昨天 covers 24 to 47 hours rather than the
        // previous calendar day. Unparseable input returns null.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String now_time = dfs.format(new Date());
        long betweenDays=0;
        String  times=null;
        try {
            Date begin  = null;
            Date end = null;
            begin = dfs.parse(begin_time);
            end = dfs.parse(now_time);
            betweenDays = (end.getTime() - begin.getTime()) / (1000 * 60 * 60 * 24);
            if (betweenDays==0){
                int hours= (int) ((end.getTime() - begin.getTime()) /(1000*3600));
                if (hours==0){
                    int minute = (int) (((end.getTime() - begin.getTime()) /(1000*60)));
                    if (minute==0){
                        times="刚刚";
                    }else {
                        times=minute+"分钟前";
                    }
                }else {
                    times=hours+"小时前";
                }
            }else if (betweenDays==1){
                times="昨天";
            }else {
                times=betweenDays+"天前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }




    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        // Uses DEFAULT_DATE_FORMAT, so the result has month, day, hour and minute but no year or
        // seconds.
        return getTime(getCurrentTimeInLong());
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTimeInStr() {
        // Produces 14 digits with no separators, zero-padded by the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return getTime(getCurrentTimeInLong(), simpleDateFormat);
    }
    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The millisecond value is formatted in the default time zone using the given formatter.
        return dateFormat.format(new Date(timeInMillis));
    }

    //string类型转换为date类型
    //strTime的时间格式必须为yyyy-MM-dd
    public static Date stringToDate(String strTime) {
        Date date = null;
        try {
            // Returns null when parsing fails instead of throwing.
            date = DATE_FORMAT_DATE.parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String stringToDateDetail(Date date) {
        // Returns "" if formatting throws.
        String strTime = "";
        try {
            strTime = DATE_FORMAT_DATE.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strTime;
    }
    /***
     * 将String类型的时间转换为Date类型时间
     *
     * @param strTime       String 需要转换的String类型的时间
     * @return
     */
    public static Date stringToDateTime(String strTime) {
        Date date = null;
        try {
            // DEFAULT_DATE_FORMAT has no year field, so the parsed year is the formatter's default
            // rather than the current year.
            date = DEFAULT_DATE_FORMAT.parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String formatDuring(long mss) {
        // Splits milliseconds into days, hours, minutes and seconds by successive remainders. Zero
        // days, hours or minutes are omitted, but seconds are always appended: 3725000 gives
        // 1小时2分5秒.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuilder builder = new StringBuilder("");
        if (days > 0) {
            builder.append(days).append("天");
        }
        if (hours > 0) {
            builder.append(hours).append("小时");
        }
        if (minutes > 0) {
            builder.append(minutes).append("分");
        }
        builder.append(seconds).append("秒");
        return builder.toString();
    }

    /***
     * 将时间毫秒数转换为天
     *
     * @param mss   long 毫秒数
     * @return long 天数
     */
    public static long formatDay(long mss) {
        // 1000 * 60 * 60 * 24 is 86400000, which still fits in an int; the division truncates
        // toward zero.
        return mss / (1000 * 60 * 60 * 24);
    }

    /***
     * 将时间毫秒数转换为小时
     *
     * @param mss   long 毫秒数
     * @return long 小时
     */
    public static long formatHour(long mss) {
        // The remainder removes whole days, leaving hours 0–23, the same figure formatDuring uses.
        return mss % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
    }

    /***
     * 将时间毫秒数转换为分钟
     *
     * @param mss   long 毫秒数
     * @return long 分钟
     */
    public static long formatMin(long mss) {
        // The remainder removes whole hours, leaving minutes 0–59.
        return mss % (1000 * 60 * 60) / (1000 * 60);
    }

    /***
     * 将时间毫秒数转换为秒
     *
     * @param mss   long 毫秒数
     * @return long 秒
     */
    public static long formatSec(long mss) {
        // The remainder removes whole minutes, leaving seconds 0–59.
        return mss % (1000 * 60) / 1000;
    }

    public static String getDataTime(String begin) {
        // Formats the current time with the caller's pattern; an invalid pattern throws from the
        // constructor.
        SimpleDateFormat dfs = new SimpleDateFormat(begin);
        String begin_time = dfs.format(new Date());
        String Week = begin_time;
        return Week;
    }


    /**
     * 时间转分钟
     * ex: 08:09
     * @param time
     * @return
     */
    public static int timeToMinutes(String time){
        // "08:09" gives 8 * 60 + 9 = 489; ranges are not checked, so "25:70" gives 1570.
        String[] split = time.split(":");
        return Integer.parseInt(split[0])*60+Integer.parseInt(split[1]);
    }

    /**
     * 分钟转时间
     * @param minutes
     * @return
     */
    public static String MinutesToTime(String minutes){
        // The inverse of timeToMinutes, padding to two digits: 489 gives "08:09". Hours do not
        // wrap at 24, so 1500 gives "25:00".
        int mius = Integer.parseInt(minutes);
        int m = mius%60;
        int h = mius/60;
        String hh = h>9? h+"":"0"+h;
        String mm = m>9? m+"":"0"+m;
        return hh+":"+mm;
    }

    public static String getStarTimee(int I) {
        SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);
        ca.set(Calendar.DAY_OF_MONTH, ca.get(Calendar.DAY_OF_MONTH) + I);
        date = null;
        try {
            // The format-then-parse round trip drops the time of day, and it cannot fail because
            // it parses the formatter's own output.
            date = myFmt2.parse(myFmt2.format(ca.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return myFmt2.format(date);
    }


    public static String getSpecifiedDayBefore(String dataStr) {
        Calendar c = Calendar.getInstance();
        // date = "2007-03-01"转换为date
        Date date = null;
        try {
            // A year of three or more digits is read literally under "yy", so a four-digit year
            // parses as written.
            date = new SimpleDateFormat("yy-MM-dd").parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Setting the day to day - 1 rolls back into the previous month when day is 1.
        c.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd")
                .format(c.getTime());
        return dayBefore;
    }

    public static Date string2Date(String str){
        // Returns null on a parse failure; String2Date below behaves the same way.
        SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date String2Date(String str){
        SimpleDateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String month2English(int m){
        String m_english="";
        // Expects a 1-based month, 1 for January, unlike Calendar.MONTH, which is zero-based; any
        // value outside 1–12 returns "".
        switch (m){
            case 1:m_english="January";break;
            case 2:m_english="February";break;
            case 3:m_english="March";break;
            case 4:m_english="April";break;
            case 5:m_english="May";break;
            case 6:m_english="June";break;
            case 7:m_english="July";break;
            case 8:m_english="August";break;
            case 9:m_english="September";break;
            case 10:m_english="October";break;
            case 11:m_english="November";break;
            case 12:m_english="December";break;
        }
        return m_english;
    }
}
