/*
 * Stand-in for the chart widget's series (a renderer that can't be had here): a named list of
 * points of one chart kind.
 */
package garvalor.mobile.platform.charts.series;

import java.util.ArrayList;
import java.util.List;

public class Series {
	private final List<SeriesPoint> points = new ArrayList<SeriesPoint>();
	private final SeriesPointLabelOptions pointLabelOptions = new SeriesPointLabelOptions();
	private boolean showInLegend;

	/**
	 * The stand-in draws every kind alike, so neither the name nor the kind is kept.
	 */
	public Series(String name, SeriesViewType viewType) {
	}

	public void setShowInLegend(boolean showInLegend) {
		this.showInLegend = showInLegend;
	}

	public SeriesPointLabelOptions getPointLabelOptions() {
		return pointLabelOptions;
	}

	public List<SeriesPoint> getPoints() {
		return points;
	}
}
