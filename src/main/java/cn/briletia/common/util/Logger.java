package cn.briletia.common.util;

public class Logger extends LogUtils {
}
