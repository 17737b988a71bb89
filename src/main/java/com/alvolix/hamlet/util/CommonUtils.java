package com.alvolix.hamlet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具: 时间格式化、电话号码处理、富文本、软键盘
 */
public class CommonUtils {

	/** 回复中昵称的颜色 */
	private static final int NICKNAME_COLOR = 0xFF4A7EBB;
	/** " 回复 " 的颜色 */
	private static final int REPLY_COLOR = 0xFF999999;

	/** 是否为可调试(debug)版本 */
	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** 手机号: 1 开头的 11 位数字 */
	public static boolean isPhone(String mobile) {
		return Pattern.matches("^1\\d{10}$", mobile);
	}

	/** 隐藏软键盘 */
	public static void hideVirtualKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 毫秒转日期, e.g. "2015-03-07"
	 */
	public static String getTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * 毫秒转日期时间, e.g. "2015-03-07 14:05"
	 */
	public static String getYYYYMMDDHHmm(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * 根据出生日期计算周岁; month is 1-12. The age goes up on the birthday itself.
	 */
	public static int getAge(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - year;
		int nowMonth = now.get(Calendar.MONTH) + 1;
		int nowDay = now.get(Calendar.DAY_OF_MONTH);
		if (nowMonth < month || (nowMonth == month && nowDay < day)) {
			age--;
		}
		return age;
	}

	/**
	 * 拆分多个电话号码, e.g. "0417-1234567,13800000000" gives two entries. Separators are
	 * commas, semicolons, "、" and "/", in half or full width; blank pieces are dropped.
	 */
	public static String[] phoneArr(String phone) {
		List<String> list = new ArrayList<String>();
		for (String p : phone.split("[,，;；、/]")) {
			if (!TextUtils.isEmpty(p.trim())) {
				list.add(p.trim());
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * 取出号码部分: a label before a colon is dropped ("物业:0417-1234567" gives "0417-1234567")
	 * and full-width digits become ASCII digits.
	 */
	public static String phoneParse(String phone) {
		int index = Math.max(phone.lastIndexOf(':'), phone.lastIndexOf('：'));
		String number = phone.substring(index + 1);
		StringBuilder sb = new StringBuilder();
		for (char c : number.toCharArray()) {
			if (c >= '０' && c <= '９') {
				c = (char) (c - '０' + '0');
			}
			sb.append(c);
		}
		return sb.toString().trim();
	}

	/**
	 * 获取字符串中的数字, e.g. "010-1234 5678" gives "01012345678"
	 */
	public static String getDigit(String args) {
		return Pattern.compile("[^0-9]").matcher(args).replaceAll("").trim();
	}

	/**
	 * 数组拼接为字符串, 以逗号分隔, e.g. {"可乐","面包"} gives "可乐,面包"
	 */
	public static String arrayToString(String[] array) {
		return TextUtils.join(",", array);
	}

	/**
	 * 两段文字, 各自的字号(px)与颜色, e.g. a price in one size followed by its unit "元".
	 */
	public static SpannableString getSpanableSpan(String first, String second, int firstSize,
			int secondSize, int firstColor, int secondColor) {
		SpannableString ss = new SpannableString(first + second);
		int split = first.length();
		ss.setSpan(new AbsoluteSizeSpan(firstSize), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(firstColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(secondSize), split, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(secondColor), split, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 回复样式 "A 回复 B": both names in the nickname colour at nameSize px, the middle text in
	 * grey at middleSize px. Returns null when there is no second name, so the caller shows the
	 * first name alone.
	 */
	public static SpannableString getSpanableSpan(String nickname, String middle, String refnick,
			int nameSize, int middleSize) {
		if (TextUtils.isEmpty(refnick)) {
			return null;
		}
		SpannableString ss = new SpannableString(nickname + middle + refnick);
		int middleStart = nickname.length();
		int refStart = middleStart + middle.length();
		ss.setSpan(new AbsoluteSizeSpan(nameSize), 0, middleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), 0, middleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(middleSize), middleStart, refStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(REPLY_COLOR), middleStart, refStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(nameSize), refStart, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(NICKNAME_COLOR), refStart, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
}
