/*
 * Checks identity-card-style numbers and plain digit strings with regular expressions.
 */
package com.torbeno.android.hotshop.util;

public final class Validators {
	public static boolean isIdCardNumber(String no) {
		String regex = "^(\\d{14}|\\d{17})(\\d|[xX])$";
		// Lengths 16 and 17 pass this check but fail the regex, so only 15 or 18 characters match;
		// no must not be null.
		if (no.length() <= 18 && no.length() >= 15) {
			java.util.regex.Pattern redern = java.util.regex.Pattern
					.compile(regex);
			java.util.regex.Matcher needCompare = redern.matcher(no);
			return needCompare.matches();
		} else {
			return false;
		}

	}

	/**
	 * True only for 5 to 40 ASCII digits; null or blank input gives false.
	 */
	public static boolean isDigitsOnly(String no) {

		if (no == null || no.trim().length() == 0) {
			return false;
		}
		String regex = "^[0-9]*$";
		if (no.matches(regex) && no.length() >= 5 && no.length() <= 40) {
			return true;
		} else {
			return false;
		}
	}

}
