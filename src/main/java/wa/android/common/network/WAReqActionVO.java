package wa.android.common.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One action of a request: its type and parameters, and the server's answer once it came.
 */
public class WAReqActionVO {
	public WAResActionVO resActionVO;
	String actionType;
	Map<String, String> parList = new LinkedHashMap<String, String>();

	public static WAReqActionVO createCommonActionVO(String actionType) {
		WAReqActionVO vo = new WAReqActionVO();
		vo.actionType = actionType;
		return vo;
	}

	public void addPar(String name, String value) {
		parList.put(name, value);
	}
}
