// Part of the stand-in for the app's cloud service (not the real service): the JSON documents it
// answers with, loaded fresh from seed.json on each start and changed by the app's writes.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Documents keyed by their path after the base URL ("demo/properties/P1/rules"). A "*" segment in a
 * key matches any one segment. A path that names no key but whose parent holds an array names the
 * item of that array whose id equals its last segment. Callers synchronise on the store.
 */
class SeedStore {

	/**
	 * An item's id is its value of the first of these keys that it has.
	 */
	private static final String[] ID_KEYS = { "PropertyZoneNo", "ChamberlainDeviceId", "LightID",
			"RuleID", "FK_SoundPackID", "FK_IntaDeviceSeq", "RecordedImageNo", "FriendID", "DeviceSeq",
			"ID", "SubscriptionID", "PropertyID" };

	private static final Pattern NOW = Pattern.compile("\\{now(?:([+-]\\d+)([mhd]))?\\}");

	final Map<String, JsonElement> mPaths = new LinkedHashMap<>();
	final JsonObject mUsers;
	final JsonObject mPlugUsage;

	/**
	 * Reads standin/seed.json from the class path. "{base}" becomes the base URL, "{host}" its host,
	 * and "{now}", "{now-2h}", "{now+3d}" (m, h, d) a date relative to this moment.
	 */
	static SeedStore load(String baseUrl, String host) throws IOException {
		String text;
		try (InputStream in = SeedStore.class.getResourceAsStream("/standin/seed.json")) {
			if (in == null) {
				throw new IOException("standin/seed.json is not on the class path");
			}
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		text = text.replace("{base}", baseUrl).replace("{host}", host);
		long now = System.currentTimeMillis();
		Matcher m = NOW.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			long ms = now;
			if (m.group(1) != null) {
				long n = Long.parseLong(m.group(1));
				TimeUnit unit = m.group(2).equals("m") ? TimeUnit.MINUTES
						: m.group(2).equals("h") ? TimeUnit.HOURS : TimeUnit.DAYS;
				ms += unit.toMillis(n);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(date(ms)));
		}
		m.appendTail(sb);
		return new SeedStore(JsonParser.parseString(sb.toString()).getAsJsonObject());
	}

