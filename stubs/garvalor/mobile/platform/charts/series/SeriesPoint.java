/*
 * Stand-in for the chart widget's point (a renderer that can't be had here): an argument and
 * its values.
 */
package garvalor.mobile.platform.charts.series;

public class SeriesPoint {
	private final String argument;
	private final double[] values;

	public SeriesPoint(String argument, double[] values) {
		this.argument = argument;
		this.values = values;
	}

	public String getArgument() {
		return argument;
	}

	/**
	 * The first value, which sets the column's height.
	 */
	public double getValue() {
		return values.length > 0 ? values[0] : 0;
	}
}
