// Stand-in for the support library's permission helper, which no registry serves under this name.
package android.support.v4.content;

import android.content.Context;

public class a {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
