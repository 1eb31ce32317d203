/*
 * Registers a single analysis module, which opens GeneralChartActivity, both in the module list
 * and as the main module, and sets the app id, the drawables for icon, welcome and about screens,
 * and the version.
 */
package wa.android.app.analysis;

import java.util.List;

import wa.android.analysis.AnalysisModule;
import wa.android.analysis.activity.GeneralChartActivity;
import wa.android.common.App;

public class AnalysisApp extends App {
    /**
     * Name of the analysis module.
     */
    public static String MODULE_ANALYSIS = "MODULE_ANALYSIS";

    @Override
    protected void loadModules(List<wa.android.common.Module> moduleList) {
        wa.android.common.Module analysisModule = new AnalysisModule(AnalysisApp.MODULE_ANALYSIS, GeneralChartActivity.class);
        analysisModule.setTitle("销售分析");
        moduleList.add(analysisModule);

        // The instance just added to the list also becomes the main module.
        config.setMainModule(analysisModule);
    }

    @Override
    protected void initConfig() {
        config.setAppId("SPSANA120531D");
        config.setIconResId(R.drawable.icon_destop);
        config.setWelcomeResId(R.drawable.logo);
        config.setAboutResId(R.drawable.logo);
        // The version is passed as an array of integer parts.
        setAppVersion(new int[]{1, 2});
    }

}
