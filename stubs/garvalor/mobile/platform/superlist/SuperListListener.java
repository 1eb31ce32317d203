/*
 * Stand-in for the table widget's listener (the widget can't be had here).
 */
package garvalor.mobile.platform.superlist;

public interface SuperListListener {
	void formatCell(int row, int column, SuperListFormattedCell cell);

	void onClickAtCell(int row, int column);

	void sortSuperList(SuperlistView superList, int column, SuperListColumn.UFBISortOrder order);
}
