/*
 * Runnable that asks the given LoadView to redraw by invalidating it when run.
 */
package cn.ralravex.locker.widget;

class LoadViewRedrawer implements Runnable {
	final LoadView loadView;
	
	LoadViewRedrawer(LoadView loadView) {
		this.loadView = loadView;
	}
	
	@Override
	public void run() {
		loadView.invalidate();
	}
}
