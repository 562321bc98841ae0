/*
 * Prints a whole-valued double without a fractional part: 3.0 gives "3", while 3.5 stays "3.5".
 */
package cn.ralravex.locker.util;

public class NumberFormatUtils
{
  public static String formatNumber(double number)
  {
    int whole = (int)number;
    String text;

    if (whole == number)
      text = "" + whole;
      else
      text = "" + number;

    return text;
  }
}
