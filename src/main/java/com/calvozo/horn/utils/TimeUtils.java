/*
 * Converts between date strings, epoch-millisecond timestamps and Date objects, turns second
 * counts into clock, duration and pace text, and classifies dates against the current moment as
 * today, tomorrow, yesterday, this week or this month. The string-to-timestamp methods and
 * getCurrentTime go through getDateFormatter, which pins the zone to GMT+8. The relative-day
 * checks use Calendar in the device default zone and parse through the per-thread formatter from
 * getDateFormat. Those checks compare YEAR and DAY_OF_YEAR of two calendars, shifting one or both
 * by a day first so that neighbouring days across New Year fall in one year. getWeekOfDate builds
 * on isToday and isTomorrow, getTitleDay on JudgmentDay, and caculateUsingTime on
 * parseSecond2Duration.
 */
package com.calvozo.horn.utils;

import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

public class TimeUtils {

	/**
	 * One day in milliseconds (86,400,000). isSameDayOfMillis and toDay use it to bucket instants
	 * into whole days.
	 */
	private final static long MILLIS_IN_DAY = 24
			* DateUtils.HOUR_IN_MILLIS;
	/**
	 * One day in seconds (86,400). getTimeFromMilliseconds uses it to compare second counts
	 * against one-day and two-day bounds.
	 */
	private final static int SECONDS_IN_DAY = 60 * 60 * 24;

	/**
	 * JudgmentDay returns this when the day distance is not -1, 0 or 1. It lies outside that
	 * range, so it cannot clash with the three switch labels.
	 */
	private static final int OTHER_DAY = 10000; // 更多日期
	/**
	 * These three offsets serve both as switch labels for DAY_OF_YEAR differences and as
	 * Calendar.DATE amounts in IsYesterday and isTomorrow.
	 */
	private static final int TODAY = 0;
	private static final int TOMORROWDAT = 1; // 时间差1天
	private final static int YESTERDY = -1; // 时间差-1天

	public static final String PATTERN0 = "yyyy-MM-dd HH:mm";
	public static final String PATTERN00 = "yyyy.MM.dd HH:mm";
	public static final String PATTERN000 = "yyyy年MM月dd日 HH:mm";
	public static final String PATTERN1 = "yyyy-MM-dd HH:mm:ss";
	public static final String PATTERN111 = "yyyy年MM月dd日";
	public static final String PATTERN2 = "yyyy-MM-dd";
	public static final String PATTERN3 = "HH:mm:ss";
	public static final String PATTERN4 = "HH:mm";
	public static final String PATTERN5 = "mm:ss";
	public static final String PATTERN6 = "MM月dd日 HH:mm";
	public static final String PATTERN7 = "yyyyMMdd";
	public static final String PATTERN8 = "yyyy";
	/**
	 * Map keys filled by getDicimalPartNumber. The map is a TreeMap, so DECIMAL_PART sorts before
	 * INTEGER_PART when iterated.
	 */
	public static final String INTEGER_PART = "INTEGER_PART";
	public static final String DECIMAL_PART = "DECIMAL_PART";

	public static final long ONE_SECOND_TIME = 1000;

	public static final long ONE_MINUTE_TIME = ONE_SECOND_TIME * 60;

	public static final long ONE_HOUR_TIME = ONE_MINUTE_TIME * 60;

	public static final long ONE_DAY_TIME = ONE_HOUR_TIME * 24;
	
    /**
     * Two-digit zero-padded number format, shared by all callers of parsePeisu.
     */
    public static DecimalFormat df = new DecimalFormat("00");

	/**
	 * 按给定格式创建东八区的日期格式化器
	 * 
	 * @param pattern
	 *            时间格式(e.g. yyyy-MM-dd HH:mm:ss)
	 * @return
	 */

	public static DateFormat getDateFormatter(String pattern) {
		// Locale and zone are fixed, so the output does not depend on device settings. Each call
		// builds a new instance that belongs to the caller alone.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf;
	}

	/**
	 * 日期字符串转时间戳
	 * 
	 * @param dateStr
	 *            日期
	 * @param pattern
	 *            日期格式
	 * @return 时间戳
	 */

