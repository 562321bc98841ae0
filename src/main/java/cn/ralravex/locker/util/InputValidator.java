package cn.ralravex.locker.util;

import java.util.regex.Pattern;

import cn.briletia.common.util.StringUtils;

public class InputValidator extends StringUtils {
	public static boolean isValidPassword(String t) {
		// Accepts 6 to 16 ASCII letters or digits. "abc123" passes, while "abc12" and "abc 123"
		// fail.
		if (Pattern.matches("^[a-zA-Z0-9]{6,16}$", t)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An Alipay account is a mobile number or an e-mail address; this checks the number form.
	 */
	public static boolean isValidAccount(String account) {
		return isPhoneNumber(account);
	}

	public static boolean isValidEmail(String email) {
		// Requires only at least one character on each side of an '@'.
		if (Pattern.matches("^(.)+@(.)+$", email)) {
			return true;
		} else {
			return false;
		}
	}
}
