/*
 * Supplies the WeChat app id and the listener that ShareHandler reports outcomes to.
 */
package cn.briletia.share;

/**
 * The app's share settings.
 */
public abstract class ShareConfig {

    public abstract String getWechatAppId();

    public abstract ShareListener getShareListener();
}
