/*
 * Stand-in for the cook service (shared/api.md): a small HTTP server on 127.0.0.1 that computes each
 * answer from the request and its data file, cookservice.json. start() points the JVM's proxy
 * settings at it, so the app's URLs stay as the code writes them.
 */
package cookservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class CookServer implements HttpHandler {

	private static final int PAGE_SIZE = 10;
	private final JSONObject data;
	private final HttpServer server;
	/** Every request received, as its URI, oldest first. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private CookServer() throws Exception {
		InputStream in = CookServer.class.getResourceAsStream("cookservice.json");
		data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts the server and sends the JVM's HTTP requests to it. */
	public static CookServer start() throws Exception {
		CookServer cookServer = new CookServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(cookServer.port()));
		return cookServer;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	@Override
	public void handle(HttpExchange exchange) {
		requests.add(exchange.getRequestURI().toString());
		try {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Object answer = answer(exchange.getRequestURI().getPath(), query);
			JSONObject body = new JSONObject();
			if (answer instanceof String) {
				body.put("code", 300).put("error", answer);
			} else {
				body.put("code", 10000).put("data", answer);
			}
			send(exchange, answer == null ? 404 : 200, answer == null ? "" : body.toString());
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e));
		}
	}

	/** The data of an answer, or the error text as a String, or null for an unknown path. */
	private Object answer(String path, Map<String, String> q) throws JSONException {
		if (path.equals("/api/welcome/sets")) {
			return new JSONObject().put("tag", data.getJSONArray("tags"));
		} else if (path.equals("/api/kitchener/search")) {
			return search(q);
		} else if (path.equals("/api/common/bespeak")) {
			JSONObject days = new JSONObject();
			// latest first: a JSON object's keys keep no order, the app sorts them
			for (int i = 7; i >= 1; i--) {
				JSONArray hours = new JSONArray();
				for (int h = 10; h <= 20; h++) {
					hours.put(h);
				}
				days.put(LocalDate.now().plusDays(i).toString(), hours);
			}
			return new JSONObject().put("quick", new JSONObject().put("work_days", days));
		} else if (path.equals("/api/kitchener/detail")) {
			JSONObject cook = find(data.getJSONArray("cooks"), "id", q.get("id"));
			return cook != null ? cook : "没有这位厨师";
		} else if (path.equals("/api/user/login")) {
			JSONObject user = find(data.getJSONArray("users"), "phone", q.get("phone"));
			if (user == null || !user.getString("password").equals(q.get("password"))) {
				return "手机号或密码错误";
			}
			JSONArray addresses = user.getJSONArray("addresses");
			return new JSONObject().put("uid", user.getString("uid"))
					.put("address", addresses.length() > 0 ? addresses.get(0) : JSONObject.NULL);
		} else if (path.equals("/api/address/list")) {
			JSONObject user = find(data.getJSONArray("users"), "uid", q.get("uid"));
			return user != null ? new JSONObject().put("addresses", user.getJSONArray("addresses")) : "请先登录";
		}
		return null;
	}

	private Object search(Map<String, String> q) throws JSONException {
		JSONObject tag = find(data.getJSONArray("tags"), "id", q.get("tag_id"));
		String tagName = tag == null ? null : tag.getString("name");
		int weekday = 0;
		if (q.get("date") != null && q.get("date").length() > 0) {
			try {
				weekday = LocalDateTime.parse(q.get("date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
						.getDayOfWeek().getValue();
			} catch (RuntimeException e) {
				return "时间格式不对";
			}
		}
		String keyword = q.get("keyword");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray cooks = data.getJSONArray("cooks");
		for (int i = 0; i < cooks.length(); i++) {
			JSONObject cook = cooks.getJSONObject(i);
			if ((tagName == null || holds(cook.getJSONArray("tags"), tagName))
					&& (!"1".equals(q.get("status")) || cook.getInt("status") == 1)
					&& !holds(cook.getJSONArray("rest"), String.valueOf(weekday))
					&& (keyword == null || cook.getString("name").contains(keyword))) {
				found.add(cook);
			}
		}
		String[] location = String.valueOf(q.get("location")).split(",");
		if ("3".equals(q.get("order")) && location.length == 2) {
			try {
				final double lng = Double.parseDouble(location[0]);
				final double lat = Double.parseDouble(location[1]);
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(squaredDegrees(a, lng, lat), squaredDegrees(b, lng, lat));
					}
				});
			} catch (NumberFormatException e) {
				// no location: the data file's order
			}
		}
		int page = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
		JSONArray results = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
			results.put(found.get(i));
		}
		return new JSONObject().put("results", results);
	}

	private static double squaredDegrees(JSONObject cook, double lng, double lat) {
		double dLng = cook.optDouble("lng") - lng;
		double dLat = cook.optDouble("lat") - lat;
		return dLng * dLng + dLat * dLat;
	}

	private static boolean holds(JSONArray items, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String body) {
		try {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}
}
