// Stand-in for the support library's menu item helper, which no registry serves under this name.
package android.support.v4.view;

import android.view.MenuItem;

public class g {
	/** Ends the item's loading state. */
	public static void a(MenuItem item) {
		item.collapseActionView();
	}

	/** Shows the item's loading state. */
	public static void b(MenuItem item) {
		item.expandActionView();
	}
}
