/*
 * Small string checks for emptiness and for the mobile number format.
 */
package cn.briletia.common.util;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Anchored and used with matches(), so a 1 followed by ten digits passes while twelve digits,
     * a leading + or inner spaces fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /**
     * True for null and for "" only; blanks count as text.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }
}
