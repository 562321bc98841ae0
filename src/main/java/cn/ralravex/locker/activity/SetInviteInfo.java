/*
 * InviteFragment's host implements this to receive each displayed InviteInfo.
 */
package cn.ralravex.locker.activity;

import cn.ralravex.locker.model.InviteInfo;

public interface SetInviteInfo {
    void setInviteInfo(InviteInfo info);
}
