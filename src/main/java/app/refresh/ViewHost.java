/*
 * One mutable field, so the view to redraw can be swapped after the box is handed over.
 */
package app.refresh;

import android.view.View;

/**
 * Holds the view that RefreshRunnable redraws.
 */
public class ViewHost {

	public View view;
}
