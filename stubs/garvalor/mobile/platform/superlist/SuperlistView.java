/*
 * Stand-in for the table widget, which can't be had here. It shows a header row and one row per
 * data row, each cell in its column's width; a tap on a cell calls onClickAtCell(row, column).
 */
package garvalor.mobile.platform.superlist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SuperlistView extends LinearLayout {
	private List<List<String>> data;
	private SuperListListener listener;

	public SuperlistView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setData(List<SuperListColumn> columns, List<List<String>> data) {
		this.data = data;
		removeAllViews();
		LinearLayout header = new LinearLayout(getContext());
		for (SuperListColumn column : columns) {
			header.addView(cell(column.title, column.width, Color.LTGRAY));
		}
		addView(header);
		for (int row = 0; row < data.size(); row++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int column = 0; column < columns.size(); column++) {
				TextView cell = cell(data.get(row).get(column), columns.get(column).width, Color.WHITE);
				final int r = row, c = column;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onClickAtCell(r, c);
						}
					}
				});
				line.addView(cell);
			}
			addView(line);
		}
	}

	private TextView cell(String text, int width, int color) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setTextColor(color);
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine();
		cell.setPadding(0, 8, 0, 8);
		cell.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		return cell;
	}

	public void setListener(SuperListListener listener) {
		this.listener = listener;
	}

	/**
	 * The rows given to setData.
	 */
	public List<List<String>> getData() {
		return data;
	}
}
