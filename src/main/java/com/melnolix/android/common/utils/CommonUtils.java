/*
 * Validates a whole string as an optional +86 or 86 prefix, then 1 and ten more digits.
 */
package com.melnolix.android.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	public static boolean checkMobile(String mobile){
		Pattern p = Pattern.compile("(((\\+86)|(86))?(1\\d{10}))");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
}
