/*
 * Stand-in for the chart widget's view (a renderer that can't be had here). It draws each point
 * of its series as a plain labelled column whose height follows the value, whatever the chart
 * kind, and with hit testing on, a tap on a column hits that point.
 */
package garvalor.mobile.platform.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import garvalor.mobile.platform.charts.series.SeriesPoint;

public class ChartView extends View {
	private final ChartControl chart = new ChartControl();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnDidSeriesPointHitedListener listener;

	public interface OnDidSeriesPointHitedListener {
		void onDidSeriesPointHited(ChartView chart, SeriesPoint point);
	}

	public ChartView(Context context) {
		super(context);
	}

	public ChartControl getChart() {
		return chart;
	}

	public void setOnDidSeriesPointHitedListener(OnDidSeriesPointHitedListener listener) {
		this.listener = listener;
	}

	public void didSeriesPointHited(SeriesPoint point) {
		if (listener != null) {
			listener.onDidSeriesPointHited(this, point);
		}
	}

	private List<SeriesPoint> points() {
		List<SeriesPoint> points = new ArrayList<SeriesPoint>();
		for (int i = 0; i < chart.getDataSeries().size(); i++) {
			points.addAll(chart.getDataSeries().get(i).getPoints());
		}
		return points;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		List<SeriesPoint> points = points();
		double max = 0;
		for (SeriesPoint point : points) {
			max = Math.max(max, point.getValue());
		}
		float width = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(points.size(), 1);
		float bottom = getHeight() - getPaddingBottom();
		float textSize = Math.max(width / 5, 10);
		float height = bottom - getPaddingTop() - textSize;
		paint.setTextSize(textSize);
		for (int i = 0; i < points.size(); i++) {
			float left = getPaddingLeft() + i * width;
			float top = bottom - (max > 0 ? (float) (points.get(i).getValue() / max) * height : 0);
			paint.setColor(i % 2 == 0 ? Color.rgb(0x4f, 0xa3, 0xe0) : Color.rgb(0xf0, 0xa0, 0x30));
			canvas.drawRect(left + width / 8, top, left + width * 7 / 8, bottom, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(points.get(i).getArgument(), left + width / 8, top - textSize / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<SeriesPoint> points = points();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (!chart.isHitTestEnabled() || points.isEmpty() || width <= 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = (int) ((event.getX() - getPaddingLeft()) * points.size() / width);
			if (index >= 0 && index < points.size()) {
				didSeriesPointHited(points.get(index));
			}
		}
		return true;
	}
}
