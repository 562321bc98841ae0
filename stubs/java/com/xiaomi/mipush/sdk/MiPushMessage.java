/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves: a pushed
 * message, as PushMessageReceiver hands it to the app.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int passThrough;
    private final String title;
    private final String description;
    private final String content;
    private final Map<String, String> extra;
    private final int notifyId;

    /**
     * passThrough 1 asks the app to post the notification itself.
     */
    public MiPushMessage(int passThrough, String title, String description, String content,
                         Map<String, String> extra, int notifyId) {
        this.passThrough = passThrough;
        this.title = title;
        this.description = description;
        this.content = content;
        this.extra = extra;
        this.notifyId = notifyId;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{passThrough=" + passThrough + ", title=" + title + ", description=" + description
                + ", content=" + content + ", extra=" + extra + ", notifyId=" + notifyId + "}";
    }
}
