/*
 * Abstract: subclasses implement runRequest with a task id and a type, and only subclasses can
 * construct it.
 */
package cn.briletia.common.share;

import cn.briletia.share.ShareManager;

/**
 * An app's share manager: the library's, plus reporting a completed share to the app's server.
 */
public abstract class BaseShareManager extends ShareManager {

    protected BaseShareManager() {
    }

    protected abstract void runRequest(String taskId, int type);
}
