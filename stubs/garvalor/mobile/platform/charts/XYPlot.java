/*
 * Stand-in for the chart widget's plot of bar and line charts (a renderer that can't be had
 * here). The stand-in's columns always fit the view; it keeps what is asked of it.
 */
package garvalor.mobile.platform.charts;

public class XYPlot {
	private boolean enableScrolling;

	public void setEnableScrolling(boolean enableScrolling) {
		this.enableScrolling = enableScrolling;
	}
}
