/*
 * Stand-in for the chart widget's chart kinds (a renderer that can't be had here).
 */
package garvalor.mobile.platform.charts.series;

public enum SeriesViewType {
	Pie, Bar, Line
}
