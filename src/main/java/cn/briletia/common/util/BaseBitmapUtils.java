package cn.briletia.common.util;

/**
 * Base of the app's bitmap helpers.
 */
public class BaseBitmapUtils {
}
