/*
 * Formats values for display. It cuts HH:mm out of an ISO-style task time, spaces out word
 * characters, and turns a list of day values into text from the timing_type and timing_day_type
 * arrays.
 */
package com.tellevan.stellarWiFi.util;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;

import java.util.List;

/**
 * 类描述：字符转换
 */

public class StringTransformationUtil {

    /**
     * 任务时间转换
     * @param taskTime
     * @return
     */
    public static String getTaskTime(String taskTime){
        if (taskTime == null){
            return null;
        }
        // The input must contain a T. For example, a text part "08:30:00+0800" after the first T
        // gives "08:30"; without a T, split[1] throws.
        String[] split = taskTime.split("T");
        String s = split[1];
        return s.substring(0,5);
    }

    /**
     *  字符串（字符类型或者数字类型）中间加空格
     */
    public static String addSpace(String charState){
       // Adds a space after each word character that is followed by another, so "ab12" becomes "a
       // b 1 2", while "a-b" stays unchanged.
       return  charState.replaceAll("\\w(?=\\w)","$0 ");
    }

    /**
     * 接收的星期转换成文字
     * @param s
     * @return
     */
    public static String getTimingData(List<Integer> s){
        String[] timingType = StellarApplication.getInstance().getResources().getStringArray(R.array.timing_type);
        // A null or empty list gives entry 0, exactly seven values give entry 1, and five values
        // without 0 or 6 give entry 2.
        if (s == null || s.size() == 0) {
            return timingType[0];
        } else if (s.size() == 7) {
            return timingType[1];
        } else if (s.size() == 5 && !s.contains(0) && !s.contains(6)) {
            return timingType[2];
        } else {
            String[] timingDayType = StellarApplication.getInstance().getResources().getStringArray(R.array.timing_day_type);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < s.size(); i++) {
                // Each value is used as an index into timing_day_type, so [1, 3] gives entries 1
                // and 3, each followed by a tab.
                stringBuffer.append(timingDayType[s.get(i)] + "\t");
            }
            return stringBuffer.toString();
        }
    }

}
