/*
 * Drives the app under Robolectric against a SalesServer loaded with fixed rows. A normal start
 * reaches the chart screen, a renamed query action reaches it flagged noData, an unreachable
 * server sends the user to settings and back, and the home page inflates. Each test stores its
 * server in a field so that the @After hook can stop it. That hook also restores the static action
 * name that one test changes.
 */
package wa.android.app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import dataserver.SalesServer;
import wa.android.analysis.R;
import wa.android.analysis.activity.GeneralChartActivity;
import wa.android.analysis.activity.HomePageActivity;
import wa.android.analysis.constants.ActionTypes;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Two rows fall one day ago (家电 300, 数码 150.5) and one falls two days ago, which a one-day-ago
	 * query must drop; the shared channel, organisation and customer leave product line as the
	 * only split.
	 */
	private static final String[] SALES = { AppDriver.row(1, "家电", "海风", "直营", "华北", "甲", "3", "300"),
			AppDriver.row(1, "数码", "星河", "直营", "华北", "甲", "2", "150.5"), AppDriver.row(2, "厨具", "禾田", "直营", "华北", "甲", "1", "99") };

	private SalesServer server;

	@After
	public void stopServer() {
		// The action name is a static field, so without this reset the rename in aRefusedStart
		// would still hold for any test run after it.
		ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS = "qryDayAnalysis";
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void launcherOpensTheChartScreenWithYesterdaysSales() throws Exception {
		server = AppDriver.serve(SALES);
		GeneralChartActivity chart = AppDriver.start();
		assertEquals("当前位置:产品线", ((TextView) chart.findViewById(R.id.activity_generalchart_path)).getText().toString());
		// The 家电 row's money of 300 is expected to be shown with two decimals after its name.
		assertEquals("家电销售金额300.00", AppDriver.findText(chart.getWindow().getDecorView(), "销售金额").getText().toString());
		assertEquals(View.GONE, chart.findViewById(R.id.activity_generalchart_nodata).getVisibility());
	}

	@Test
	public void aRefusedStartOpensTheChartScreenWithoutData() throws Exception {
		server = AppDriver.serve(SALES);
		// With this name the server answers flag 1 (unknown action type), and the launcher is
		// expected to still open the chart screen, marked noData.
		ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS = "qryNothing";
		Intent intent = AppDriver.launch();
		assertTrue(intent.getBooleanExtra("noData", false));
		GeneralChartActivity chart = Robolectric.buildActivity(GeneralChartActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, chart.findViewById(R.id.activity_generalchart_nodata).getVisibility());
	}

	@Test
	public void anUnreachableServerIsSetInTheSettingsAndTriedAgain() throws Exception {
		// Starting and stopping a server leaves the app's address on a now-closed port, so the
		// launcher's first request fails; the second server's port is not yet known to the app.
		AppDriver.serve(SALES).stop();
		server = new SalesServer(0, AppDriver.data(SALES));
		ActivityController<LoginActivity> launcher = Robolectric.buildActivity(LoginActivity.class).setup();
		Intent settings = AppDriver.opened(launcher.get());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法连接服务器(-1)"));
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
		// The settings form is read by position, with child 1 as the address field and child 2 as
		// the save button, so reordering that layout breaks this test.
		ViewGroup form = (ViewGroup) ((ViewGroup) setting.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(1)).setText("http://localhost:" + server.getPort());
		((Button) form.getChildAt(2)).performClick();
		assertTrue(setting.isFinishing());

		// Pausing and resuming the launcher makes it retry with the address saved in the settings.
		launcher.pause().resume();
		Intent chart = AppDriver.opened(launcher.get());
		assertEquals(GeneralChartActivity.class.getName(), chart.getComponent().getClassName());
		assertTrue(launcher.get().isFinishing());
	}

	@Test
	public void homePageOpensWithItsLayout() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// This only checks that the content view holds a single root view, that is, the layout was
		// set.
		assertEquals(1, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
	}
}
