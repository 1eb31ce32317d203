package wa.android.analysis.data;

/**
 * One item of an analysis level: its name, sales money (value), sales count (amount) and id, as
 * the server sends them.
 */
public class ChartItem {
	public String name;
	public String value;
	public String amount;
	public String itemid;

	/**
	 * Gives each field that the server left out an empty value.
	 */
	public void deNULL() {
		if (name == null) {
			name = "";
		}
		if (value == null) {
			value = "";
		}
		if (amount == null) {
			amount = "";
		}
		if (itemid == null) {
			itemid = "";
		}
	}
}
