/*
 * Stand-in for the two servers the app calls and that can't be had here: the course API at
 * http://api.example/v2 (XSApplication) and the Polyv video server at http://v2.polyv.net
 * (PolyvService). One small HTTP server on 127.0.0.1:80; stubs/hosts maps both names to this
 * machine. Every answer is computed from stubs/data.json. Tests and the start run it in their
 * own JVM through start(); main() runs it alone.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	public static final String DATA_FILE = "stubs/data.json";
	private static final String API = "http://api.example/v2";

	private static HttpServer server;
	private static JsonObject data;

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on 127.0.0.1:80");
	}

	/** Starts the server once, on the data of stubs/data.json. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	/** The data the answers are computed from; a test may change it to set up a case. */
	public static JsonObject data() {
		return data;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		Object answer;
		Matcher m;
		if (path.equals("/v2/course/open")) {
			answer = page(sorted(data.getAsJsonArray("courses"), query.get("sort")),
					Integer.parseInt(query.get("page")), Integer.parseInt(query.get("per-page")), path);
		} else if (path.equals("/v2/course/open-categories")) {
			answer = data.get("categories");
		} else if (path.equals("/v2/course/recommend-gkk")) {
			answer = recommended();
		} else if ((m = match("/v2/course/open/(\\d+)", path)) != null) {
			answer = course(Integer.parseInt(m.group(1)));
		} else if (path.equals("/v2/course/open-periods")) {
			JsonArray periods = periods(Integer.parseInt(query.get("course_id")));
			answer = page(periods, 1, Math.max(periods.size(), 1), path);
		} else if (match("/v2/version/\\d+", path) != null) {
			JsonObject version = data.getAsJsonObject("version").deepCopy();
			version.addProperty("url", API + "/download/update.apk");
			answer = version;
		} else if (path.equals("/v2/download/update.apk")) {
			answer = data.get("updatePackage").getAsString().getBytes(StandardCharsets.UTF_8);
		} else if ((m = match("/videojson/(\\w+)\\.js", path)) != null) {
			answer = data.getAsJsonObject("videos").get(m.group(1));
		} else if ((m = match("/userjson/(\\w+)\\.js", path)) != null) {
			answer = data.getAsJsonObject("users").get(m.group(1));
		} else {
			answer = null;
		}
		send(exchange, answer);
	}

	private static void send(HttpExchange exchange, Object answer) throws IOException {
		byte[] body;
		int code = 200;
		if (answer == null) {
			code = 404;
			body = "{\"name\":\"Not Found\",\"status\":404}".getBytes(StandardCharsets.UTF_8);
		} else if (answer instanceof byte[]) {
			body = (byte[]) answer;
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		} else {
			body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		}
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Matcher match(String regex, String path) {
		Matcher m = Pattern.compile(regex).matcher(path);
		return m.matches() ? m : null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		return query;
	}

	/** "-field" sorts by that field descending, "field" ascending. */
	private static List<JsonElement> sorted(JsonArray items, String sort) {
		List<JsonElement> list = new ArrayList<>();
		for (JsonElement e : items) {
			list.add(course(e.getAsJsonObject().get("id").getAsInt()));
		}
		if (sort != null) {
			final String field = sort.replaceFirst("^-", "");
			Comparator<JsonElement> byField = Comparator.comparingLong(
					e -> e.getAsJsonObject().get(field).getAsLong());
			list.sort(sort.startsWith("-") ? byField.reversed() : byField);
		}
		return list;
	}

	/** Page P of N as {_items, _links, _meta}. */
	private static JsonObject page(Iterable<JsonElement> all, int page, int perPage, String path) {
		List<JsonElement> list = new ArrayList<>();
		all.forEach(list::add);
		JsonArray items = new JsonArray();
		for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
			items.add(list.get(i));
		}
		JsonObject self = new JsonObject();
		self.addProperty("href", API + path.substring(3) + "?page=" + page);
		JsonObject links = new JsonObject();
		links.add("self", self);
		JsonObject meta = new JsonObject();
		meta.addProperty("totalCount", list.size());
		meta.addProperty("pageCount", (list.size() + perPage - 1) / perPage);
		meta.addProperty("currentPage", page);
		meta.addProperty("perPage", perPage);
		JsonObject result = new JsonObject();
		result.add("_items", items);
		result.add("_links", links);
		result.add("_meta", meta);
		return result;
	}

	/** The course with its latest period, or null for an unknown id. */
	private static JsonObject course(int id) {
		for (JsonElement e : data.getAsJsonArray("courses")) {
			JsonObject course = e.getAsJsonObject();
			if (course.get("id").getAsInt() == id) {
				course = course.deepCopy();
				JsonArray periods = periods(id);
				if (periods.size() > 0) {
					course.add("latestPeriod", periods.get(periods.size() - 1));
				}
				return course;
			}
		}
		return null;
	}

	/** The course's periods in period_order. */
	private static JsonArray periods(int courseId) {
		List<JsonElement> list = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("periods")) {
			if (e.getAsJsonObject().get("course_id").getAsInt() == courseId) {
				list.add(e);
			}
		}
		list.sort(Comparator.comparingInt(e -> e.getAsJsonObject().get("period_order").getAsInt()));
		JsonArray periods = new JsonArray();
		list.forEach(periods::add);
		return periods;
	}

	private static JsonArray recommended() {
		JsonArray result = new JsonArray();
		for (JsonElement id : data.getAsJsonArray("recommended")) {
			JsonObject course = course(id.getAsInt());
			JsonObject item = new JsonObject();
			item.addProperty("course_id", course.get("id").getAsString());
			item.addProperty("course_type", "open");
			item.addProperty("image_url", course.get("thumbUrl").getAsString());
			item.addProperty("title", course.get("name").getAsString());
			result.add(item);
		}
		return result;
	}
}
