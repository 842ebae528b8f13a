/*
 * Tests strings against number patterns held in shared static Matcher fields. Each call resets a
 * matcher to the input, and matches() must cover the whole string.
 */
package com.melnolix.android.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
	
	/** 浮点数 */
	public static final Matcher mFloatingPointNumberMatcher = Pattern
			.compile(
					"[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|-([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)",
					Pattern.CASE_INSENSITIVE).matcher("");
	
	/**
	 * 整数
	 */
	public static final Matcher mIntegerMatcher = Pattern.compile(
			"[1-9]\\d*|-[1-9]\\d*|0", Pattern.CASE_INSENSITIVE).matcher("");
	
	/**
	 * 正浮点数或正整数
	 */
	public static final Matcher mPositiveFloatingPointNumberOrPositiveIntegerMatcher = Pattern
			.compile("[0-9]\\d*\\.\\d*|0\\.\\d*[0-9]\\d*|[0-9]\\d*",
					Pattern.CASE_INSENSITIVE).matcher("");
	
	/**
	 * 是否浮点数或整数
	 */
	public static Boolean isNumber(String n) {
		Boolean iflag = false;
		if (!TextUtils.isEmpty(n)) {
			// The integer pattern is tried first: '0', '12' and '-3' match, but '007' and '-0' do
			// not. Otherwise decimals such as '1.' or '-0.5' match, while '0.0' does not.
			if (mIntegerMatcher.reset(n).matches()) {
				iflag = true;
			} else if (mFloatingPointNumberMatcher.reset(n).matches()) {
				iflag = true;
			}
		}
		return iflag;
	}
	
	/**
	 * 是否正浮点数或正整数
	 */
	public static Boolean isPositiveNumber(String n) {
		Boolean iflag = false;
		if (!TextUtils.isEmpty(n)) {
			// Leading zeros and zero are accepted, so '0', '007', '0.0' and '5.' all match. A
			// minus sign never matches.
			if(mPositiveFloatingPointNumberOrPositiveIntegerMatcher.reset(n).matches()){
				iflag = true;
			}
		}
		return iflag;
	}
}
