/*
 * Stand-in for the chart widget's model (a renderer that can't be had here): the series that
 * ChartView draws, its legend and its plot.
 */
package garvalor.mobile.platform.charts;

import java.util.ArrayList;
import java.util.List;

import garvalor.mobile.platform.charts.series.Series;

public class ChartControl {
	private final List<Series> dataSeries = new ArrayList<Series>();
	private final Legend legend = new Legend();
	private final XYPlot plot = new XYPlot();
	private boolean hitTestEnabled;

	public void setHitTestEnabled(boolean hitTestEnabled) {
		this.hitTestEnabled = hitTestEnabled;
	}

	boolean isHitTestEnabled() {
		return hitTestEnabled;
	}

	public List<Series> getDataSeries() {
		return dataSeries;
	}

	public Legend getLegend() {
		return legend;
	}

	public XYPlot getPlot() {
		return plot;
	}
}
