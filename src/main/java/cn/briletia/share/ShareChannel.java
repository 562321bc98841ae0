/*
 * Share targets, each carrying the package that ShareHandler checks is installed and aims its
 * intent at; a null package makes the handler open a chooser.
 */
package cn.briletia.share;

/**
 * Where a share goes, with the package of the app that takes it; DEFAULT lets the user choose.
 */
public enum ShareChannel {
    DEFAULT(null),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    WEIXIN("com.tencent.mm"),
    FRIEND_CIRCLE("com.tencent.mm"),
    WEIBO("com.sina.weibo");

    private final String packageName;

    ShareChannel(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