	private SeedStore(JsonObject seed) {
		mUsers = seed.getAsJsonObject("users");
		mPlugUsage = seed.getAsJsonObject("plugUsage");
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("paths").entrySet()) {
			mPaths.put(e.getKey(), e.getValue());
		}
	}

	static String date(long ms) {
		return "/Date(" + ms + "+0000)/";
	}

	/**
	 * The epoch milliseconds of a "/Date(ms+0000)/" text, or Long.MIN_VALUE.
	 */
	static long millis(JsonElement date) {
		if (date == null || !date.isJsonPrimitive()) {
			return Long.MIN_VALUE;
		}
		Matcher m = Pattern.compile("\\((-?\\d+)").matcher(date.getAsString());
		return m.find() ? Long.parseLong(m.group(1)) : Long.MIN_VALUE;
	}

	/**
	 * The key of the document at this path: the path itself or a key with "*" segments; null if
	 * none.
	 */
	private String key(String path) {
		if (mPaths.containsKey(path)) {
			return path;
		}
		String[] segs = path.split("/", -1);
		for (String k : mPaths.keySet()) {
			if (!k.contains("*")) {
				continue;
			}
			String[] ks = k.split("/", -1);
			if (ks.length != segs.length) {
				continue;
			}
			int i = 0;
			while (i < ks.length && (ks[i].equals("*") || ks[i].equals(segs[i]))) {
				i++;
			}
			if (i == ks.length) {
				return k;
			}
		}
		return null;
	}

	private static String parentOf(String path) {
		int i = path.lastIndexOf('/');
		return i < 0 ? null : path.substring(0, i);
	}

	private static String lastOf(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	static String idKey(JsonObject item) {
		for (String k : ID_KEYS) {
			if (item.has(k)) {
				return k;
			}
		}
		return null;
	}

	static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/**
	 * The item of the array whose id is the given text, or null.
	 */
	private static JsonObject item(JsonArray array, String id) {
		for (JsonElement e : array) {
			if (e.isJsonObject()) {
				String k = idKey(e.getAsJsonObject());
				if (k != null && id.equals(text(e.getAsJsonObject().get(k)))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * The document or array item at this path, or null.
	 */
	JsonElement get(String path) {
		String k = key(path);
		if (k != null) {
			return mPaths.get(k);
		}
		String parent = parentOf(path);
		JsonElement p = parent == null ? null : get(parent);
		return p != null && p.isJsonArray() ? item(p.getAsJsonArray(), lastOf(path)) : null;
	}

	JsonArray array(String path) {
		JsonElement e = get(path);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	JsonObject object(String path) {
		JsonElement e = get(path);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	/**
	 * Updates what is at the path with the body: an object is merged into the document or item, an
	 * object sent to an array is merged into the item with the same id, and a path that holds
	 * nothing yet is created (a new item when its parent is an array). Returns the HTTP status.
	 */
	int put(String path, JsonElement body) {
		String k = key(path);
		if (k != null) {
			JsonElement old = mPaths.get(k);
			if (old.isJsonObject() && body.isJsonObject()) {
				merge(old.getAsJsonObject(), body.getAsJsonObject());
			} else if (old.isJsonArray() && body.isJsonObject()) {
				JsonObject item = sameItem(old.getAsJsonArray(), body.getAsJsonObject());
				if (item == null) {
					return 404;
				}
				merge(item, body.getAsJsonObject());
			} else {
				mPaths.put(k, body);
			}
			return 200;
		}
		String parent = parentOf(path);
		JsonArray list = parent == null ? null : array(parent);
		if (list != null && body.isJsonObject()) {
			JsonObject item = item(list, lastOf(path));
			if (item != null) {
				merge(item, body.getAsJsonObject());
			} else {
				list.add(newItem(list, body.getAsJsonObject(), lastOf(path)));
			}
			return 200;
		}
		mPaths.put(path, body);
		return 200;
	}

	/**
	 * Adds the body to the array at the path (giving it the next numeric id when it has none),
	 * merges it into the item that has its id already, or else stores it like put. Returns the
	 * item added, or null.
	 */
	JsonObject post(String path, JsonElement body) {
		JsonArray list = array(path);
		if (list == null || !body.isJsonObject() || sameItem(list, body.getAsJsonObject()) != null) {
			put(path, body);
			return null;
		}
		JsonObject item = body.getAsJsonObject().deepCopy();
		String k = list.size() > 0 && list.get(0).isJsonObject() ? idKey(list.get(0).getAsJsonObject()) : null;
		if (k != null && !item.has(k)) {
			long max = 0;
			for (JsonElement e : list) {
				try {
					max = Math.max(max, Long.parseLong(text(e.getAsJsonObject().get(k))));
				} catch (RuntimeException ex) {
					// a non-numeric id takes no part in the next number
				}
			}
			item.add(k, new JsonPrimitive(max + 1));
		}
		list.add(item);
		return item;
	}

	/**
	 * Removes the document or array item at the path. Returns the HTTP status.
	 */
	int delete(String path) {
		if (mPaths.remove(path) != null) {
			return 200;
		}
		String parent = parentOf(path);
		JsonArray list = parent == null ? null : array(parent);
		JsonObject item = list == null ? null : item(list, lastOf(path));
		if (item == null) {
			return 404;
		}
		list.remove(item);
		return 200;
	}

	private static JsonObject sameItem(JsonArray list, JsonObject body) {
		for (JsonElement e : list) {
			String k = e.isJsonObject() ? idKey(e.getAsJsonObject()) : null;
			if (k != null && body.has(k) && text(body.get(k)).equals(text(e.getAsJsonObject().get(k)))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject newItem(JsonArray list, JsonObject body, String id) {
		JsonObject item = body.deepCopy();
		for (JsonElement e : list) {
			String k = e.isJsonObject() ? idKey(e.getAsJsonObject()) : null;
			if (k != null) {
				item.add(k, coerce(e.getAsJsonObject().get(k), new JsonPrimitive(id)));
				break;
			}
		}
		return item;
	}

	/**
	 * Copies the body's keys into the target; "__type" names the sender's class and is left out.
	 * A value keeps the type (number, boolean, text) that the target already has for its key.
	 */
	static void merge(JsonObject target, JsonObject body) {
		for (Map.Entry<String, JsonElement> e : body.entrySet()) {
			if (!e.getKey().startsWith("__")) {
				target.add(e.getKey(), coerce(target.get(e.getKey()), e.getValue()));
			}
		}
	}

	static JsonElement coerce(JsonElement old, JsonElement value) {
		if (old == null || !old.isJsonPrimitive() || !value.isJsonPrimitive()) {
			return value;
		}
		JsonPrimitive o = old.getAsJsonPrimitive();
		String s = value.getAsString();
		try {
			if (o.isNumber() && !value.getAsJsonPrimitive().isNumber()) {
				return new JsonPrimitive(s.contains(".") ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s));
			}
		} catch (NumberFormatException e) {
			return value;
		}
		if (o.isBoolean() && !value.getAsJsonPrimitive().isBoolean()
				&& (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) {
			return new JsonPrimitive(Boolean.valueOf(s));
		}
		if (o.isString() && !value.getAsJsonPrimitive().isString()) {
			return new JsonPrimitive(s);
		}
		return value;
	}

	/**
	 * The objects of an array, for handlers that walk one.
	 */
	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<>();
		if (array != null) {
			for (JsonElement e : array) {
				if (e.isJsonObject()) {
					list.add(e.getAsJsonObject());
				}
			}
		}
		return list;
	}
}
