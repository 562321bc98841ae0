/*
 * Confirms the size warning: its positive button opens the photo viewer with the path already held
 * in the fragment's wallpaperPath.
 */
package cn.ralravex.locker.activity;

import android.content.DialogInterface;

class WallpaperConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;
    
    WallpaperConfirmListener(final SettingFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.openPhotoViewer();
    }
}