	public static String dateStrToStamp(String dateStr, String pattern) {
		// Returns the epoch milliseconds as decimal text. It returns null when dateStr does not
		// match pattern.
		try {
			Date date = getDateFormatter(pattern).parse(dateStr);
			return String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字符串转日期
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param pattern
	 *            格式
	 * @return
	 */

	public static Date dateStrToDate(String dateStr, String pattern) {
		try {
			return getDateFormatter(pattern).parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 由时间戳转换成时间字符串
	 * 
	 * @param stampStr
	 * @param pattern
	 * @return
	 */

	public static String stampToDateStr(String stampStr, String pattern) {
		// Long.valueOf throws NumberFormatException for non-numeric text, and nothing here catches
		// it.
		long timestamp = Long.valueOf(stampStr);
		Date d = new Date(timestamp);
		return getDateFormatter(pattern).format(d);
	}

	public static String stampToDateStr(long timestamp, String pattern) {
		Date d = new Date(timestamp);
		return getDateFormatter(pattern).format(d);
	}

	/**
	 * 得到时间戳所表示的日期是当天第多少秒的秒数 s:秒 s=h*60*60+m*60+s
	 * 
	 * @param timestamp
	 * @return
	 */

	public static long getSecondsOnDayFromTimeStamp(long timestamp) {
		// The Date getters read hours, minutes and seconds in the device default zone, not GMT+8,
		// so the result is in the range 0 to 86399 of the local day.
		Date date = new Date(timestamp);
		return date.getHours() * 60 * 60 + date.getMinutes() * 60
				+ date.getSeconds();
	}

	/**
	 * 将long 转化成时间字符串
	 * 
	 * @param time
	 */

	public static String formatSecond(long time) {
		String theTime = "";
		long hours = 0;
		long minutes = 0;
		long second = 0;
		long temp = time;
		// Each part is zero-padded to two digits. Hours are not capped, so 3725 gives "01:02:05"
		// and 360000 gives "100:00:00".
		hours = temp / 3600;
		String hourStr = "";
		if (hours > 9) {
			hourStr = hours + "";
		} else {
			hourStr = "0" + hours;
		}
		temp = temp % 3600;
		minutes = temp / 60;
		String minuteStr = "";
		if (minutes > 9) {
			minuteStr = minutes + "";
		} else {
			minuteStr = "0" + minutes;
		}

		second = temp % 60;
		String secondStr = "";
		if (second > 9) {
			secondStr = second + "";
		} else {
			secondStr = "0" + second;
		}

		theTime += hourStr + ":" + minuteStr + ":" + secondStr;
		return theTime;
	}

	/**
	 * 将long 转化成时间字符串
	 * 
	 * @param time
	 */

	public static String formatSecondToHourMinutes(long time) {
		String theTime = "";
		long hours = 0;
		long minutes = 0;
		// Hours are not padded and leftover seconds are dropped. For example, 3725 gives "1:02"
		// and 7200 gives "2:00".
		hours = time / 3600;
		minutes = time % 3600 / 60;
		if (minutes > 0) {
			if (minutes > 9) {
				theTime += hours + ":" + minutes;
			} else {
				theTime += hours + ":0" + minutes;
			}
		} else {
			theTime += hours + ":00";
		}
		return theTime;
	}

	/**
	 * 将long 转化成long数组
	 * 
	 * @param time
	 */

	public static long[] formatSecondToLongArray(long time) {
		long hours = 0;
		long minutes = 0;
		long temp = time;
		hours = temp / 3600;
		// This is the remainder of seconds after whole hours, not minutes. For example, 3725 gives
		// {1, 125}.
		minutes = temp % 3600;

		return new long[] { hours, minutes };
	}

	/**
	 * 根据结束时间与开始时间得出两者的时间差
	 * 
	 * @param endDate
	 * @param startDate
	 * @return 形如：7分2秒
	 */

	public static String caculateUsingTime(String endDate, String startDate) {
		// Both strings must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the result is
		// null. If end is before start, the seconds are negative and take the "秒" branch of
		// parseSecond2Duration, so 5 seconds back gives "-5秒".
		String usingTime = null;
		try {
			Date end = getDateFormatter("yyyy-MM-dd HH:mm:ss").parse(endDate);
			Date start = getDateFormatter("yyyy-MM-dd HH:mm:ss")
					.parse(startDate);
			if (start != null && end != null) {
				long time = (end.getTime() - start.getTime()) / ONE_SECOND_TIME;
				usingTime = parseSecond2Duration(time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return usingTime;
	}

	/**
	 * time is in milliseconds. Under a minute, the result is bare whole seconds (45000 gives
	 * "45"). Under an hour, it is "mm : ss" (125000 gives "02 : 05"). Under a day, it is floored
	 * hours. A day or more gives fixed text.
	 */
	public static String getFriendlyTime(long time) {
		if (ONE_MINUTE_TIME > time) {
			return String.format("%d".toLowerCase(), time / ONE_SECOND_TIME);
		} else if (ONE_HOUR_TIME > time) {
			int m = (int) (time / ONE_MINUTE_TIME);
			int s = (int) ((time % ONE_MINUTE_TIME) / ONE_SECOND_TIME);
			return String.format("%02d : %02d".toLowerCase(), m, s);
		} else if (ONE_DAY_TIME > time) {
			long h = time / ONE_HOUR_TIME;
			return String.format("大约还有%d小时".toLowerCase(), h);
		} else {
			return "大于一天";
		}
	}

	/**
	 * Returns null both for a null input and for text the format cannot parse.
	 */
	private static Date parseDate(String dateTime, DateFormat format) {
		Date date = null;
		if (dateTime == null)
			return null;
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {
			date = null;
		}
		return date;
	}

	public static int getCurrentYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	public static int getCurrentWeek() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		return c.get(Calendar.DAY_OF_WEEK);
	}

	public static int getCurrentMonth() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding one yields 1 to 12.
		return c.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六", "今天",
				"明天" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// Subtracting one maps Sunday to index 0, matching the order of weekDays.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		// Today and tomorrow take precedence over the weekday name and use the two extra entries
		// at indexes 7 and 8.
		if (isToday(dt)) {
			return weekDays[7];
		}

		if (isTomorrow(dt)) {
			return weekDays[8];
		}

		return weekDays[w];
	}

	public static int getCurrentHour() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public static int getCurrentMinute() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.MINUTE);
	}

	public static int getCurrentSecond() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.SECOND);
	}

	public static String getCurrentTime() {
		// Formatted in GMT+8 through getDateFormatter, whatever the device zone is.
		return getDateFormatter("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean isThisWeek(long time) {
		Calendar calendar = Calendar.getInstance();
		// now is read before setTime, because the same calendar is then reused for the argument's
		// week.
		long now = calendar.getTimeInMillis();
		int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		calendar.setTime(new Date(time));
		int paramWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		// A week number comes back only a year later, so the same number less than eight days
		// apart is the same week, also across New Year.
		if (paramWeek == currentWeek && Math.abs(time - now) < 8 * ONE_DAY_TIME) {
			return true;
		}
		return false;
	}

	public static boolean isThisMonth(long time) {
		return isThisTime(time, "yyyy-MM");
	}

	/**
	 * Equality of the two formatted strings decides the result, so the pattern sets the
	 * granularity. For example, "yyyy-MM" means same year and month. This formatter uses the
	 * default zone and locale.
	 */
	public static boolean isThisTime(long time, String pattern) {
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String param = sdf.format(date);// 参数时间
		String now = sdf.format(new Date());// 当前时间
		if (param.equals(now)) {
			return true;
		}
		return false;
	}

	/**
	 * 125 gives "2分5秒" and 3725 gives "1小时2分5秒". The hour branch splits off the rest after whole
	 * hours into minutes and seconds.
	 */
	public static String parseSecond2Duration(long second) {
		if (second < 60)
			return second + "秒";
		else if (second >= 60 && second < 3600) {
			return second / 60 + "分" + second % 60 + "秒";
		}
		long restHour = second % 3600;
		return second / 3600 + "小时" + restHour / 60 + "分"
				+ (restHour % 60) + "秒";
	}

	/**
	 * Returns null under one minute, and leftover seconds are dropped. For example, 125 gives {0,
	 * 2} and 3725 gives {1, 2}.
	 */
	public static int[] getHourAndMinute(long second) {
		if (second < 60)
			return null;
		else if (second >= 60 && second < 3600) {
			return new int[] { 0, (int) (second / 60) };
		}
		long restHour = second % 3600;
		return new int[] { (int) (second / 3600), (int) (restHour / 60) };
	}
	
	/**
	 * 
	 * @param dicimal
	 * @return <br/>
	 *          key:decimal_part,INTEGER_PART
	 * 			value:the arrays for decimal
	 */
	public static TreeMap<String, int[]> getDicimalPartNumber(float dicimal) {
		// Splits the float's text at the dot and turns each side into a digit array. For example,
		// 12.5f gives INTEGER_PART {1, 2} and DECIMAL_PART {5}.
		String dicimalInString = "" + dicimal;
		if (dicimalInString == null) {
			return null;
		}
		TreeMap<String, int[]> map = null;
		String[] divideArrays = dicimalInString.split("\\.");
		if (divideArrays == null) {
			return null;
		}
		String number1 = divideArrays[0];
		String number2 = divideArrays[1];
		map = new TreeMap<String, int[]>();
		map.put(INTEGER_PART, getEachNumberForInteger(number1));
		map.put(DECIMAL_PART, getEachNumberForInteger(number2));
		return map;
	}

	public static int[] getEachNumberForInteger(int number) {
		String s = "" + number;
		// One array slot per character of the number's decimal text, in order from the most
		// significant digit.
		int[] eachNumbers = new int[s.length()];
		for (int i = 0; i < s.length(); i++) {
			eachNumbers[i] = Character.getNumericValue(s.charAt(i));
		}
		return eachNumbers;
	}

	public static int[] getEachNumberForInteger(String number) {
		int[] eachNumbers = null;
		try {
			// The parse only checks that number is an integer string. On failure the method
			// returns null. Digits are then taken char by char, so leading zeros are kept: "05"
			// gives {0, 5}.
			Integer.parseInt(number);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		eachNumbers = new int[number.length()];
		for (int i = 0; i < number.length(); i++) {
			eachNumbers[i] = Character.getNumericValue(number.charAt(i));
		}
		return eachNumbers;
	}
	
	/**
     * 解析配速
     * @param timePerKilometre 每公里经过的时间 单位是秒
     * @return
     */
	public static String parsePeisu(int timePerKilometre)
	{
		// Turns seconds per kilometre into minutes'seconds". For example, 330 gives 05'30" and 45
		// gives 00'45". Minutes above 99 print with more digits.
		if(timePerKilometre < 60)
			return "00'"+df.format(timePerKilometre%60)+"\"";
		else
			return df.format(timePerKilometre/60)+"'"+df.format(timePerKilometre%60)+"\"";
			
	}
	
	/**
	 * 根据开始时间和结束时间返回时间段内的时间集合
	 * 
	 * @param beginDate
	 * @param endDate
	 * @return 返回时间段内的时间集合
	 */
	public static List<Date> getDatesBetweenTwoDate(Date beginDate, Date endDate) {
		// beginDate is always first and endDate always last. Between them come one-day steps from
		// beginDate that fall strictly before endDate, each keeping beginDate's time of day. Equal
		// dates yield two entries. For example, day 1 00:00 to day 3 12:00 gives day 1, day 2
		// 00:00, day 3 00:00 and day 3 12:00.
		List<Date> lDate = new ArrayList<Date>();
		lDate.add(beginDate);// 把开始时间加入集合
		Calendar cal = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		cal.setTime(beginDate);
		boolean bContinue = true;
		while (bContinue) {
			// 根据日历的规则，为给定的日历字段添加或减去指定的时间量
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// 测试此日期是否在指定日期之后
			if (endDate.after(cal.getTime())) {
				lDate.add(cal.getTime());
			} else {
				break;
			}
		}
		lDate.add(endDate);// 把结束时间加入集合
		return lDate;
	}

	public static List<String> getDatesBetweenTwoDate(String beginDate,
			String endDate) throws ParseException {
		// Both strings must match yyyy年MM月dd日 in the default zone, or ParseException is thrown.
		// The end string is re-parsed on every step, and the original strings are returned
		// unchanged at both ends.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		List<String> lDate2s_list = new ArrayList<String>();
		lDate2s_list.add(beginDate);

		Calendar cal = Calendar.getInstance();
		// 使用给定的 Date 设置此 Calendar 的时间
		cal.setTime(format.parse(beginDate));
		boolean bContinue = true;
		while (bContinue) {
			// 根据日历的规则，为给定的日历字段添加或减去指定的时间量
			cal.add(Calendar.DAY_OF_MONTH, 1);
			// 测试此日期是否在指定日期之后
			if (format.parse(endDate).after(cal.getTime())) {
				lDate2s_list.add(format.format(cal.getTime()));
			} else {
				break;
			}
		}
		lDate2s_list.add(endDate);// 把结束时间加入集合
		return lDate2s_list;
	}

	public static String getTimeFromMillisecondsSimpleOther(long mills) {

		// Default locale and zone, unlike the GMT+8 formatter from getDateFormatter.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.getDefault());

		return ft.format(new Date(mills));

	}

	public static String getTimeFromMillisecondsSimple(long mills) {

		SimpleDateFormat ft = new SimpleDateFormat("MM月dd日 HH:mm",
				Locale.getDefault());

		return ft.format(new Date(mills));
	}

	public static String getTimeFromMilliseconds(long mills) {

		Time t0 = new Time();
		Time t1 = new Time();
		t0.setToNow(); // 取得系统时间。
		// t1 is midnight at the start of today and t2 is midnight on January 1 of this year. They
		// set the bounds for the labels chosen below.
		t1.set(0, 0, 0, t0.monthDay, t0.month, t0.year);
		Time t2 = new Time();
		t2.set(0, 0, 0, 1, 0, t0.year);

		SimpleDateFormat ft;
		Date startTime = new Date(mills);
		// Instants before this year get the full year-month-day form.
		if (mills < t2.toMillis(true)) {
			ft = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
		} else {
			Time t = new Time();
			t.set(mills);
			// interval is the number of seconds from mills up to today's midnight. A value of zero
			// or less means today. For example, one hour before midnight gives 3600, which is
			// labelled 昨天, and up to 172800 gives 前天.
			long interval = (t1.toMillis(true) - mills) / ONE_SECOND_TIME;
			if (interval <= 0) { // toady
				ft = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
			} else if (interval <= SECONDS_IN_DAY) { // yestoday
				ft = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());

			} else if (interval <= SECONDS_IN_DAY * 2) { // two days ago
				ft = new SimpleDateFormat("前天 HH:mm", Locale.getDefault());
			} else {
				ft = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
			}
		}
		return ft.format(startTime);
	}

	/**
	 * Holds one formatter per thread, because a SimpleDateFormat keeps mutable state while
	 * parsing. It has no zone set, so it uses the default zone.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	public static SimpleDateFormat getDateFormat() {
		// Created lazily the first time each thread asks for it.
		if (null == DateLocal.get()) {
			DateLocal.set(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA));
		}
		return DateLocal.get();
	}

	public static String getTitleDay(String timesamp) {

		try {

			// Returns the label for -1, 0 or 1. Any other distance returns the input string
			// unchanged, and the result is null only when the text fails to parse.
			switch (JudgmentDay(timesamp)) {
			case YESTERDY:// 昨天
				return "昨天";
			case TODAY:// 今天
				return "今天";

			case TOMORROWDAT:// 明天
				return "明天";
			default:

				return timesamp;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * day must match yyyy年MM月dd日. Across New Year both days move on by one, which keeps their
	 * distance and puts neighbouring days into one year, so December 31 seen on January 1 is
	 * YESTERDY.
	 */
	public static int JudgmentDay(String day) throws ParseException {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));

		Calendar detialCalendar = Calendar.getInstance();
		detialCalendar.setTime(getDateFormat().parse(day)); // 需要的时间
		if (detialCalendar.get(Calendar.YEAR) != thisCalendar.get(Calendar.YEAR)) {
			thisCalendar.add(Calendar.DATE, 1);
			detialCalendar.add(Calendar.DATE, 1);
		}

		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			// Only the distances -1, 0 and 1 match. A larger gap, or years that still differ after
			// the shift, fall through to OTHER_DAY.
			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case YESTERDY:
				return YESTERDY;
			case TODAY:
				return TODAY;
			case TOMORROWDAT: // 只有加一天时才为明天
				return TOMORROWDAT;

			}
		}

		return OTHER_DAY;
	}

	public static boolean IsYesterday(String day) throws ParseException {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));
		// Moving now back one day reduces the check to a same-day comparison, which also works
		// when today is January 1.
		thisCalendar.add(Calendar.DATE, YESTERDY); // 昨天，跨年也在同一年里比较

		Calendar detialCalendar = Calendar.getInstance();
		detialCalendar.setTime(getDateFormat().parse(day)); // 需要的时间

		// Unlike isToday(String), a malformed day propagates as ParseException.
		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case TODAY:
				return true;
			default:
				return false;

			}
		}

		return false;
	}

	// 跟今天对比
	// ---- 是否是今天
	public static boolean isToday(String day) {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));

		Calendar detialCalendar = Calendar.getInstance();
		Date date = null;
		try {
			// A day that fails to parse gives false instead of an exception.
			date = getDateFormat().parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		detialCalendar.setTime(date); // 需要的时间

		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case TODAY:
				return true;
			default:
				return false;

			}
		}

		return false;
	}

	/**
	 * 是否是今天
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isToday(Date date) {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));

		Calendar detialCalendar = Calendar.getInstance();
		detialCalendar.setTime(date); // 需要的时间

		// Only year and day of year are compared, so the time of day in date does not matter.
		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case TODAY:
				return true;
			default:
				return false;

			}
		}

		return false;
	}

	/**
	 * 是不是明天
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isTomorrow(Date date) {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));
		// Moving now forward one day reduces the check to a same-day comparison, so December 31
		// against January 1 is compared within the new year.
		thisCalendar.add(Calendar.DATE, TOMORROWDAT); // 明天，跨年也在同一年里比较

		Calendar detialCalendar = Calendar.getInstance();
		detialCalendar.setTime(date); // 需要的时间

		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case TODAY:
				return true;
			default:
				return false;

			}
		}

		return false;
	}

	// ---- 是否是明天
	public static boolean isTomorrow(String day) {

		Calendar thisCalendar = Calendar.getInstance();// 当前时间
		thisCalendar.setTime(new Date(System.currentTimeMillis()));
		thisCalendar.add(Calendar.DATE, TOMORROWDAT); // 明天，跨年也在同一年里比较

		Calendar detialCalendar = Calendar.getInstance();
		Date date = null;
		try {
			// A day that fails to parse gives false instead of an exception.
			date = getDateFormat().parse(day);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		detialCalendar.setTime(date); // 需要的时间

		if (detialCalendar.get(Calendar.YEAR) == thisCalendar
				.get(Calendar.YEAR)) {

			switch (detialCalendar.get(Calendar.DAY_OF_YEAR)
					- thisCalendar.get(Calendar.DAY_OF_YEAR)) {
			case TODAY:
				return true;
			default:
				return false;

			}
		}

		return false;
	}

	/**
	 * 判断是否是一天
	 * 
	 * @param ms1
	 * @param ms2
	 * @return
	 */
	public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
		// Instants a full day or more apart are rejected first. Otherwise both are mapped to local
		// day numbers and compared, so 23:00 and 01:00 the next day are less than a day apart but
		// give different day numbers.
		final long interval = ms1 - ms2;
		return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY
				&& toDay(ms1) == toDay(ms2);

	}

	private static long toDay(long millis) {
		// Adding the default zone's offset at that instant before dividing counts local days
		// rather than UTC days. In a +8 zone, for example, an instant at 20:00 UTC is counted on
		// the next day.
		return (millis + TimeZone.getDefault().getOffset(millis))
				/ MILLIS_IN_DAY;

	}

	/**
	 * 当前时间是否处在开始和结束时间之间
	 * 
	 * @param nowTime
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static boolean isEffectiveDate(Date nowTime, Date beginTime,
			Date endTime) {
		// The endpoints are inclusive only on exact millisecond equality. Otherwise nowTime must
		// lie strictly after beginTime and strictly before endTime.
		if (nowTime.getTime() == beginTime.getTime()
				|| nowTime.getTime() == endTime.getTime()) {
			return true;
		}

		Calendar date = Calendar.getInstance();
		date.setTime(nowTime);

		Calendar begin = Calendar.getInstance();
		begin.setTime(beginTime);

		Calendar end = Calendar.getInstance();
		end.setTime(endTime);

		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}

}
