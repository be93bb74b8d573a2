/*
 * Parses and formats date strings with SimpleDateFormat and Calendar, and measures how far a
 * yyyy-MM-dd date lies from today in weeks or months. Every method that parses, except
 * parseDateMillis, turns a ParseException into an IllegalArgumentException. The week and month
 * counts share DATE_FORMAT, and PhotoUtils builds its gestation checks on them.
 */
package com.solvelin.superbaby.callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.solvelin.net.LogHelper;

public class DateUtils {

	public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");


	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in int arithmetic before it is
	 * widened to long.
	 */
	public static long  WEEK_MILLIS = 1000 * 60 * 60 * 24 * 7;


	/**
	 * 获得日期字段
	 * 
	 * @param field
	 *            日期字段
	 * @param pattern
	 *            日期格式
	 * @param now
	 *            日期字符串
	 * @return 日期字段
	 */
	public static int getDateField(int field, String pattern,
			String now) {
		
		// A new formatter is made for each call. The result is calendar.get(field), so asking for
		// Calendar.MONTH returns a zero-based month.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		
		Date date = null;

		try {
			date = sdf.parse(now);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return calendar.get(field);
	}
	/**
	 * 日期格式化
	 * 
	 * @param now
	 *            日期
	 * @param pattern
	 *            日期格式
	 * @return 日期字符串
	 */
	public static String formatDate(Date now, String pattern) {
		return new SimpleDateFormat(pattern).format(now);
	}

	public static int getWeeksSince(String strDate) {

		Calendar calendar = Calendar.getInstance();
		Date datetime = null;
		try {
			datetime = DATE_FORMAT.parse(strDate);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}

		// An unparseable date is rejected above, so datetime is set here.
		long date1Millis = datetime.getTime();

		// Re-sets today's year, month and day. The gap is then made absolute, so past and future
		// dates both count up, divided by WEEK_MILLIS and rounded up: dates about 8 days apart
		// give about 1.14, which returns 2.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		long date2Millis = calendar.getTimeInMillis();

		float fweek = (float) Math.abs(date2Millis - date1Millis) / WEEK_MILLIS;
		
		LogHelper.log("fweek = " + fweek);

		return  (int)Math.ceil(fweek);
	}

	/**
	 * 获得date(yyyy-MM-dd格式)与现在的月份差。
	 * @param date 日期字符串
	 * @return 月份差
	 */
    public static int getMonthsSince(String date)  {
        Calendar c = Calendar.getInstance();
        Date createdTime = null;
        try {
            createdTime = DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        c.clear();
        c.setTime(createdTime);

        int month1  = c.get(Calendar.MONTH);  //开始月份
        int year1  = c.get(Calendar.YEAR);    //开始年份
        int day1  = 30 - c.get(Calendar.DATE);//开始月剩余天数

        Calendar c2  = Calendar.getInstance();
        int month2  = c2.get(Calendar.MONTH);
        int year2  = c2.get(Calendar.YEAR);
        int day2  = c2.get(Calendar.DATE);

        int dayGap  = day1+day2; //以30天为一个月，天数和大于等于30则月份差再加一
        int monthGap  = 0;

        // Each whole year strictly between the two years adds 12 months, the branch below counts
        // the whole months between the two months, and the 30-day rule may add one. Example, same
        // year: start on day 10 of month index 0, today day 25 of month index 2, gives 2-(0+1) =
        // 1, dayGap 20+25 = 45, so the result is 2.
        int rang = year2-year1-1;

        if(rang > 0){
            monthGap += rang*12;
        }
        //同一年
        if(year1  == year2){
            monthGap += month2-(month1+1);
        }else {
            monthGap += 11-month1+month2;
        }
        if(dayGap>=30){
            monthGap++;
        }
        return monthGap;
    }

	/**
	 * 将某种格式的日期字符串转换为毫秒数
	 * 
	 * @param pattern
	 *            格式提供
	 * @param sDate
	 *            日期字符串
	 * @return UTC毫秒数
	 */
	public static long parseDateMillis(String pattern, String sDate) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = sdf.parse(sDate);
		} catch (ParseException e) {
		}
		// A parse failure is ignored, which leaves the calendar at the current time, so the
		// current time in milliseconds is returned.
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.clear();
			c.setTime(date);
		}

		return c.getTimeInMillis();
	}

	/**
	 * 把毫秒数转换为某种格式的日期字符串
	 * 
	 * @param millis
	 *            毫秒数
	 * @param pattern
	 *            格式提供
	 * @return 日期字符串
	 */
	public static String formatMillis(long millis, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar c = Calendar.getInstance();
		long oldMills = c.getTimeInMillis();
		c.clear();
		c.setTimeInMillis(millis);

		return sdf.format(c.getTime());
	}

}
