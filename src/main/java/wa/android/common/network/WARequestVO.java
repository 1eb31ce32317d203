/*
 * Groups actions by component and serialises them into the request body. After an HTTP 200 it
 * parses the answer back onto the same action objects. BaseActivity calls toJSON, posts the
 * result, then calls readJSON. Any JSONException, for example a missing component, reaches
 * BaseActivity's catch, and the listener gets -1.
 */
package wa.android.common.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the WA server: the actions of each component. On the wire it is
 * {componentId: [{actiontype, paramlist}]}, and the answer is
 * {componentId: [{flag, responselist: [{returnvalue: [...]}]}]}, one entry per action.
 */
public class WARequestVO {
	/**
	 * Component order and each list's action order are kept; readJSON pairs action i of a
	 * component with entry i of that component's answer array.
	 */
	private Map<String, List<WAReqActionVO>> actions = new LinkedHashMap<String, List<WAReqActionVO>>();

	public void addWAActionVO(String componentId, WAReqActionVO action) {
		if (!actions.containsKey(componentId)) {
			actions.put(componentId, new ArrayList<WAReqActionVO>());
		}
		actions.get(componentId).add(action);
	}

	/**
	 * Throws when componentId was never added or index is past its actions.
	 */
	public WAReqActionVO getReqActionVO(String componentId, int index) {
		return actions.get(componentId).get(index);
	}

	public String toJSON() throws JSONException {
		JSONObject request = new JSONObject();
		for (Map.Entry<String, List<WAReqActionVO>> component : actions.entrySet()) {
			JSONArray list = new JSONArray();
			for (WAReqActionVO action : component.getValue()) {
				// Each action becomes {actiontype, paramlist}, with its parameters copied into a
				// JSONObject.
				list.put(new JSONObject().put("actiontype", action.actionType).put("paramlist", new JSONObject(action.parList)));
			}
			request.put(component.getKey(), list);
		}
		return request.toString();
	}

	/**
	 * Gives each action the answer that the server sent for it.
	 */
	@SuppressWarnings("unchecked")
	public void readJSON(String json) throws JSONException {
		JSONObject answer = new JSONObject(json);
		for (Map.Entry<String, List<WAReqActionVO>> component : actions.entrySet()) {
			// getJSONArray throws when the answer lacks a component that was sent.
			JSONArray list = answer.getJSONArray(component.getKey());
			for (int i = 0; i < component.getValue().size(); i++) {
				// Answer entries beyond the sent actions are ignored; fewer entries make
				// getJSONObject throw.
				JSONObject result = list.getJSONObject(i);
				WAResActionVO res = new WAResActionVO();
				res.flag = result.getInt("flag");
				// A missing responselist leaves the action with an empty responseList rather than
				// failing.
				JSONArray responses = result.optJSONArray("responselist");
				for (int j = 0; responses != null && j < responses.length(); j++) {
					WAResActionVO.Response response = new WAResActionVO.Response();
					response.returnValue = (List<Object>) toJava(responses.getJSONObject(j).getJSONArray("returnvalue"));
					res.responseList.add(response);
				}
				// Set action by action, so a parse failure part-way leaves earlier actions with
				// answers and later ones with null.
				component.getValue().get(i).resActionVO = res;
			}
		}
	}

	private static Object toJava(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			HashMap<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, toJava(object.get(key)));
			}
			return map;
		}
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toJava(array.get(i)));
			}
			return list;
		}
		// Leaf values become strings, so 150.5 becomes "150.5" and true becomes "true"; JSON null
		// becomes Java null.
		return json == JSONObject.NULL ? null : String.valueOf(json);
	}
}
