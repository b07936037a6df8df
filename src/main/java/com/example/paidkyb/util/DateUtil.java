/*
 * Gives the current moment as a Calendar or as a "yyyy-MM-dd HH:mm:ss" string, and shifts it by a
 * signed number of months and days; the string variant formats the shifted Calendar from
 * getMonthOfDay with the same pattern.
 */
package com.example.paidkyb.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String DATE_FORMAT_YARE_MONTH_DAY_ = "yyyy-MM-dd HH:mm:ss";

    /**
     * 获取当前时间字符串，yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getCurTimeStr(){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YARE_MONTH_DAY_);
        return sdf.format(d);
    }

    /**
     * 获取当前时间
     * @return
     */
    public static Calendar getCurrentCalenDar(){
        Date currentTime = new Date();
        Calendar  calNow =  Calendar.getInstance();
        calNow .setTime(currentTime);
        return calNow ;
    }

    /**
     * 获取从当前日期到未来或者过去多少个月多少天的日期Calendar,负数为过去,正数为未来
     * @param month
     * @param day
     * @return
     */
    public static Calendar getMonthOfDay(int month,int day){
        Calendar  calNow =  getCurrentCalenDar();
        int m = calNow.get(Calendar.MONTH);
        // Month is shifted before day, and Calendar's default lenient mode rolls out-of-range
        // values over: on 31 Jan 2023 with month 1 and day 0, MONTH becomes February, the 31st
        // overflows, and the result reads 3 Mar 2023.
        calNow.set(Calendar.MONTH, m + month);
        int d = calNow.get(Calendar.DATE );
        calNow.set(Calendar.DATE , d + day);
        return calNow;
    }

    /**
     * 获取从当前日期到未来或者过去多少个月多少天的日期String,负数为过去,正数为未来
     * @param month
     * @param day
     * @return
     */
    public static String getMonthOfDayString(int month,int day){
        Calendar  calNow =  getMonthOfDay(month,day);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_YARE_MONTH_DAY_);
        return sdf.format(calNow.getTime());
    }
}
