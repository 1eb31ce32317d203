package wa.android.app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dataserver.SalesServer;
import wa.android.analysis.R;
import wa.android.analysis.activity.GeneralChartActivity;
import wa.android.analysis.activity.HomePageActivity;
import wa.android.common.activity.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheChartScreenWithYesterdaysSales() throws Exception {
		SalesServer server = AppDriver.serve(AppDriver.row(1, "家电", "海风", "直营", "华北", "甲", "3", "300"),
				AppDriver.row(1, "数码", "星河", "直营", "华北", "甲", "2", "150.5"),
				AppDriver.row(2, "厨具", "禾田", "直营", "华北", "甲", "1", "99"));
		try {
			GeneralChartActivity chart = AppDriver.start();
			assertEquals("当前位置:产品线", ((TextView) chart.findViewById(R.id.activity_generalchart_path)).getText().toString());
			assertTrue(AppDriver.findText(chart.getWindow().getDecorView(), "家电销售金额300.00") != null);
		} finally {
			server.stop();
		}
	}

	@Test
	public void homePageOpens() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertTrue(home.findViewById(android.R.id.content) != null);
	}
}
