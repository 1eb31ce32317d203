/*
 * Stand-in for the table widget's column (the widget can't be had here): its title and width.
 * The stand-in shows every cell as centred text.
 */
package garvalor.mobile.platform.superlist;

public class SuperListColumn {
	final String title;
	final int width;

	public enum UFBIDataType {
		TYPE_STRING
	}

	public enum UFBIAlignment {
		ALIGN_CENTER
	}

	public enum UFBISortOrder {
		ASCENDING, DESCENDING
	}

	public SuperListColumn(String title, UFBIDataType dataType, UFBIAlignment alignment, int width) {
		this.title = title;
		this.width = width;
	}
}
