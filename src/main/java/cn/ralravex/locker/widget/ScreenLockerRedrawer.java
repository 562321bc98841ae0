/*
 * Runnable that invalidates the given ScreenLocker when run, requesting a redraw of that view.
 */
package cn.ralravex.locker.widget;

class ScreenLockerRedrawer implements Runnable {
    
    final ScreenLocker locker;
    
    ScreenLockerRedrawer(ScreenLocker locker) {
        this.locker = locker;
    }
    
    @Override
    public void run() {
        this.locker.invalidate();
    }
}
