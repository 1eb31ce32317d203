/*
 * Stand-in for the chart widget's legend (a renderer that can't be had here). The stand-in
 * draws no legend; it keeps what is asked of it.
 */
package garvalor.mobile.platform.charts;

public class Legend {
	private boolean textVisible = true;
	private boolean markerVisible = true;

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}

	public void setMarkerVisible(boolean markerVisible) {
		this.markerVisible = markerVisible;
	}
}
