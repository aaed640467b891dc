// A stand-in for the app's cloud service (not the real service, which commands a hub and devices):
// a small HTTP server on 127.0.0.1 that signs in the seeded user over OAuth2 and answers the app's
// REST paths from the JSON in seed.json, keeping the changes that the app's writes make. Recorded
// media are served over https as well, on a second port.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInService {

	static final String DEFAULT_URL = "http://127.0.0.1:8089/";
	private static final String[] CAMERA_MODES = { "Home", "Night", "Away" };
	/**
	 * The stand-in's own certificate (for 127.0.0.1 and localhost) and its key, made for it alone.
	 * The app fetches recordings over https, so they are served there too; a host that runs the
	 * app trusts this certificate through trustContext().
	 */
	private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
			+ "MIIBbDCCARKgAwIBAgIJAJfvTeU5x3JLMAoGCCqGSM49BAMCMBsxGTAXBgNVBAMT\n"
			+ "EHN0YW5kLWluIHNlcnZpY2UwIBcNMDAwMTAxMDAwMDAwWhgPMjE0OTExMjUwMDAw\n"
			+ "MDBaMBsxGTAXBgNVBAMTEHN0YW5kLWluIHNlcnZpY2UwWTATBgcqhkjOPQIBBggq\n"
			+ "hkjOPQMBBwNCAARHM6V/RJy5UPed4BBTVUsIaF0rdK3ZeqYSiuLW/Yzk5vwiyz/x\n"
			+ "kqA1J4rb4QieyOWWQGYNE2+ISbTK2deDUOXzoz0wOzAdBgNVHQ4EFgQU2O5JXeIU\n"
			+ "72PPLqtHyWdi6uFTVycwGgYDVR0RBBMwEYcEfwAAAYIJbG9jYWxob3N0MAoGCCqG\n"
			+ "SM49BAMCA0gAMEUCIE8eUmOXEa4AcKL7bMVJTDKxKthH7ydH68lcyYDCWRtwAiEA\n"
			+ "v0exsIOhqLd0Gft5AXWM46goYMoD5Y9FzL6y3fZ3G5M=\n"
			+ "-----END CERTIFICATE-----\n";
	private static final String KEY = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCB1fJXFrGXjuQhdRGVbSWCyHhjxPsM/wI98pyk0hQFTLg==";

	private final String mBaseUrl;
	private final String mBasePath;
	private final SeedStore mStore;
	private final HttpServer mServer;
	private final HttpsServer mMediaServer;
	private final String mMediaUrl;
	private final ExecutorService mExecutor;
	private final Set<String> mAccessTokens = ConcurrentHashMap.newKeySet();
	private final Set<String> mRefreshTokens = ConcurrentHashMap.newKeySet();
	private final byte[] mJpeg;
	private final byte[] mPng;

	/**
	 * A reply: status, JSON body (none when null) and an optional Location header.
	 */
	private static class Reply {
		final int status;
		final JsonElement body;
		String location;

		Reply(int status, JsonElement body) {
			this.status = status;
			this.body = body;
		}
	}

	/**
	 * Starts serving on 127.0.0.1 and the port of baseUrl, with a fresh copy of the seed data.
	 */
	public static StandInService start(String baseUrl) throws IOException {
		return new StandInService(baseUrl);
	}

	private StandInService(String baseUrl) throws IOException {
		mBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
		URI uri = URI.create(mBaseUrl);
		mBasePath = uri.getPath().isEmpty() ? "/" : uri.getPath();
		mStore = SeedStore.load(mBaseUrl, uri.getHost());
		mJpeg = image("jpg");
		mPng = image("png");
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort() < 0 ? 80 : uri.getPort()), 0);
		mServer.createContext(mBasePath, this::handle);
		mExecutor = Executors.newCachedThreadPool();
		mServer.setExecutor(mExecutor);
		mServer.start();
		mMediaServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mMediaServer.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		mMediaServer.createContext(mBasePath + "media/", this::handle);
		mMediaServer.setExecutor(mExecutor);
		mMediaServer.start();
		mMediaUrl = "https://" + uri.getHost() + ":" + mMediaServer.getAddress().getPort() + mBasePath;
	}

	public void stop() {
		mServer.stop(0);
		mMediaServer.stop(0);
		mExecutor.shutdownNow();
	}

	/**
	 * For tests: the service forgets the access tokens that it issued, so that each session must
	 * refresh, and its refresh tokens too when asked, so that only a new sign-in is accepted.
	 */
	public void forgetTokens(boolean refreshTokens) {
		mAccessTokens.clear();
		if (refreshTokens) {
			mRefreshTokens.clear();
		}
	}

	public static void main(String[] args) throws Exception {
		String url = System.getProperty("service.url", DEFAULT_URL);
		start(url);
		System.out.println("Stand-in service at " + url);
		Thread.currentThread().join();
	}

	private static Certificate certificate() throws GeneralSecurityException {
		return CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(CERTIFICATE.getBytes(StandardCharsets.US_ASCII)));
	}

	private static SSLContext serverContext() throws IOException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(null, null);
			char[] password = "standin".toCharArray();
			store.setKeyEntry("standin", KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY))),
					password, new Certificate[] { certificate() });
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * A TLS context that trusts the stand-in's certificate, for the host that runs the app.
	 */
	public static SSLContext trustContext() throws GeneralSecurityException, IOException {
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setCertificateEntry("standin", certificate());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		return context;
	}

	/**
	 * The picture behind every recorded image and thumbnail link: a plain grey frame.
	 */
	private static byte[] image(String format) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x55, 0x60, 0x6b));
		g.fillRect(0, 0, 160, 120);
		g.setColor(new Color(0x9a, 0xa5, 0xb0));
		g.fillRect(20, 15, 120, 90);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(mBasePath.length());
			String method = ex.getRequestMethod();
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (path.startsWith("media/") && method.equals("GET")) {
				sendMedia(ex, path);
				return;
			}
			Reply reply;
			if (path.equals("oauth/.well-known/openid-configuration")) {
				reply = new Reply(200, configuration());
			} else if (path.equals("oauth/token") && method.equals("POST")) {
				reply = token(form(text));
			} else if (!authorised(ex)) {
				// The app parses a reply's body as the list or record that it asked for before it
				// reads the status, so a refused request gets an empty one of the kind the path holds.
				JsonElement held;
				synchronized (mStore) {
					held = mStore.get(path);
				}
				reply = new Reply(401, held != null && held.isJsonObject() ? new JsonObject() : new JsonArray());
			} else {
				JsonElement body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
				synchronized (mStore) {
					reply = route(method, path, query, ex, body);
				}
			}
			send(ex, reply);
		} catch (RuntimeException e) {
			JsonObject body = new JsonObject();
			body.addProperty("error", String.valueOf(e));
			send(ex, new Reply(400, body));
		}
	}

	private boolean authorised(HttpExchange ex) {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		return auth != null && auth.startsWith("Bearer ") && mAccessTokens.contains(auth.substring(7).trim());
	}

	private static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
				String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
				map.put(k, v);
			}
		}
		return map;
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty() || s.equals("null");
	}

	private JsonObject configuration() {
		JsonObject c = new JsonObject();
		c.addProperty("issuer", mBaseUrl + "oauth");
		c.addProperty("authorization_endpoint", mBaseUrl + "oauth/authorize");
		c.addProperty("token_endpoint", mBaseUrl + "oauth/token");
		return c;
	}

	/**
	 * The token endpoint. A body with a refresh token and no password is a refresh, whatever its
	 * grant_type says.
	 */
	private Reply token(Map<String, String> form) {
		String password = form.get("password");
		String refresh = form.get("refresh_token");
		if (blank(password) && !blank(refresh)) {
			return mRefreshTokens.contains(refresh) ? issue(refresh)
					: tokenError("invalid_grant", "The refresh token was not issued here");
		}
		if (!blank(password) || "password".equals(form.get("grant_type"))) {
			JsonObject user = mStore.mUsers.getAsJsonObject(String.valueOf(form.get("username")));
			if (user != null && !blank(password) && password.equals(user.get("password").getAsString())) {
				String issued = "rt-" + UUID.randomUUID();
				mRefreshTokens.add(issued);
				return issue(issued);
			}
			return tokenError("invalid_grant", "The user name or password is incorrect");
		}
		return tokenError("unsupported_grant_type", "Use the password or refresh_token grant");
	}

	private Reply issue(String refresh) {
		String access = "at-" + UUID.randomUUID();
		mAccessTokens.add(access);
		JsonObject t = new JsonObject();
		t.addProperty("access_token", access);
		t.addProperty("refresh_token", refresh);
		t.addProperty("expires_in", 3600);
		t.addProperty("token_type", "Bearer");
		return new Reply(200, t);
	}

	private static Reply tokenError(String error, String description) {
		JsonObject e = new JsonObject();
		e.addProperty("error", error);
		e.addProperty("error_description", description);
		return new Reply(400, e);
	}

	private void sendMedia(HttpExchange ex, String path) throws IOException {
		byte[] bytes = path.endsWith(".jpg") ? mJpeg : path.endsWith(".png") ? mPng : null;
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "image/png");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void send(HttpExchange ex, Reply reply) throws IOException {
		if (reply.location != null) {
			ex.getResponseHeaders().set("Location", reply.location);
		}
		if (reply.body == null) {
			ex.sendResponseHeaders(reply.status, -1);
			ex.close();
			return;
		}
		byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * The segments that the pattern's "*" segments stand for, or null when the path does not match.
	 */
	private static List<String> match(String pattern, String path) {
		String[] p = pattern.split("/", -1);
		String[] s = path.split("/", -1);
		if (p.length != s.length) {
			return null;
		}
		List<String> found = new ArrayList<>();
		for (int i = 0; i < p.length; i++) {
			if (p[i].equals("*")) {
				found.add(s[i]);
			} else if (!p[i].equals(s[i])) {
				return null;
			}
		}
		return found;
	}

	/**
	 * A query value, or the request header of that name (the app sends some values as headers).
	 */
	private static String param(Map<String, String> query, HttpExchange ex, String name) {
		for (Map.Entry<String, String> e : query.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return ex.getRequestHeaders().getFirst(name);
	}

	private Reply route(String method, String path, Map<String, String> query, HttpExchange ex, JsonElement body) {
		boolean get = method.equals("GET");
		List<String> m;
		// commands, sent with whatever verb the client picks
		if ((m = match("*/properties/*/devices/*/zones/*/plugs/*", path)) != null) {
			return setPlug(m, Integer.parseInt(m.get(4)));
		}
		if ((m = match("*/properties/*/devices/*/zones/*/locks/*", path)) != null) {
			return setLock(m, Integer.parseInt(m.get(4)));
		}
		if ((m = match("*/properties/*/garagedoors/*/*", path)) != null
				&& (m.get(3).equals("open") || m.get(3).equals("close"))) {
			return setGarageDoor(m);
		}
		if ((m = match("*/properties/*/setCameraOnlyMode/*", path)) != null) {
			return setCameraOnlyMode(m);
		}
		if ((m = match("*/properties/*/respondtoalarm/*", path)) != null) {
			return new Reply(clearAlarm(m.get(0), m.get(1), m.get(2)) ? 200 : 404, null);
		}
		if ((m = match("api/alarmevent/*", path)) != null) {
			return clearAlarmEvent(m.get(0), body);
		}
		if ((m = match("*/properties/*/devices/cameras/*/flipvideostream180", path)) != null) {
			return flipVideo(camera(m.get(0), m.get(1), m.get(2)));
		}
		if ((m = match("*/properties/*/devices/cameras/*/pantilt/*", path)) != null) {
			return panTilt(m);
		}
		if ((m = match("*/properties/*/devices/*/recordedmedia/*/deletenowflag", path)) != null) {
			return deleteRecording(m);
		}
		if (!get && (m = match("*/properties/*/devices/alarmpanel", path)) != null) {
			return putAlarmPanel(m, body.getAsJsonObject());
		}
		if (!get && (m = match("*/properties/*/devices/*/modesettings", path)) != null) {
			return putModeSettings(m, body.getAsJsonObject());
		}
		if (get) {
			if ((m = match("*/properties/*/recordedMedia", path)) != null) {
				return recordedMedia(m, query, ex);
			}
			if ((m = match("*/properties/*/devices/*/recordedmedia/filename/*", path)) != null) {
				return mediaLink(m);
			}
			if ((m = match("*/properties/*/devices/*/smartplugs/*", path)) != null) {
				return plugStates(m);
			}
			if ((m = match("*/properties/*/devices/*/smartplugs/*/history/*/*", path)) != null) {
				return plugHistory(m, param(query, ex, "datefrom"), "desc".equals(param(query, ex, "orderby")));
			}
			if ((m = match("*/properties/*/devices/*/smartplugs/*/comparison/*", path)) != null) {
				return plugComparison(m, param(query, ex, "datefrom"));
			}
			JsonElement found = mStore.get(path);
			return found == null ? new Reply(404, null) : new Reply(200, found);
		}
		if (method.equals("PUT") && match("*/properties/*/devices/*/zones/*", path) != null) {
			return putZone(path, body);
		}
		switch (method) {
		case "PUT":
			return new Reply(mStore.put(path, body), null);
		case "POST":
			JsonObject added = mStore.post(path, body);
			if (added == null) {
				return new Reply(200, null);
			}
			Reply created = new Reply(201, added);
			created.location = mBaseUrl + path + "/" + SeedStore.text(added.get(SeedStore.idKey(added)));
			return created;
		case "DELETE":
			return new Reply(mStore.delete(path), null);
		default:
			return new Reply(405, null);
		}
	}

	private JsonObject zone(String user, String property, String hub, String zone) {
		return mStore.object(user + "/properties/" + property + "/devices/" + hub + "/zones/" + zone);
	}

	private JsonObject camera(String user, String property, String seq) {
		return mStore.object(user + "/properties/" + property + "/devices/cameras/" + seq);
	}

	/**
	 * pantilt/{move}: 1 left, 2 right, 3 up, 4 down, one step each; the camera keeps its Pan and
	 * Tilt.
	 */
	private Reply panTilt(List<String> m) {
		JsonObject c = camera(m.get(0), m.get(1), m.get(2));
		if (c == null) {
			return new Reply(404, null);
		}
		int move = Integer.parseInt(m.get(3));
		String axis = move <= 2 ? "Pan" : "Tilt";
		c.addProperty(axis, (c.has(axis) ? c.get(axis).getAsInt() : 0) + (move == 1 || move == 4 ? -1 : 1));
		return new Reply(200, null);
	}

	/**
	 * plugs/{state}: the state sent is the plug's new state (1 on, 0 off).
	 */
	private Reply setPlug(List<String> m, int state) {
		JsonObject z = zone(m.get(0), m.get(1), m.get(2), m.get(3));
		if (z == null) {
			return new Reply(404, null);
		}
		z.addProperty("PlugState", state);
		z.addProperty("PowerStatus", state == 1);
		return new Reply(200, null);
	}

	/**
	 * locks/{state}: the app sends the lock's current state, which the command turns over.
	 */
	private Reply setLock(List<String> m, int state) {
		JsonObject z = zone(m.get(0), m.get(1), m.get(2), m.get(3));
		if (z == null) {
			return new Reply(404, null);
		}
		z.addProperty("LockState", 1 - state);
		return new Reply(200, null);
	}

	private Reply setGarageDoor(List<String> m) {
		for (JsonObject door : SeedStore.objects(mStore.array(m.get(0) + "/properties/" + m.get(1) + "/garagedoors"))) {
			JsonObject id = door.getAsJsonObject("Identifier");
			if (m.get(2).equals(SeedStore.text(door.get("DeviceSeq")))
					|| (id != null && m.get(2).equals(SeedStore.text(id.get("DeviceSeq"))))) {
				JsonObject state = new JsonObject();
				state.addProperty("State", m.get(3).equals("open") ? 1 : 0);
				door.add("MostRecentState", state);
				return new Reply(200, null);
			}
		}
		return new Reply(404, null);
	}

	/**
	 * flipvideostream180: the camera's picture turns by half a turn from the way it was; the
	 * camera's record keeps which way up it is.
	 */
	private static Reply flipVideo(JsonObject camera) {
		if (camera == null) {
			return new Reply(404, null);
		}
		boolean flipped = camera.has("VideoFlipped") && camera.get("VideoFlipped").getAsBoolean();
		camera.addProperty("VideoFlipped", !flipped);
		return new Reply(200, null);
	}

	/**
	 * setCameraOnlyMode/{mode}: 0 or Home, 1 or Night, 2 or Away.
	 */
	private Reply setCameraOnlyMode(List<String> m) {
		String mode = null;
		for (int i = 0; i < CAMERA_MODES.length; i++) {
			if (m.get(2).equals(String.valueOf(i)) || m.get(2).equalsIgnoreCase(CAMERA_MODES[i])) {
				mode = CAMERA_MODES[i];
			}
		}
		JsonObject property = mStore.object(m.get(0) + "/properties/" + m.get(1));
		if (mode == null || property == null) {
			return new Reply(mode == null ? 400 : 404, null);
		}
		property.addProperty("CameraOnlyStatus", mode);
		return new Reply(200, null);
	}

	/**
	 * Ends the active alarm with this number: it leaves the active list and its history rows no
	 * longer carry it. Returns whether the property knew it.
	 */
	private boolean clearAlarm(String user, String property, String alarmNo) {
		String services = user + "/properties/" + property + "/services/0/";
		boolean found = false;
		JsonArray active = mStore.array(services + "activealarm");
		for (JsonObject alarm : SeedStore.objects(active)) {
			if (alarmNo.equals(SeedStore.text(alarm.get("ActiveAlarmNo")))) {
				active.remove(alarm);
				found = true;
			}
		}
		for (JsonObject event : SeedStore.objects(mStore.array(services + "history"))) {
			if (alarmNo.equals(SeedStore.text(event.get("ActiveAlarmNo")))) {
				event.add("ActiveAlarmNo", JsonNull.INSTANCE);
				found = true;
			}
		}
		return found;
	}

	/**
	 * api/alarmevent/{user}: the body is the alarm's history row; its alarm is cleared in whichever
	 * of the user's properties holds it.
	 */
	private Reply clearAlarmEvent(String user, JsonElement body) {
		String alarmNo = body.isJsonObject() ? SeedStore.text(body.getAsJsonObject().get("ActiveAlarmNo")) : null;
		if (alarmNo != null) {
			for (JsonObject property : SeedStore.objects(mStore.array(user + "/properties"))) {
				clearAlarm(user, SeedStore.text(property.get("PropertyID")), alarmNo);
			}
		}
		return new Reply(200, null);
	}

	/**
	 * PUT devices/alarmpanel: mode (PanelStatus), siren length or hub name for the property's hub,
	 * or the hub with the MAC address sent. The app may put something other than a property id in
	 * the property segment (the hub rename does); then the user's hubs are meant.
	 */
	private Reply putAlarmPanel(List<String> m, JsonObject body) {
		List<JsonObject> panels = SeedStore.objects(mStore.array(m.get(0) + "/properties/" + m.get(1) + "/devices/alarmpanels"));
		if (panels.isEmpty() && mStore.object(m.get(0) + "/properties/" + m.get(1)) == null) {
			for (JsonObject property : SeedStore.objects(mStore.array(m.get(0) + "/properties"))) {
				panels.addAll(SeedStore.objects(mStore.array(m.get(0) + "/properties/"
						+ SeedStore.text(property.get("PropertyID")) + "/devices/alarmpanels")));
			}
		}
		String mac = SeedStore.text(body.remove("Macaddress"));
		boolean done = false;
		for (JsonObject panel : panels) {
			if (blank(mac) || mac.equalsIgnoreCase(SeedStore.text(panel.get("MacAddress")))) {
				SeedStore.merge(panel, body);
				done = true;
			}
		}
		return new Reply(done ? 200 : 404, null);
	}

	/**
	 * PUT devices/{seq}/modesettings: the camera's row of the property's mode settings.
	 */
	private Reply putModeSettings(List<String> m, JsonObject body) {
		JsonObject row = mStore.object(m.get(0) + "/properties/" + m.get(1) + "/modesettings/" + m.get(2));
		if (row == null) {
			return new Reply(404, null);
		}
		SeedStore.merge(row, body);
		return new Reply(200, null);
	}

	/**
	 * PUT of a zone; a light zone shows its name as DeviceName, so a new description renames it too.
	 */
	private Reply putZone(String path, JsonElement body) {
		int status = mStore.put(path, body);
		JsonElement zone = mStore.get(path);
		if (status == 200 && zone != null && zone.isJsonObject() && body.isJsonObject()) {
			JsonObject z = zone.getAsJsonObject();
			JsonObject b = body.getAsJsonObject();
			if (z.has("DeviceName") && b.has("PropertyZoneDescription") && !b.has("DeviceName")) {
				z.add("DeviceName", b.get("PropertyZoneDescription"));
			}
		}
		return new Reply(status, null);
	}

	/**
	 * recordedMedia, newest first, filtered by deviceseq, fileextension, dateFrom/dateTo
	 * (yyyy-MM-dd, both days included) and maxresults.
	 */
	private Reply recordedMedia(List<String> m, Map<String, String> query, HttpExchange ex) {
		JsonArray all = mStore.array(m.get(0) + "/properties/" + m.get(1) + "/recordedMedia");
		if (all == null) {
			return new Reply(404, null);
		}
		String seq = param(query, ex, "deviceseq");
		String ext = param(query, ex, "fileextension");
		String max = param(query, ex, "maxresults");
		long from = day(param(query, ex, "dateFrom"), 0, Long.MIN_VALUE);
		long to = day(param(query, ex, "dateTo"), 1, Long.MAX_VALUE);
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject r : SeedStore.objects(all)) {
			long at = SeedStore.millis(r.get("ImageDate"));
			String name = String.valueOf(SeedStore.text(r.get("FileName")));
			if ((seq == null || seq.equals(SeedStore.text(r.get("DeviceSeq"))))
					&& (ext == null || name.toLowerCase().endsWith("." + ext.toLowerCase()))
					&& at >= from && at < to) {
				list.add(r);
			}
		}
		list.sort((a, b) -> Long.compare(SeedStore.millis(b.get("ImageDate")), SeedStore.millis(a.get("ImageDate"))));
		if (max != null && list.size() > Integer.parseInt(max)) {
			list = list.subList(0, Integer.parseInt(max));
		}
		JsonArray out = new JsonArray();
		for (JsonObject r : list) {
			out.add(r);
		}
		return new Reply(200, out);
	}

	/**
	 * Start of the local day given as yyyy-MM-dd, plus the days added; the default if absent.
	 */
	private static long day(String date, int plusDays, long absent) {
		if (date == null || date.isEmpty()) {
			return absent;
		}
		return LocalDate.parse(date).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/**
	 * deletenowflag: the segment lists the events to delete on that camera, comma-separated; each
	 * goes with all its files.
	 */
	private Reply deleteRecording(List<String> m) {
		JsonArray all = mStore.array(m.get(0) + "/properties/" + m.get(1) + "/recordedMedia");
		List<String> events = Arrays.asList(m.get(3).split(","));
		boolean found = false;
		for (JsonObject r : SeedStore.objects(all)) {
			if (events.contains(SeedStore.text(r.get("EventSeq"))) && m.get(2).equals(SeedStore.text(r.get("DeviceSeq")))) {
				all.remove(r);
				found = true;
			}
		}
		return new Reply(found ? 200 : 404, null);
	}

	/**
	 * recordedmedia/filename/{name}: where that camera's recording of this file name is fetched
	 * from, over https.
	 */
	private Reply mediaLink(List<String> m) {
		for (JsonObject r : SeedStore.objects(mStore.array(m.get(0) + "/properties/" + m.get(1) + "/recordedMedia"))) {
			if (m.get(3).equals(SeedStore.text(r.get("FileName"))) && m.get(2).equals(SeedStore.text(r.get("DeviceSeq")))) {
				JsonObject link = new JsonObject();
				link.addProperty("StatusCode", 200);
				link.addProperty("Fname", m.get(3));
				link.addProperty("URL", mMediaUrl + "media/" + m.get(3));
				return new Reply(200, link);
			}
		}
		JsonObject none = new JsonObject();
		none.addProperty("StatusCode", 404);
		return new Reply(404, none);
	}

	private static List<String> zoneList(String list) {
		List<String> zones = new ArrayList<>();
		for (String z : list.split(",")) {
			if (!z.trim().isEmpty()) {
				zones.add(String.valueOf(Integer.parseInt(z.trim())));
			}
		}
		return zones;
	}

	/**
	 * smartplugs/{zones}: the state of each listed plug zone.
	 */
	private Reply plugStates(List<String> m) {
		JsonArray out = new JsonArray();
		for (String no : zoneList(m.get(3))) {
			JsonObject z = zone(m.get(0), m.get(1), m.get(2), no);
			if (z != null) {
				JsonObject s = new JsonObject();
				s.add("PropertyZoneNo", z.get("PropertyZoneNo"));
				s.add("SmartPlugID", z.get("SensorSID"));
				s.add("PlugState", z.get("PlugState"));
				s.add("PowerStatus", z.get("PowerStatus"));
				out.add(s);
			}
		}
		return new Reply(200, out);
	}

	private PlugUsage usage(List<String> m) {
		JsonObject figures = mStore.mPlugUsage.getAsJsonObject(m.get(0) + "/properties/" + m.get(1) + "/devices/" + m.get(2));
		return figures == null ? null : new PlugUsage(figures);
	}

	private static JsonObject usageFields(List<String> m, String accountId) {
		JsonObject common = new JsonObject();
		common.addProperty("AccountID", accountId);
		common.addProperty("PropertyID", m.get(1));
		common.add("DeviceSeq", new JsonPrimitive(Integer.parseInt(m.get(2))));
		return common;
	}

	private String accountOf(List<String> m) {
		JsonElement account = mStore.get(m.get(0) + "/account");
		return account != null && account.isJsonObject() ? SeedStore.text(account.getAsJsonObject().get("AccountID")) : null;
	}

	private Reply plugHistory(List<String> m, String datefrom, boolean desc) {
		PlugUsage usage = usage(m);
		JsonArray out = usage == null ? null
				: usage.history(zoneList(m.get(3)), m.get(4), m.get(5), datefrom, desc, usageFields(m, accountOf(m)));
		return out == null ? new Reply(404, null) : new Reply(200, out);
	}

	private Reply plugComparison(List<String> m, String datefrom) {
		PlugUsage usage = usage(m);
		JsonArray out = usage == null ? null
				: usage.comparison(zoneList(m.get(3)), m.get(4), datefrom, usageFields(m, accountOf(m)));
		return out == null ? new Reply(404, null) : new Reply(200, out);
	}
}
