/*
 * Formats and parses dates for display: relative Chinese labels for timestamps, month-day strings,
 * weekday names and the seven dates before a given day. Each call builds a new SimpleDateFormat in
 * the default locale and time zone, so no formatter is shared between threads. Date strings passed
 * to getWeek, getStringDateShort and getPre7day must match yyyy-MM-dd, and convertStr2Date turns a
 * parse failure into a RuntimeException.
 */
package com.velnenia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 时间的获取、转换、格式化工具
 */
public class TimeUtils {

	/**
	 * 转换时间展示
	 */
	public static String converTime(long timestamp) {
		long currentSeconds = System.currentTimeMillis() / 1000;
		// timestamp is in milliseconds; both sides are cut to whole seconds before the gap is
		// taken.
		long timeGap = currentSeconds - timestamp / 1000;// 与现在时间相差秒数
		String timeStr = null;
		Date nowDate = new Date(System.currentTimeMillis());
		Date myDate = new Date(timestamp);
		// In the same calendar year the label comes from strict greater-than thresholds. For
		// example, a gap of 90000 s gives 1天前, 3700 s gives 1小时前, and exactly 60 s, or any future
		// time, gives 刚刚. Any other year gets an absolute date with the year in front.
		if (nowDate.getYear() == myDate.getYear()) {
			{
				if (timeGap > 7 * 24 * 60 * 60) {// 超过7天-> "月日 时：分"
					timeStr = getStandardTime(timestamp);
				} else if (timeGap > 24 * 60 * 60) {// 超过一天
					timeStr = timeGap / (24 * 60 * 60) + "天前";
				} else if (timeGap > 60 * 60) {// 超过一小时
					timeStr = timeGap / (60 * 60) + "小时前";
				} else if (timeGap > 60) {// 超过一分钟
					timeStr = timeGap / 60 + "分钟前";
				} else {// 刚刚
					timeStr = "刚刚";
				}
			}
		} else {
			// getYear counts years from 1900, so 1900 is added back before printing.
			timeStr = (myDate.getYear() + 1900) + "年" + getStandardTime(timestamp);
		}

		return timeStr;
	}

	/**
	 * 格式化时间(月日 时：分)
	 *
	 */
	public static String getStandardTime(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM" + "月" + "dd"
				+ "日 HH:mm");
		Date date = new Date(timestamp);
		sdf.format(date);
		return sdf.format(date);
	}


	/**
	 * 根据时间获取周几
     */
	public static String getWeek(String strDate){
		Calendar c = Calendar.getInstance();
		c.setTime(convertStr2Date(strDate,ORA_DATES_FORMAT));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain maps each number to
		// its Chinese weekday name.
		String str = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if("1".equals(str)){
			str = "星期日";
		}else if("2".equals(str)){
			str = "星期一";
		}else if("3".equals(str)){
			str = "星期二";
		}else if("4".equals(str)){
			str = "星期三";
		}else if("5".equals(str)){
			str = "星期四";
		}else if("6".equals(str)){
			str = "星期五";
		}else if("7".equals(str)){
			str = "星期六";
		}
		return str;
	}

	/**
	 * 格式化日期(月日)
	 *
	 */
	public static String getStringDateShort(String strDate) {
		Date currentTime = convertStr2Date(strDate,ORA_DATES_FORMAT);
		// The pattern has no 日 after dd, so the output looks like 03月07.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	public static List<String> getPre7day(String strDate,String partten){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf=new SimpleDateFormat(partten);

		calendar.setTime(convertStr2Date(strDate,ORA_DATES_FORMAT));
		List<String> dataList = new ArrayList<String>();
		// Each of the seven passes steps back one day before formatting, so the list holds day-7
		// through day-1 and leaves out the given day. Reversing it puts day-7 first and day-1
		// last.
		for (int i = -7; i < 0; i++) {
			calendar.add(Calendar.DATE,-1);
			dataList.add(sdf.format(calendar.getTime()));
		}
		Collections.reverse(dataList);
		return dataList;
	}

	/**
	 * SimpleDateFormat is lenient by default, so out-of-range fields such as a 13th month roll
	 * over instead of failing.
	 */
	public static Date convertStr2Date(String dateStr,String partten) {
		SimpleDateFormat format = new SimpleDateFormat(partten);
		try {
			return format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new RuntimeException("日期转换异常");
		}
	}
	/**
	 * 日期转字符串
	 */
	public static String toString(Date date,String partten) {
		// A null date gives an empty string instead of an exception.
		if(date==null)return "";
		SimpleDateFormat df = new SimpleDateFormat(partten);
		return df.format(date);
	}

	/**
	 * Pattern strings for SimpleDateFormat; inside this class only ORA_DATES_FORMAT is used.
	 */
	public static final String ORA_DATE_FORMAT_SIMPLE = "yyMMdd";
	public static final String ORA_DATE_FORMAT = "yyyyMMdd";
	public static final String ORA_DATE_TIME_FORMAT = "yyyyMMddHHmm";
	public static final String ORA_DATE_TIMES_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String ORA_DATE_SIMPLE_TIMES_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String ORA_DATES_FORMAT = "yyyy-MM-dd";
	public static final String ORA_DATE_SIMPLE2_TIMES_FORMAT = "MM-dd HH:mm";
	public static final String DATE_FORMAT = "MM/dd/yyyy";
	public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm";
	public static final String DATE_FORMATY = "yyyy/MM/dd";
	public static final String DATE_TIME_C_FORMAT = "yyyy年MM月dd HH时mm分";
	public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmssSSS";

	public static String getCurrentTime() {
		// The current time as month-day hour:minute, formatted the same way as getStandardTime.
		return getStandardTime(System.currentTimeMillis());
	}
}
