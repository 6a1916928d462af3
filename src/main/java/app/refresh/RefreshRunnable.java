/*
 * Runnable that, when run, invalidates the view held by the given ViewHost so that the view is
 * redrawn.
 */
package app.refresh;

public class RefreshRunnable implements Runnable {

	public final ViewHost host;

	public RefreshRunnable(ViewHost instance) {
		host = instance;
	}

	@Override
	public void run() {
		host.view.invalidate();
	}
}
