/*
 * Starts the sales server replacement on a CSV file and builds the app's chart screen through
 * AppDriver. It then prints the screen's title, date, path and each point of its first chart
 * series, with the sales amount text. The server is stopped in a finally block, so a failed cast
 * or lookup still closes its listener.
 */
package wa.android.app.analysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import dataserver.SalesServer;
import garvalor.mobile.platform.charts.ChartView;
import garvalor.mobile.platform.charts.series.SeriesPoint;
import wa.android.analysis.R;
import wa.android.analysis.activity.GeneralChartActivity;

/**
 * The README's start command (mvn -q test -Dtest=RunApp): the server replacement on
 * stubs/dataserver/sales.csv or -Dsales=FILE, then the app from its launcher, and what its chart
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		// The "sales" system property overrides the default path, and a relative path is resolved
		// against the process's working directory.
		SalesServer server = AppDriver.serve(new File(System.getProperty("sales", "stubs/dataserver/sales.csv")));
		try {
			// AppDriver.start has already pointed the app's server setting at this server's port
			// and waited for the launcher to open the chart screen.
			GeneralChartActivity chart = AppDriver.start();
			System.out.println("title:  " + ((TextView) chart.findViewById(R.id.activity_generalchart_title_name)).getText());
			System.out.println("date:   " + ((TextView) chart.findViewById(R.id.activity_generalchart_date)).getText());
			System.out.println("path:   " + ((TextView) chart.findViewById(R.id.activity_generalchart_path)).getText());
			// The chart container's first child is taken as the chart, and anything other than a
			// ChartView there is reported as a day without sales.
			View shown = ((LinearLayout) chart.findViewById(R.id.activity_generalchart_chartview)).getChildAt(0);
			if (shown instanceof ChartView) {
				for (SeriesPoint point : ((ChartView) shown).getChart().getDataSeries().get(0).getPoints()) {
					System.out.println("point:  " + point.getArgument() + " " + point.getValue());
				}
			} else {
				System.out.println("no chart: no sales that day");
			}
			// The whole window is searched for shown text containing the localised SalesAmount
			// string; when none is found, the amount line prints empty.
			TextView amount = AppDriver.findText(chart.getWindow().getDecorView(), chart.getString(R.string.SalesAmount));
			System.out.println("amount: " + (amount == null ? "" : amount.getText()));
		} finally {
			server.stop();
		}
	}
}
