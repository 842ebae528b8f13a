/*
 * Parses and formats dates with a new SimpleDateFormat per call in the default time zone, and
 * builds Chinese relative-time and expiry texts. formatValidDate and format choose their wording
 * from matchDay and the span helpers, which subtract their first argument from their second and
 * round up. matchHourMin tests the current clock time against an HH:mm window.
 */
package com.melnolix.android.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static Date parse(String str){
		// Failures yield null instead of an exception; parsing reads from the start, so trailing
		// text such as seconds is ignored.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return f.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
	public static Date parseYMDHMS(String str){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return f.parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
	public static String formatYMDHMS(Date date){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			return f.format(date);
		} catch (Exception e) {
			return null;
		}
	}
	public static String formatYMD(Date date){
		// Underscores separate every field, including the time fields.
		SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		try {
			return f.format(date);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 为有效期格式化日期
	 * @param date
	 * @return
	 */
	public static String formatValidDate(Date date){
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");

		Date currentDate = new Date();
		// Whole days from now to the expiry, rounded up: 1.5 days ahead gives 2, and a date
		// already passed gives zero or a negative count.
		int spanDay=getDoubleDay(currentDate,date);

		if(spanDay<31){
			boolean isSameDay=matchDay(currentDate,date);
			if(isSameDay){
				// Minutes left, rounded up: from 10:00 to 10:45 gives 45 and the minutes text. A
				// date already passed today gives zero or less.
				int spanMin=getDoubleMinute(currentDate,date);
				if(spanMin>60){
					return "有效期至: 今天"+hm.format(date);
				}else{
					return spanMin+"分钟后将过期";
				}
			}else{
				return "有效期还剩: "+spanDay+"天";
			}
		}else{
			return "有效期至: "+f.format(date);
		}
	}
	
	/**
	 * 格式化日期
	 * @param date
	 * @return
	 */
	public static String format(Date date){
		SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");

		Date currentDate = new Date();
		boolean isSameDay=matchDay(date,currentDate);
		if(isSameDay){
			int spanMin=getDoubleMinute(date,currentDate);
			if(spanMin>60){
				return "今天 "+hm.format(date);
			}else{
				// Seconds decide the wording only within the hour. For example, 90 seconds ago
				// gives spanMin 2 (the ceiling of 1.5) and spanSec 90, so the minutes text is
				// used. A same-day future date gives negative spans and the just-now text.
				int spanSec=getDoubleSecond(date,currentDate);
				if(spanSec<60){
					if(spanSec<3){
						return "刚刚";
					}else {
						return spanSec + "秒前";
					}
				}
				return spanMin+"分钟前";
			}
		}else{
			return f.format(date);
		}
	}

	/**
	 * 判断两个时间对象的年月日是否相同
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean matchDay(Date date1, Date date2){
		// Days are compared as formatted strings in the default time zone, so two dates either
		// side of midnight differ even if minutes apart.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String date1Str=f.format(date1);
		String date2Str=f.format(date2);
		return date1Str.equals(date2Str);
	}
	
	/**
	 * 判断两个时间对象的年月是否相同
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean matchMonth(Date date1, Date date2){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
		String date1Str=f.format(date1);
		String date2Str=f.format(date2);
		return date1Str.equals(date2Str);
	}

	/**
	 * 方法描述 ： 判断当前时间是否在时间段内，在时间段内返回false
	 *
	 */
	public static boolean matchHourMin(Date date1,String startHHmm,String endHHmm) {
		// Equal bounds count as inside the window. Empty bounds, or bounds without a colon, count
		// as outside.
		if(startHHmm.equals(endHHmm)) return false;

		if(TextUtils.isEmpty(startHHmm))return true;
		if(TextUtils.isEmpty(endHHmm))return true;
		// Full-width colons are normalised, so '22：00' splits like '22:00'. Non-numeric parts
		// later throw NumberFormatException from Integer.valueOf.
		String[] phchar1=startHHmm.replaceAll("：",":").split(":");
		String[] phchar2=endHHmm.replaceAll("：",":").split(":");
		if(phchar1.length<2)return true;
		if(phchar2.length<2)return true;

		Calendar now = Calendar.getInstance();
		now.setTime(new Date());
		// The current clock time becomes minutes since midnight, e.g. 23:00 becomes 1380.
		int stime = now.get(Calendar.HOUR_OF_DAY) * 60	+ now.get(Calendar.MINUTE);
		int ftime = Integer.valueOf(phchar1[0]) * 60 + Integer.valueOf(phchar1[1]);
		int etime =  Integer.valueOf(phchar2[0]) * 60 + Integer.valueOf(phchar2[1]);
		if (ftime < etime) {
			if (stime >= ftime && stime <= etime) {
				return false;
			}
		} else {
			// A window crossing midnight, such as 22:00 to 06:00 (1320 and 360), is inside at
			// 23:00 by the first test and at 05:00 by the second. At 12:00 it falls through to
			// true.
			if(ftime == etime) return false;
			if (stime >= ftime && ftime<=1440){
				return false;
			}
			else if(stime <= etime && stime>=0){
				return false;
			}
		}
		return true;
	}

	/**
	 * 获得两个时间相差得分钟数（向上取整）
	 * @param minDate
	 * @param maxDate
	 * @return
	 */
	public static int getDoubleMinute(Date minDate, Date maxDate){
		try {
			// The result is positive when maxDate is later, and any exception returns 0. For
			// example, 61 seconds gives ceil(1.0167) = 2.
			long diff = maxDate.getTime() - minDate.getTime();
			double minutes = diff / (60 * 1000.0);
			return (int)(Math.ceil(minutes));
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * 获得两个时间相差得秒数(向上取整)
	 * @param minDate
	 * @param maxDate
	 * @return
	 */
	public static int getDoubleSecond(Date minDate, Date maxDate){
		try {
			long diff = maxDate.getTime() - minDate.getTime();
			double seconds = diff / (1000.0);
			// Rounds up: 1500 ms gives 2 and -1500 ms gives -1.
			return (int)(Math.ceil(seconds));
		}catch(Exception e){
			return 0;
		}
	}
	/**
	 * 获得两个时间相差的天数（包含不足一天的也算一天）
	 * @param minDate
	 * @param maxDate
	 * @return
	 */
	public static int getDoubleDay(Date minDate, Date maxDate){
		try {
			long diff = maxDate.getTime() - minDate.getTime();
			// Any part of a day counts as a day: 25 hours gives 2, and exactly 24 hours gives 1.
			double days = diff / (1000 * 60 * 60 * 24.0);
			return (int)(Math.ceil(days));
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * 给定日期加时间（小时）
	 * @param date
	 * @return
	 */
	public static Date addHourToDate(Date date,double hour){
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Hours become minutes rounded up, so 1.01 hours adds 61 minutes. Calendar carries the
		// overflow into hours and days.
		c.add(Calendar.MINUTE, (int) Math.ceil(hour*60));

		return c.getTime();
	}
	
	/**
	 * 给定日期加时间（minute）
	 * @param date
	 * @return
	 */
	public static Date addMinuteToDate(Date date,int minute){
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		// Calendar.add rolls over hours, days and months as needed, and negative values move
		// backwards.
		c.add(Calendar.MINUTE, minute);

		return c.getTime();
	}

	/**
	 * 给定日期加时间（sec）
	 * @param date
	 * @return
	 */
	public static Date addSecondToDate(Date date,int second){
		Calendar c = Calendar.getInstance();
		c.setTime(date);

		c.add(Calendar.SECOND, second);

		return c.getTime();
	}

	
	public static void main(String[] args) throws Exception{
	}
}
