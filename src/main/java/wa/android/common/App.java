package wa.android.common;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application of a WA client: when it is created it fills a fresh config and loads the
 * modules, which the launcher then asks for their requests.
 */
public abstract class App extends Application {
	protected AppConfig config;
	private List<Module> moduleList;

	@Override
	public void onCreate() {
		super.onCreate();
		config = new AppConfig();
		initConfig();
		moduleList = new ArrayList<Module>();
		loadModules(moduleList);
	}

	public AppConfig getConfig() {
		return config;
	}

	public List<Module> getModuleList() {
		return moduleList;
	}

	/**
	 * Sets the version that AppConfig.getAPP_VERSION() reports: {1, 2} gives "1.2".
	 */
	protected void setAppVersion(int[] version) {
		StringBuilder text = new StringBuilder();
		for (int part : version) {
			if (text.length() > 0) {
				text.append('.');
			}
			text.append(part);
		}
		AppConfig.APP_VERSION = text.toString();
	}

	protected abstract void loadModules(List<Module> moduleList);

	protected abstract void initConfig();
}
