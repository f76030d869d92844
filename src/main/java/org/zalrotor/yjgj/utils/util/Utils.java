/*
 * Mixed static helpers: turning an object's fields into a request parameter map, converting dp and
 * sp to pixels, and doing decimal arithmetic through BigDecimal. Installment amounts are built on
 * that arithmetic. The rest converts dates between strings and second timestamps, and turns
 * full-width text into half-width.
 */
package org.zalrotor.yjgj.utils.util;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utils {

	/** 分期时贷款占总价的比例 */
	private static final double LOAN_RATE = 0.8;

	/**
	 * 请求参数：对象(含父类)的每个非空字段，以字段名为键。静态、transient字段和签名本身不参与
	 */
	public static HashMap<String, Object> getValueMap(Object obj) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Walks from the runtime class up through its superclasses. A subclass is visited first
		// and a name already in the map is skipped, so a non-null subclass field hides a
		// superclass field of the same name, while a null one lets the superclass value through.
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				// Synthetic fields, such as an inner class's reference to its outer instance, are
				// skipped.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| "signature".equals(field.getName()) || map.containsKey(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					Object value = field.get(obj);
					if (value != null) {
						map.put(field.getName(), value);
					}
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return map;
	}

	public static int sp2px(Context context, float spValue) {
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 dp at density 2.0 is
		// 20.6, plus 0.5 is 21.1, which casts to 21.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 精确的加减乘除 */
	public static double add(double v1, double v2) {
		// Going through Double.toString uses the shortest decimal text of each double, so add(0.1,
		// 0.2) gives 0.3 rather than 0.30000000000000004.
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** 除法，保留scale位小数(四舍五入) */
	public static double div(double v1, double v2, int scale) {
		// A zero divisor makes BigDecimal throw ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double round(double v, int scale) {
		return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static int convertsToInt(double v) {
		// Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int) v;
	}

	/** 金额文字，两位小数，如 1234.5 -> "1234.50" */
	public static String getBigString(double v) {
		return new BigDecimal(Double.toString(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 分期首付：总价中不贷款的部分 */
	public static double orderPayment(double price, int periods) {
		// With LOAN_RATE at 0.8, a price of 1000 lends 800 and leaves 200.0 as the first payment.
		return round(sub(price, mul(price, LOAN_RATE)), 2);
	}

	/** 每期还款：贷款平均分到各期 */
	public static String orderInstallment(double price, int periods) {
		// For example, a price of 1000 over 12 periods divides 800 by 12 to get 66.67, shown as
		// "66.67". Zero or negative periods give "0.00" and never divide.
		return getBigString(periods > 0 ? div(mul(price, LOAN_RATE), periods, 2) : 0);
	}

	/** 保险分期(4期)的首付 */
	public static double insuranInstallment(double price, int ageDays) {
		return orderPayment(price, 4);
	}

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 明天的日期 yyyy-MM-dd */
	public static String getNextDay() {
		return getNextDay(System.currentTimeMillis());
	}

	public static String getNextDay(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		// Adding to DAY_OF_MONTH carries into the month and the year, so the last day of a month
		// becomes the first day of the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return format("yyyy-MM-dd", calendar.getTimeInMillis());
	}

	/** yyyy-MM-dd 转成秒 */
	public static long getTimeFromString(String date) {
		try {
			// Parses local midnight in the default time zone. SimpleDateFormat is lenient by
			// default, so out-of-range fields roll over instead of failing.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	/** 秒转成 yyyy-MM-dd */
	public static String getTimeFromInt(long seconds) {
		return format("yyyy-MM-dd", seconds * 1000);
	}

	/** 秒转成 yyyy.MM.dd */
	public static String getTimeFromInt1(long seconds) {
		return format("yyyy.MM.dd", seconds * 1000);
	}

	/** 今天零点，单位秒 */
	public static long getTimeForDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis() / 1000;
	}

	/** 全角字符转半角，让TextView按字换行时排版整齐 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
