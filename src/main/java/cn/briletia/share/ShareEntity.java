/*
 * Collects share content through chained setters, and ShareHandler reads the package-private
 * fields directly. A per-channel map can override the type given to the constructor, and getType
 * resolves which one applies.
 */
package cn.briletia.share;

import java.util.EnumMap;
import java.util.Map;

/**
 * What is shared: a web page card (title, summary, URL, picture) or a picture alone, per channel.
 * The token comes back unchanged in every ShareListener call.
 */
public class ShareEntity {

    public enum Type {
        WEBVIEW, IMAGE
    }

    private final Type type;
    /**
     * EnumMap keyed by channel; a channel without an entry uses the constructor's type.
     */
    private final Map<ShareChannel, Type> customTypes = new EnumMap<ShareChannel, Type>(ShareChannel.class);
    /**
     * Text fields start as "" so the handler's summary-plus-URL text contains no "null" unless a
     * setter passes null.
     */
    String title = "";
    String summary = "";
    String url = "";
    String imageUrl;
    /**
     * 0 means no resource; the handler prefers a non-null imageUrl and uses imageRes only when
     * that is null.
     */
    int imageRes;
    String token;

    public ShareEntity(Type type) {
        this.type = type;
    }

    public ShareEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareEntity setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Shares as the given type on that channel. */
    public ShareEntity setCustomElement(ShareChannel channel, Type type) {
        customTypes.put(channel, type);
        return this;
    }

    public ShareEntity setImageByNetUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareEntity setImageByLocalRes(int drawableRes) {
        this.imageRes = drawableRes;
        return this;
    }

    public ShareEntity setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Example: an entity built as WEBVIEW with setCustomElement(WEIBO, IMAGE) gives IMAGE for
     * WEIBO and WEBVIEW for every other channel.
     */
    Type getType(ShareChannel channel) {
        Type custom = customTypes.get(channel);
        return custom != null ? custom : type;
    }
}
