/*
 * Keeps the process's current manager in a static field that every constructor overwrites, and
 * hands out ShareHandlers that it tracks per activity until release.
 */
package cn.briletia.share;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The process's share manager. The last one built is the one getInstance returns, so an app's own
 * subclass built at start serves every caller with its settings.
 */
public class ShareManager {

    private static ShareManager current;

    final List<ShareHandler> handlers = new ArrayList<ShareHandler>();

    /**
     * Protected so subclasses can override getShareConfig; since the constructor sets current,
     * building one replaces whatever getInstance returned before.
     */
    protected ShareManager() {
        current = this;
    }

    /**
     * The context is unused; with no manager built yet, a plain one whose config is null is
     * created.
     */
    public static synchronized ShareManager getInstance(Context context) {
        if (current == null) {
            new ShareManager();
        }
        return current;
    }

    /** The app's settings; none by default. */
    public ShareConfig getShareConfig() {
        return null;
    }

    public ShareHandler getHandler(Activity activity, ShareChannel channel) {
        ShareHandler handler = new ShareHandler(this, activity, channel);
        // The list is locked for every add and removal, so getHandler and release can run on
        // different threads.
        synchronized (handlers) {
            handlers.add(handler);
        }
        return handler;
    }

    /** Drops the handlers bound to the activity. */
    public void release(Activity activity) {
        synchronized (handlers) {
            for (Iterator<ShareHandler> it = handlers.iterator(); it.hasNext(); ) {
                // Identity comparison, so only handlers made with this exact activity object are
                // removed.
                if (it.next().activity == activity) {
                    it.remove();
                }
            }
        }
    }
}
