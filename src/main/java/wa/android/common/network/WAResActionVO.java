package wa.android.common.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to one action: flag 0 for success, and the returned values.
 */
public class WAResActionVO {
	public int flag;
	public List<Response> responseList = new ArrayList<Response>();

	public static class Response {
		/**
		 * JSON objects arrive as HashMap, arrays as ArrayList and everything else as String.
		 */
		public List<Object> returnValue = new ArrayList<Object>();
	}
}
