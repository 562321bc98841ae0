package cn.briletia.common.util;

public class LogUtil extends LogUtils {
}
