/*
 * Static helpers turn prices, ratings and timestamps into display strings and parse timestamp text
 * back into dates. Numbers go through DecimalFormat patterns. Times are either epoch milliseconds
 * formatted in the default time zone, or "yyyy-MM-dd HH:mm:ss" text that is parsed and re-emitted
 * in another layout. Each call builds its own formatter, so calls share no formatter state. The
 * text parsers print a ParseException and fall back to "" or, in dfValue, to the current time
 * instead of throwing.
 */
package com.cynemex.taxicommon.utils;

import cn.finalteam.toolsfinal.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化工具类
 */

public class FormatUtils {

	/**
	 * 金额展示
	 */
	public static String formatPrice(double price) {
		// Always two decimals with thousands grouping and at least one integer digit, e.g.
		// 1234567.891 gives "1,234,567.89" and 0 gives "0.00".
		DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
		return df.format(price);
	}

	/**
	 * 金额展示
	 */
	public static String formatAmount(String price) {
		// At most two decimals and trailing zeros dropped, e.g. "1234.50" gives "1,234.5" and
		// "0.5" gives "0.5". Text that is not a number throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("###,###,###,##0.##");
		return df.format(Double.valueOf(price));
	}

	/**
	 * 评分
	 */
	public static String formatStar(float star) {
		// At most one decimal and no grouping, so 4.0f gives "4" and 4.56f gives "4.6". The
		// pattern has no required integer digit, so values below 1 print without a leading zero,
		// e.g. 0.5f gives ".5".
		DecimalFormat df = new DecimalFormat("#.#");
		return df.format(star);
	}

	/**
	 * 显示时间
	 */
	public static String df(long date) {
		// Month and day with Chinese unit characters, then 24-hour time, in the device's default
		// time zone.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
		return sdf1.format(new Date(date));
	}

	//date转化成成固定格式的字符串
	public static String getDate(Date date) {
		// Formatting is delegated to the library's DateUtils with a slash-separated year/month/day
		// pattern.
		return DateUtils.format(date, "yyyy/MM/dd");
	}

	//返回比较格式的时间
	public static long toDateNumber(long date) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Writing the day as yyyyMMdd digits and reading them back as a long makes a later day a
		// larger number, so days compare with plain numeric operators; hours and minutes are
		// dropped.
		return Long.valueOf(sdf1.format(new Date(date)));
	}

	//获取时间
	public static String dfs(long date) {
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		return sdf1.format(new Date(date));
	}

	/**
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return yyyy/MM/dd
	 */
	public static String dfTime(String date) {
		// "" stays the result when parsing fails. DateFormat.parse only has to match from the
		// start of the text, so trailing characters after the seconds are ignored.
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}


	/**
	 * Same input layout, output layout and failure result as dfTime.
	 */
	public static String dfTimeAu(String date) {
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}


	/**
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return yyyy/MM/dd HH:mm
	 */
	public static String dfTimeChange(String date) {
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @param date 2018-08-23 12:20:11
	 * @return 日加月转换
	 */

	public static String dfTimeD(String date) {
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// Day first and a two-digit year; dfTimeS below produces the same output.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @param date "yyyy-MM-dd HH:mm:ss"
	 * @return "dd/MM/yy"
	 */
	public static String dfTimeS(String date) {
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return "yyyy-MM-dd"
	 */
	public static String dfTimeSS(String date) {
		String s = "";
		// Among the text parsers, only this one checks for null before parsing.
		if (date == null) {
			return "";

		}

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @param date yyyy-MM-dd HH:mm:ss
	 * @return "yyyy-MM-dd HH:mm"
	 */
	public static String dfTimeM(String date) {
		String s = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			s = sdf.format(sdf1.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	public static String dfTimeY(long date) {
		// Zero is treated as "no time" and gives "" instead of the epoch year.
		if (date == 0) {
			return "";
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy", Locale.CHINA);
		return sdf1.format(new Date(date));
	}

	/**
	 * @param date yyyy-MM-dd HH:mm:ss
	 */
	public static Date dfValue(String date) {
		Date parsed;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			parsed = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			// On unparseable text the current moment is returned, so callers cannot tell a bad
			// input from a real current time.
			parsed = new Date();
		}
		return parsed;
	}

}
