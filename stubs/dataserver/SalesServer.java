/*
 * Stand-in for the app's data server, which can't be had here: a small working replacement on
 * the JDK's HTTP server. It answers each qryDayAnalysis action from the sales rows of a CSV file:
 *   days before today, product line id, name, brand id, name, channel id, name,
 *   sales organisation id, name, customer id, name, count, money
 * keeping the rows of qrydate and of each non-empty id filter, grouped by grouptype (1 product
 * line, 2 brand, 3 channel, 4 organisation, 5 customer). Blank lines and lines starting with #
 * are skipped. Any other action type answers flag 1.
 *
 * Run: mvn -q compile exec:java -Dexec.args="PORT FILE"
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wa.android.constants.CommonServers;

public class SalesServer implements HttpHandler {
	private static final String[] FILTERS = { "productlineid", "brandid", "channeltypeid", "saleorgid", "customerid" };

	private final List<String[]> rows = new ArrayList<String[]>();
	private final HttpServer server;

	public SalesServer(int port, File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split(",", -1));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(CommonServers.SERVER_SERVLET_WA, this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			JSONObject answer = new JSONObject();
			for (Iterator<String> components = request.keys(); components.hasNext();) {
				String component = components.next();
				JSONArray actions = request.getJSONArray(component);
				JSONArray results = new JSONArray();
				for (int i = 0; i < actions.length(); i++) {
					results.put(answer(actions.getJSONObject(i)));
				}
				answer.put(component, results);
			}
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
		} catch (RuntimeException | JSONException e) {
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(400, body.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(JSONObject action) throws JSONException {
		if (!"qryDayAnalysis".equals(action.getString("actiontype"))) {
			return new JSONObject().put("flag", 1).put("desc", "unknown action type");
		}
		JSONObject par = action.getJSONObject("paramlist");
		String[] date = par.getString("qrydate").split("-");
		long daysAgo = ChronoUnit.DAYS.between(LocalDate.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2])), LocalDate.now());
		int group = Integer.parseInt(par.getString("grouptype"));
		// item id -> {name, count, money}, in the order first seen
		Map<String, Object[]> items = new LinkedHashMap<String, Object[]>();
		for (String[] row : rows) {
			boolean kept = Long.parseLong(row[0].trim()) == daysAgo;
			for (int f = 0; f < FILTERS.length; f++) {
				String id = par.optString(FILTERS[f]);
				kept = kept && (id.isEmpty() || id.equals(row[1 + 2 * f]));
			}
			if (kept) {
				Object[] item = items.get(row[2 * group - 1]);
				if (item == null) {
					item = new Object[] { row[2 * group], BigDecimal.ZERO, BigDecimal.ZERO };
					items.put(row[2 * group - 1], item);
				}
				item[1] = ((BigDecimal) item[1]).add(new BigDecimal(row[11].trim()));
				item[2] = ((BigDecimal) item[2]).add(new BigDecimal(row[12].trim()));
			}
		}
		JSONArray saledata = new JSONArray();
		for (Map.Entry<String, Object[]> item : items.entrySet()) {
			saledata.put(new JSONObject().put("itemid", item.getKey()).put("itemname", item.getValue()[0])
					.put("amount", ((BigDecimal) item.getValue()[1]).toPlainString()).put("money", ((BigDecimal) item.getValue()[2]).toPlainString()));
		}
		JSONObject value = new JSONObject().put("saledatalist", new JSONObject().put("saledata", saledata));
		return new JSONObject().put("flag", 0).put("responselist", new JSONArray().put(new JSONObject().put("returnvalue", new JSONArray().put(value))));
	}

	public static void main(String[] args) throws IOException {
		SalesServer server = new SalesServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Sales server on http://localhost:" + server.getPort() + CommonServers.SERVER_SERVLET_WA + ", data from " + args[1]);
	}
}
