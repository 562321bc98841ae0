/*
 * Defines two API environment constants, each overriding toString to return its own display label.
 */
package cn.briletia.common.dialog;

public class AppInfo {

    public enum API {
        DEBUG{
            @Override
            public String toString() {
                return "测试环境";
            }
        },
        RELEASE{
            @Override
            public String toString() {
                return "线上环境";
            }
        }
    }

}
