package wa.android.common;

import android.content.Context;

import wa.android.common.network.WARequestVO;

/**
 * A module of the application. Each module adds its actions to the launcher's request, and the
 * main module opens its screen with the answer.
 */
public abstract class Module {
	private String moduleName;
	private Class mainClazz;
	private String title;

	public Module(String moduleName, Class clazz) {
		this.moduleName = moduleName;
		this.mainClazz = clazz;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Class getMainClazz() {
		return mainClazz;
	}

	public abstract void appendRequestVO(WARequestVO warequestvo);

	public abstract void onLoginSuccessfully(WARequestVO warequestvo, Context context);
}
