/*
 * Stand-in for the chart widget's point label options (a renderer that can't be had here). The
 * stand-in labels each column with its argument; it keeps the pattern asked of it.
 */
package garvalor.mobile.platform.charts.series;

public class SeriesPointLabelOptions {
	private String pattern;

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
