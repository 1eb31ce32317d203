package wa.android.constants;

import android.content.Context;

/**
 * Where the WA server is: the address kept by SettingActivity, and the path it answers on.
 */
public class CommonServers {
	public static final String SERVER_SERVLET_WA = "/servlet/wa";

	/**
	 * This machine, on the port that the README starts the server replacement on.
	 */
	private static final String DEFAULT_ADDRESS = "http://localhost:8088";
	private static final String PREFERENCES = "server";
	private static final String ADDRESS = "address";

	public static String getServerAddress(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(ADDRESS, DEFAULT_ADDRESS);
	}

	public static void setServerAddress(Context context, String address) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(ADDRESS, address).commit();
	}
}
