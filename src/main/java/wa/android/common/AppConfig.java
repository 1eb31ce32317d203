/*
 * Holds the settings that App.onCreate fills through initConfig and loadModules. LoginActivity
 * later reads the welcome image and the main module from it.
 */
package wa.android.common;

/**
 * The application's settings, filled by App.initConfig and loadModules.
 */
public class AppConfig {
	/**
	 * Static and package-private, so App.setAppVersion writes one value that every AppConfig
	 * instance shares.
	 */
	static String APP_VERSION = "";

	private String appId;
	private int iconResId;
	private int welcomeResId;
	private int aboutResId;
	private Module mainModule;

	public static String getAPP_VERSION() {
		return APP_VERSION;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getWelcomeResId() {
		return welcomeResId;
	}

	public void setWelcomeResId(int welcomeResId) {
		this.welcomeResId = welcomeResId;
	}

	public void setAboutResId(int aboutResId) {
		this.aboutResId = aboutResId;
	}

	public Module getMainModule() {
		return mainModule;
	}

	/**
	 * LoginActivity calls getMainModule().onLoginSuccessfully once the request succeeds, so this
	 * must be set before then.
	 */
	public void setMainModule(Module mainModule) {
		this.mainModule = mainModule;
	}
}
