// Stand-in for the app's remote service: its stored data (tables of JSON rows from a seed file) and query helpers.
package standin.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Store {
	static final ObjectMapper M = new ObjectMapper();
	static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

	private final Map<String, List<ObjectNode>> tables = new HashMap<String, List<ObjectNode>>();
	/** Stored files by URL path ("/upload/img/1.jpg"), served for any host. */
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private int nextId = 900001;

	/**
	 * Seed: a JSON object of tables (arrays of rows) plus "files" (path to base64). Text values "@-3" and
	 * "@-3 07:30" are dates relative to today (3 days ago); account passwords are plain and stored as MD5.
	 */
	Store(InputStream seed) throws IOException {
		Iterator<Map.Entry<String, JsonNode>> it = M.readTree(seed).fields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> e = it.next();
			if (e.getValue().isArray()) {
				for (JsonNode row : e.getValue()) {
					t(e.getKey()).add(resolveDates((ObjectNode) row));
				}
			} else {
				Iterator<Map.Entry<String, JsonNode>> f = e.getValue().fields();
				while (f.hasNext()) {
					Map.Entry<String, JsonNode> file = f.next();
					files.put(file.getKey(), Base64.getMimeDecoder().decode(file.getValue().asText()));
				}
			}
		}
		for (ObjectNode a : t("accounts")) {
			a.put("password", md5(a.path("password").asText()));
		}
		for (ObjectNode r : t("records")) {
			if (!r.has("id")) {
				r.put("id", id());
			}
			if ("urine".equals(r.path("kind").asText())) {
				r.put("urineRecordId", r.path("id").asInt());
			}
		}
	}

	private static ObjectNode resolveDates(ObjectNode row) {
		Iterator<Map.Entry<String, JsonNode>> it = row.fields();
		while (it.hasNext()) {
			Map.Entry<String, JsonNode> f = it.next();
			String v = f.getValue().asText();
			if (f.getValue().isTextual() && v.startsWith("@")) {
				String[] part = v.substring(1).split(" ");
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(part[0]));
				String day = fmt(c.getTime(), "yyyy-MM-dd");
				row.put(f.getKey(), part.length == 1 ? day : day + " " + part[1] + (part[1].length() == 5 ? ":00" : ""));
			}
		}
		return row;
	}

	final List<ObjectNode> t(String table) {
		List<ObjectNode> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<ObjectNode>();
			tables.put(table, rows);
		}
		return rows;
	}

	/** Rows whose fields equal the given texts (key, value, key, value...); a null value matches nothing. */
	final List<ObjectNode> rows(String table, String... kv) {
		List<ObjectNode> out = new ArrayList<ObjectNode>();
		for (ObjectNode r : t(table)) {
			boolean ok = true;
			for (int i = 0; i < kv.length; i += 2) {
				ok &= eq(r, kv[i], kv[i + 1]);
			}
			if (ok) {
				out.add(r);
			}
		}
		return out;
	}

	final ObjectNode row(String table, String... kv) {
		List<ObjectNode> r = rows(table, kv);
		return r.isEmpty() ? null : r.get(0);
	}

	final String id() {
		return String.valueOf(nextId++);
	}

	static boolean eq(JsonNode r, String key, String value) {
		return value != null && r.has(key) && value.equals(r.get(key).asText());
	}

	/** An optional filter: passes when the value is not given. */
	static boolean opt(JsonNode r, String key, String value) {
		return empty(value) || eq(r, key, value);
	}

	/** A request parameter as text, null when missing or JSON null. */
	static String s(JsonNode p, String key) {
		JsonNode v = p.get(key);
		return v == null || v.isNull() ? null : v.asText();
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static String or(String v, String fallback) {
		return empty(v) ? fallback : v;
	}

	/** A JSON object from key, value pairs; null values are left out. */
	static ObjectNode obj(Object... kv) {
		ObjectNode o = M.createObjectNode();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.set((String) kv[i], M.valueToTree(kv[i + 1]));
			}
		}
		return o;
	}

	/** Copies the given fields that the source has. */
	static ObjectNode pick(JsonNode src, String... keys) {
		ObjectNode o = M.createObjectNode();
		for (String k : keys) {
			if (src.has(k)) {
				o.set(k, src.get(k));
			}
		}
		return o;
	}

	/** Copies the given request parameters that are not null into the row. */
	static void copy(JsonNode p, ObjectNode row, String... keys) {
		for (String k : keys) {
			if (s(p, k) != null) {
				row.put(k, s(p, k));
			}
		}
	}

	static String json(Object o) {
		try {
			return M.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rows as a JSON array, or the code when there are none. */
	static String list(List<ObjectNode> rows, String whenEmpty) {
		return rows.isEmpty() ? whenEmpty : json(rows);
	}

	/** One page (1-based "page", "pageSize"), or all rows when not asked for pages. */
	static <T> List<T> page(List<T> rows, JsonNode p) {
		if (empty(s(p, "page")) || empty(s(p, "pageSize"))) {
			return rows;
		}
		int size = Integer.parseInt(s(p, "pageSize"));
		int from = Math.min(rows.size(), (Integer.parseInt(s(p, "page")) - 1) * size);
		return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	static List<ObjectNode> sort(List<ObjectNode> rows, final String key, final boolean newestFirst) {
		Collections.sort(rows, new Comparator<ObjectNode>() {
			@Override
			public int compare(ObjectNode a, ObjectNode b) {
				int c = a.path(key).asText().compareTo(b.path(key).asText());
				return newestFirst ? -c : c;
			}
		});
		return rows;
	}

	/** Whether the date part of a time lies within the optional bounds (yyyy-MM-dd). */
	static boolean inRange(String time, String start, String end) {
		String day = day(time);
		return (empty(start) || day.compareTo(day(start)) >= 0) && (empty(end) || day.compareTo(day(end)) <= 0);
	}

	static String day(String time) {
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	static String now() {
		return fmt(new Date(), YMDHMS);
	}

	static String fmt(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void log(String format, Object... args) {
		System.out.println("[standin] " + String.format(format, args));
	}
}
