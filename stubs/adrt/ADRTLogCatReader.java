// Stand-in for the debugging bridge of the IDE the app was written in; that host is not here, so it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String ide) {
	}
}
