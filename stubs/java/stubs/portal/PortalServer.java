// Stand-in for the operator's portal server (msis and userCenter APIs, posters, media), reached through the JVM's HTTP proxy.
package stubs.portal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class PortalServer {
	private static final String BASE = "http://ott.portal.example:8080";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "portal");
		t.setDaemon(true);
		return t;
	});
	private final JSONObject seed;
	private final String provider;
	private final byte[] png;
	private final Map<String, JSONObject> catalogs = new LinkedHashMap<>();
	private final Map<String, JSONObject> assets = new LinkedHashMap<>();
	private final List<JSONObject> channels = new ArrayList<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> validCodes = new HashMap<>();
	private final Random random = new Random();
	/** Paths of the media opened, oldest first. */
	public final List<String> media = Collections.synchronizedList(new ArrayList<>());

	private static class User {
		final JSONObject info;
		final List<String> favorites = new ArrayList<>();
		final Map<String, JSONObject> bookmarks = new LinkedHashMap<>();
		final Set<String> books = new LinkedHashSet<>();
		final Set<String> liveFavorites = new LinkedHashSet<>();
		byte[] logo;

		User(JSONObject info) {
			this.info = info;
		}
	}

	private PortalServer(int port) throws IOException {
		try (InputStream in = PortalServer.class.getResourceAsStream("/portal-seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		provider = seed.getString("providerID");
		for (Object o : seed.getJSONArray("catalogs"))
			catalogs.put(((JSONObject) o).getString("columnID"), (JSONObject) o);
		for (Object o : seed.getJSONArray("assets")) {
			JSONObject a = (JSONObject) o;
			assets.put(a.getString("code"), a);
			for (int i = 1; i <= a.getIntValue("episodes"); i++) {
				JSONObject e = a.clone();
				e.remove("episodes");
				e.put("code", a.getString("code") + String.format("%02d", i));
				e.put("name", a.getString("name") + " 第" + i + "集");
				e.put("type", "0");
				e.put("series", a.getString("code"));
				assets.put(e.getString("code"), e);
			}
		}
		for (Object o : seed.getJSONArray("channels"))
			channels.add((JSONObject) o);
		for (Object o : seed.getJSONArray("users"))
			used(addUser(((JSONObject) o).clone()));
		BufferedImage img = new BufferedImage(180, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 180; x++)
			for (int y = 0; y < 240; y++)
				img.setRGB(x, y, 0x3A6EA5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		stubs.box.BoxRelay.install(server);
		server.start();
	}

	public static PortalServer start(int port) throws IOException {
		return new PortalServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** Changes the seed's data in place, as the operator does: a channel's types, a catalogue's rank, a list of prams. */
	public synchronized void edit(java.util.function.Consumer<JSONObject> change) {
		change.accept(seed);
	}

	public static void main(String[] args) throws IOException {
		PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("PortalServer listening on 127.0.0.1:" + s.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			if (path.startsWith("/media/")) {
				media(ex, path.split("/"));
			} else if (path.startsWith("/userCenter/logo/")) {
				byte[] logo;
				synchronized (this) {
					User u = userByCode(path.substring(17).replace(".png", ""));
					logo = u != null && u.logo != null ? u.logo : png;
				}
				send(ex, 200, "image/png", logo);
			} else if (path.startsWith("/download/") && BASE.concat(path).equals(seed.getJSONObject("clientVersion").getString("filePath"))) {
				// The body is a line of text, not an installable package like the one the portal's
				// download serves.
				send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches(".*\\.(png|jpg|jpeg)")) {
				// Every poster path gets the same solid-colour 180×240 image, whatever it names,
				// where the portal serves each poster's own picture.
				send(ex, 200, "image/png", png);
			} else {
				JSONObject r;
				synchronized (this) {
					r = api(path, p);
				}
				if (r == null)
					send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject api(String path, Map<String, String> p) {
		return switch (path) {
		case "/msis/getCatalog" -> getCatalog(p);
		case "/msis/getPram" -> getPram(p);
		case "/msis/getAssetList" -> getAssetList(p);
		case "/msis/getAssetDetail" -> getAssetDetail(p);
		case "/msis/getAssetListByPackageCode" -> getAssetListByPackageCode(p);
		case "/msis/getContentRec" -> getContentRec(p);
		case "/msis/getKeyWord" -> getKeyWord();
		case "/msis/getRecsearch" -> getRecsearch(p);
		case "/msis/getPlayURL" -> getPlayURL(p);
		case "/msis/getChannels" -> getChannels(p);
		case "/msis/getChannelsCurrentPrograms" -> getChannelsCurrentPrograms(p);
		case "/msis/getChannelProgram" -> getChannelProgram(p);
		case "/msis/getChannelByChannelNumber" -> getChannelByChannelNumber(p);
		case "/msis/getChannelInfo" -> getChannelInfo(p);
		case "/msis/getPorgramInfoByAssetID" -> getPorgramInfoByAssetID(p);
		case "/msis/getResourceCodeByAssetID" -> getResourceCodeByAssetID(p);
		case "/msis/queryClientVersion" -> queryClientVersion(p);
		case "/userCenter/login" -> login(p);
		case "/userCenter/queryUserInfo" -> queryUserInfo(p);
		case "/userCenter/heartbeat" -> heartbeat(p);
		case "/userCenter/verifyAccountName" -> users.containsKey(p.get("userName")) ? ret("3105", "该手机号已注册") : ret("0", "该手机号可以注册");
		case "/userCenter/sendRegValidCode" -> sendRegValidCode(p);
		case "/userCenter/mobileRegisterUser" -> mobileRegisterUser(p);
		case "/userCenter/modAccountOldPassword" -> modAccountOldPassword(p);
		case "/userCenter/modAccountPassword" -> modAccountPassword(p);
		case "/userCenter/modUser" -> modUser(p);
		case "/userCenter/accountBind" -> accountBind(p);
		case "/userCenter/addFavorite" -> addFavorite(p);
		case "/userCenter/getFavorite" -> getFavorite(p);
		case "/userCenter/delFavorite" -> delFavorite(p);
		case "/userCenter/addBookMark" -> addBookMark(p);
		case "/userCenter/getBookMark" -> getBookMark(p);
		case "/userCenter/delBookMark" -> delBookMark(p);
		case "/userCenter/addBook" -> addBook(p);
		case "/userCenter/queryBook" -> queryBook(p);
		case "/userCenter/delBook" -> delBook(p);
		case "/userCenter/addLiveFavorite" -> liveFavorite(p, true);
		case "/userCenter/delLiveFavorite" -> liveFavorite(p, false);
		case "/userCenter/queryLiveFavorite" -> queryLiveFavorite(p);
		default -> null;
		};
	}

	// ---- request and reply plumbing

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head ? -1 : body.length);
		if (!head)
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		ex.close();
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ret(String ret, String retInfo) {
		return obj("ret", ret, "retInfo", retInfo);
	}

	private static boolean blank(String s) {
		return s == null || s.isEmpty();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		int size = num(p.get("pageSize"), 0), cur = Math.max(1, num(p.get("curPage"), 1));
		if (size <= 0)
			return list;
		int from = Math.min(list.size(), (cur - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	private static LocalDateTime time(String s, LocalDateTime def) {
		try {
			return LocalDateTime.parse(s.trim(), TIME);
		} catch (RuntimeException e) {
			return def;
		}
	}

	private JSONArray posters(String name, int n, String owner) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < n; i++)
			out.add(obj("fileSize", png.length, "PosterID", owner + "_" + i, "OwnerCode", owner, "PosterType", i, "Status", 1,
					"LocalPath", BASE + "/poster/" + name + "_" + i + ".png", "Width", 180, "Height", 240));
		return out;
	}

	// ---- catalogues and assets

	private String parentOf(String column) {
		JSONObject c = catalogs.get(column);
		return c == null ? null : c.getString("parentID");
	}

	private String root(String column) {
		while (catalogs.containsKey(parentOf(column)))
			column = parentOf(column);
		return column;
	}

	private boolean under(JSONObject a, String id) {
		JSONObject c = catalogs.get(id);
		if (c != null && c.containsKey("source"))
			id = c.getString("source");
		for (String col = a.getString("column"); col != null; col = parentOf(col))
			if (col.equals(id))
				return true;
		return false;
	}

	private List<JSONObject> top() {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : assets.values())
			if (!a.containsKey("series"))
				out.add(a);
		return out;
	}

	private JSONObject assetByID(String assetID) {
		return assetID != null && assetID.startsWith("AS") ? assets.get(assetID.substring(2)) : null;
	}

	private JSONObject assetJson(JSONObject a) {
		String code = a.getString("code");
		return obj("resourceCode", code, "assetID", "AS" + code, "providerID", provider, "assetName", a.get("name"), "type", a.get("type"),
				"director", a.get("director"), "leadingActor", a.get("actors"), "summaryLong", a.get("summary"), "captionName", a.get("name"),
				"playTime", a.get("duration"), "platform", a.get("platform"), "originName", a.get("origin"), "year", a.get("year"),
				"chapters", a.getIntValue("episodes"), "posterInfo", posters("vod/" + code, 2, code));
	}

	private JSONObject getCatalog(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : catalogs.values())
			if (c.getString("parentID").equals(p.get("parentId")) && (blank(p.get("catalogType")) || c.getString("catalogType").equals(p.get("catalogType"))))
				out.add(obj("columnID", c.get("columnID"), "columnName", c.get("columnName"), "alias", c.get("alias"), "rank", c.get("rank"),
						"relevantChargeMode", "0", "parentID", c.get("parentID")));
		out.sort(Comparator.comparingInt(o -> o.getIntValue("rank")));
		return ret("0", "").fluentPut("Catalog", out);
	}

	private JSONObject getPram(Map<String, String> p) {
		String name = p.getOrDefault("PramName", "");
		JSONArray fixed = seed.getJSONObject("prams").getJSONArray(name);
		if (fixed != null)
			return ret("0", "").fluentPut("datas", fixed);
		String key = name.equals("OriginName") ? "origin" : name.equals("PublishDate") ? "year" : null;
		List<JSONObject> out = new ArrayList<>();
		if (key != null) {
			out.add(obj("pramKey", "0", "pramValue", "全部", "rank", 0));
			Set<String> values = key.equals("year") ? new TreeSet<>(Comparator.reverseOrder()) : new LinkedHashSet<>();
			for (JSONObject a : top())
				if (a.getString(key) != null)
					values.add(a.getString(key));
			for (String v : values)
				out.add(obj("pramKey", v, "pramValue", v, "rank", out.size()));
		}
		return ret("0", "").fluentPut("datas", out);
	}

	private JSONObject getAssetList(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : top())
			if (under(a, p.get("catalogId")) && any(p.get("originName"), a.getString("origin")) && any(p.get("publishDate"), a.getString("year")))
				out.add(assetJson(a));
		return ret("0", "").fluentPut("totalCount", out.size()).fluentPut("assetList", page(out, p));
	}

	private static boolean any(String filter, String value) {
		return blank(filter) || filter.equals("0") || filter.equals(value);
	}

	private JSONObject getAssetDetail(Map<String, String> p) {
		JSONObject a = assets.get(p.get("resourceCode"));
		return a == null ? ret("-2", "资源不存在") : ret("0", "").fluentPut("assetInfo", assetJson(a));
	}

	private JSONObject getAssetListByPackageCode(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : assets.values())
			if (Objects.equals(a.getString("series"), p.get("resourceCode")))
				out.add(assetJson(a));
		return ret("0", "").fluentPut("totalCount", out.size()).fluentPut("assetList", page(out, p));
	}

	private JSONObject getContentRec(Map<String, String> p) {
		JSONObject a = assets.get(p.get("resourceCode"));
		List<JSONObject> out = new ArrayList<>();
		if (a == null)
			return ret("-2", "资源不存在").fluentPut("assetList", out);
		if (a.containsKey("series"))
			a = assets.get(a.getString("series"));
		String r = root(a.getString("column"));
		for (JSONObject b : top())
			if (b != a && under(b, r))
				out.add(assetJson(b));
		return ret("0", "").fluentPut("assetList", page(out, p));
	}

	private JSONObject getKeyWord() {
		JSONArray out = new JSONArray();
		for (Object w : seed.getJSONArray("hotWords"))
			out.add(obj("keyWord", w));
		return ret("0", "").fluentPut("datas", out);
	}

	private JSONObject getRecsearch(Map<String, String> p) {
		String k = p.getOrDefault("keyWord", "").trim().toLowerCase();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject a : top())
			if (!k.isEmpty() && a.getString("name").toLowerCase().contains(k))
				out.add(obj("resourceName", a.get("name"), "resourceCode", a.get("code"), "type", a.get("type"), "platform", a.get("platform"),
						"posters", posters("vod/" + a.getString("code"), 2, a.getString("code"))));
		return ret("0", "").fluentPut("totalCount", out.size()).fluentPut("datas", page(out, p));
	}

	private JSONObject getPlayURL(Map<String, String> p) {
		String path, ext = ".m3u8";
		if (p.containsKey("PlayType")) {
			JSONObject a = assetByID(p.get("assetID"));
			if (a == null)
				return ret("-2", "资源不存在");
			path = "/media/vod/AS" + a.getString("code") + "/";
			ext = ".mp4";
		} else {
			JSONObject c = channel(p.get("resourceCode"));
			if (c == null)
				return ret("-2", "频道不存在");
			int delay = "4".equals(p.get("playType")) ? num(p.get("delay"), 0) : 0;
			path = "/media/live/CH" + c.getString("channelID") + "/";
			if (delay > 0) {
				LocalDateTime start = LocalDateTime.now().minusSeconds(delay);
				if (!inWindow(start.toLocalDate()))
					return ret("-3", "超出回看时间范围");
				path = "/media/shift/CH" + c.getString("channelID") + "/" + start.atZone(ZoneId.systemDefault()).toEpochSecond() + "/";
			}
		}
		JSONArray list = new JSONArray();
		for (Object o : seed.getJSONArray("bitrates"))
			list.add(obj("bitrate", ((JSONObject) o).get("name"), "url", BASE + path + ((JSONObject) o).get("kbps") + ext));
		return ret("0", "").fluentPut("bitPlayUrlList", list);
	}

	private JSONObject getResourceCodeByAssetID(Map<String, String> p) {
		JSONObject a = assetByID(p.get("assetID"));
		return a == null ? ret("-2", "资源不存在") : ret("0", "").fluentPut("data", obj("resourceCode", a.get("code")));
	}

	/** Publishes a client release, as the operator does; queryClientVersion offers it to older clients and its package downloads. */
	public synchronized void release(int versionCode, String versionName) {
		seed.getJSONObject("clientVersion").fluentPut("versionCode", versionCode).fluentPut("versionName", versionName)
				.put("filePath", BASE + "/download/ott-pad-" + versionName + ".apk");
	}

	private JSONObject queryClientVersion(Map<String, String> p) {
		JSONObject v = seed.getJSONObject("clientVersion");
		JSONArray datas = new JSONArray();
		if (v.getIntValue("versionCode") > num(p.get("versionCode"), 0))
			datas.add(v);
		return ret("0", "").fluentPut("datas", datas);
	}

	// ---- channels and programmes

	private JSONObject channel(String code) {
		for (JSONObject c : channels)
			if (c.getString("channelID").equals(code) || ("CH" + c.getString("channelID")).equals(code))
				return c;
		return null;
	}

	private JSONObject channelJson(JSONObject c) {
		String id = c.getString("channelID");
		JSONArray poster = posters("channel/" + id, 3, "CH" + id);
		for (Object o : poster)
			((JSONObject) o).put("serverLocalPath", BASE + "/poster/channel/" + id + "_logoHD.png");
		return obj("channelID", id, "assetID", "CH" + id, "channelName", c.get("name"), "channelNumber", c.get("number"), "channelSpec", c.get("spec"),
				"channelType", num(c.getString("types").split(",")[0], 0), "channelTypes", c.get("types"), "videoType", 1,
				"resourceOrder", channels.indexOf(c) + 1, "cityCode", 0, "gradeCode", "0", "providerID", provider, "description", c.get("name"),
				"feeType", 0, "frequency", "0", "symbolRate", "0", "platform", c.get("platform"), "poster", poster);
	}

	/** Renames a channel, as the operator does. */
	public synchronized void renameChannel(String channelID, String name) {
		channel(channelID).put("name", name);
	}

	/** Withdraws a channel's programme guide, or lists it again, as the operator does. */
	public synchronized void listGuide(String channelID, boolean listed) {
		channel(channelID).put("unlisted", !listed);
	}

	/** Sets the channel types the portal lists, as the operator does; returns those it listed before. */
	public synchronized JSONArray channelTypes(JSONArray types) {
		return (JSONArray) seed.getJSONObject("prams").put("ChannelType", types);
	}

	private boolean inWindow(LocalDate d) {
		LocalDate today = LocalDate.now();
		return !d.isBefore(today.minusDays(seed.getIntValue("epgDaysBefore"))) && !d.isAfter(today.plusDays(seed.getIntValue("epgDaysAfter")));
	}

	private List<JSONObject> day(JSONObject c, LocalDate d) {
		JSONArray slots = seed.getJSONArray("schedule");
		LocalDateTime now = LocalDateTime.now();
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < slots.size(); i++) {
			LocalDateTime b = d.atTime(LocalTime.parse(slots.getJSONObject(i).getString("begin")));
			LocalDateTime e = i + 1 < slots.size() ? d.atTime(LocalTime.parse(slots.getJSONObject(i + 1).getString("begin"))) : d.atTime(23, 59, 59);
			String id = c.getString("channelID") + d.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%02d", i);
			String name = slots.getJSONObject(i).getString("name");
			out.add(obj("programId", id, "eventDate", d.toString(), "beginTime", b.format(TIME), "endTime", e.format(TIME), "eventName", name,
					"status", now.isBefore(b) ? 0 : now.isBefore(e) ? 1 : 2, "assetID", "PG" + id, "volumeName", name,
					"channelResourceCode", "CH" + c.getString("channelID"), "videoType", "1", "channelID", c.get("channelID"), "providerID", provider,
					"keyWord", name, "viewLevel", "0", "type", "1", "isBook", 0, "isRecommend", 0, "playCount", 0));
		}
		return out;
	}

	private JSONObject programAt(JSONObject c, LocalDateTime t) {
		JSONObject at = null;
		for (JSONObject pg : day(c, t.toLocalDate()))
			if (!time(pg.getString("beginTime"), null).isAfter(t))
				at = pg;
		return at;
	}

	private JSONObject program(String id) {
		if (id == null || id.length() < 11)
			return null;
		JSONObject c = channel(id.substring(0, id.length() - 10));
		LocalDate d;
		try {
			d = LocalDate.parse(id.substring(id.length() - 10, id.length() - 2), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (DateTimeParseException e) {
			return null;
		}
		if (c != null && inWindow(d))
			for (JSONObject pg : day(c, d))
				if (pg.getString("programId").equals(id))
					return pg;
		return null;
	}

	private JSONObject getChannels(Map<String, String> p) {
		String type = p.get("channelType");
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject c : channels)
			if (blank(type) || Arrays.asList(c.getString("types").split(",")).contains(type))
				out.add(channelJson(c));
		return ret("0", "").fluentPut("totalCount", out.size()).fluentPut("channelInfo", page(out, p));
	}

	private JSONObject getChannelsCurrentPrograms(Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		for (String code : p.getOrDefault("channelResourceCodes", "").split(",")) {
			JSONObject c = channel(code);
			if (c == null)
				return ret("-2", "频道不存在: " + code).fluentPut("channelPrograms", new JSONArray());
			out.add(obj("channelResourceCode", code, "currentProgram", programAt(c, LocalDateTime.now())));
		}
		return ret("0", "").fluentPut("channelPrograms", out);
	}

	private JSONObject getChannelProgram(Map<String, String> p) {
		JSONObject c = channel(p.get("channelResourceCode"));
		if (c == null)
			return ret("-2", "频道不存在").fluentPut("program", new JSONArray());
		User u = user(p);
		LocalDate today = LocalDate.now();
		LocalDateTime from = time(p.get("beginTime"), today.atStartOfDay()), to = time(p.get("endTime"), today.atTime(23, 59, 59));
		List<JSONObject> out = new ArrayList<>();
		for (LocalDate d = today.minusDays(seed.getIntValue("epgDaysBefore")); inWindow(d); d = d.plusDays(1))
			for (JSONObject pg : day(c, d)) {
				LocalDateTime b = time(pg.getString("beginTime"), null);
				if (!b.isBefore(from) && !b.isAfter(to) && !c.getBooleanValue("unlisted"))
					out.add(pg.fluentPut("isBook", u != null && u.books.contains(pg.getString("programId")) ? 1 : 0));
			}
		return ret("0", "").fluentPut("program", page(out, p));
	}

	private JSONObject getChannelByChannelNumber(Map<String, String> p) {
		for (JSONObject c : channels)
			if (c.getString("number").equals(p.get("channelNumber")))
				return ret("0", "").fluentPut("channel", channelJson(c));
		return ret("-2", "频道不存在");
	}

	private JSONObject getChannelInfo(Map<String, String> p) {
		JSONObject c = channel(p.get("resourceCode"));
		return c == null ? ret("-2", "频道不存在") : ret("0", "").fluentPut("channelInfo", channelJson(c));
	}

	private JSONObject getPorgramInfoByAssetID(Map<String, String> p) {
		String id = p.getOrDefault("assetID", "");
		JSONObject pg = id.startsWith("PG") ? program(id.substring(2)) : null;
		return pg == null ? ret("-2", "节目不存在") : ret("0", "").fluentPut("programInfo", pg);
	}

	private void media(HttpExchange ex, String[] s) throws IOException {
		long ms = -1;
		if (s.length > 4 && s[2].equals("vod")) {
			JSONObject a = assetByID(s[3]);
			ms = a == null ? -1 : a.getLongValue("duration") * 1000;
		} else if (s.length > 4 && channel(s[3]) != null) {
			boolean shift = s[2].equals("shift") && s.length > 5;
			LocalDateTime now = LocalDateTime.now();
			LocalDateTime at = shift ? LocalDateTime.ofInstant(Instant.ofEpochSecond(num(s[4], 0)), ZoneId.systemDefault()) : now;
			JSONObject pg = programAt(channel(s[3]), at);
			LocalDateTime end = time(pg.getString("endTime"), now);
			ms = shift ? Duration.between(at, end.isBefore(now) ? end : now).toMillis()
					: Duration.between(time(pg.getString("beginTime"), now), end).toMillis();
		}
		if (ms < 0) {
			send(ex, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
			return;
		}
		media.add(String.join("/", s));
		ex.getResponseHeaders().set("X-Duration-Ms", String.valueOf(ms));
		// The body is a line of text, not playable media; only the X-Duration-Ms header carries
		// anything the player stub reads.
		send(ex, 200, s[2].equals("vod") ? "video/mp4" : "application/vnd.apple.mpegurl", ("stand-in media " + String.join("/", s)).getBytes(StandardCharsets.UTF_8));
	}

	// ---- users

	private User addUser(JSONObject info) {
		info.put("logo", BASE + "/userCenter/logo/" + info.getString("userCode") + ".png");
		User u = new User(info);
		users.put(info.getString("userName"), u);
		return u;
	}

	/** What a seed user has used before: history, favourites and reservations, dated in days before today. */
	private void used(User u) {
		for (Object o : seeded(u, "history")) {
			JSONObject h = (JSONObject) o;
			addBookMark(Map.of("userName", u.info.getString("userName"), "resourceCode", h.getString("resourceCode"), "bookMark", h.getString("bookMark")));
			new ArrayList<>(u.bookmarks.values()).get(u.bookmarks.size() - 1).put("bookMarkDate",
					LocalDateTime.now().minusDays(h.getIntValue("daysAgo")).format(TIME));
		}
		for (Object o : seeded(u, "favorites"))
			u.favorites.add((String) o);
		for (Object o : seeded(u, "books")) {
			JSONObject b = (JSONObject) o, c = channel(b.getString("channelID"));
			JSONObject pg = b.containsKey("slot") ? day(c, LocalDate.now().minusDays(b.getIntValue("daysAgo"))).get(b.getIntValue("slot"))
					: programAt(c, LocalDateTime.now());
			u.books.add(pg.getString("programId"));
		}
	}

	private static JSONArray seeded(User u, String key) {
		return u.info.containsKey(key) ? u.info.getJSONArray(key) : new JSONArray();
	}

	private User userByCode(String userCode) {
		for (User u : users.values())
			if (u.info.getString("userCode").equals(userCode))
				return u;
		return null;
	}

	private User user(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		return u != null ? u : userByCode(p.get("userCode"));
	}

	private JSONObject userJson(User u) {
		JSONObject i = u.info;
		String box = i.getString("bindDeviceNo");
		return obj("userName", i.get("userName"), "loginTime", i.getString("loginTime"), "userCode", i.get("userCode"), "logo", i.get("logo"),
				"sign", Objects.toString(i.get("sign"), ""), "email", Objects.toString(i.get("email"), ""), "phone", Objects.toString(i.get("phone"), ""),
				"bindDeviceNo", Objects.toString(box, ""), "token", Objects.toString(i.get("token"), ""), "isBind", blank(box) ? "1" : "0");
	}

	/** The verification code last "sent" to a mobile number, as the user would read it from the message. */
	public synchronized String validCode(String mobile) {
		return validCodes.get(mobile);
	}

	private boolean takeCode(String mobile, String code) {
		if (blank(code) || !code.equals(validCodes.get(mobile)))
			return false;
		validCodes.remove(mobile);
		return true;
	}

	private JSONObject login(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		if (u == null || !u.info.getString("passwd").equals(p.get("passwd")))
			return ret("3103", "用户名或密码错误");
		u.info.put("token", UUID.randomUUID().toString().replace("-", ""));
		u.info.put("loginTime", LocalDateTime.now().format(TIME));
		return ret("0", "登录成功").fluentPut("userCode", u.info.get("userCode")).fluentPut("token", u.info.get("token")).fluentPut("user", userJson(u));
	}

	private JSONObject queryUserInfo(Map<String, String> p) {
		User u = user(p);
		return u == null ? ret("-1", "用户未登录") : ret("0", "").fluentPut("userInfo", userJson(u));
	}

	private JSONObject heartbeat(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		if (!Objects.equals(u.info.getString("token"), p.get("token")))
			return ret("3104", "账号已在其他设备登录").fluentPut("optType", "1");
		return ret("0", "");
	}

	private JSONObject sendRegValidCode(Map<String, String> p) {
		String mobile = p.getOrDefault("mobile", "");
		boolean known = users.containsKey(mobile);
		if ("3".equals(p.get("codeType")) && !known)
			return ret("3102", "该手机号未注册");
		if ("0".equals(p.get("codeType")) && known)
			return ret("3105", "该手机号已注册");
		String code = String.format("%06d", random.nextInt(1000000));
		validCodes.put(mobile, code);
		System.out.println("PortalServer: verification code for " + mobile + ": " + code);
		return ret("0", "验证码已发送");
	}

	private JSONObject mobileRegisterUser(Map<String, String> p) {
		String name = p.getOrDefault("userName", "");
		if (users.containsKey(name))
			return ret("3105", "该手机号已注册");
		if (!takeCode(name, p.get("validCode")))
			return ret("3106", "验证码错误");
		long code = 20000000;
		for (User u : users.values())
			code = Math.max(code, u.info.getLongValue("userCode"));
		addUser(obj("userName", name, "passwd", p.get("passwd"), "userCode", String.valueOf(code + 1)));
		return ret("0", "注册成功");
	}

	private JSONObject modAccountOldPassword(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		if (u == null)
			return ret("-1", "用户未登录");
		if (!u.info.getString("passwd").equals(p.get("oldPassword")))
			return ret("3108", "原密码错误");
		u.info.put("passwd", p.get("newPassword"));
		return ret("0", "密码修改成功");
	}

	private JSONObject modAccountPassword(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		if (u == null)
			return ret("3102", "该手机号未注册");
		if (!takeCode(p.get("userName"), p.get("validCode")))
			return ret("3106", "验证码错误");
		u.info.put("passwd", p.get("newPassword"));
		return ret("0", "密码重置成功");
	}

	private JSONObject modUser(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		if (u == null)
			return ret("-1", "用户未登录");
		if (!blank(p.get("Logo"))) {
			try {
				u.logo = Base64.getMimeDecoder().decode(p.get("Logo"));
			} catch (IllegalArgumentException e) {
				return ret("3109", "头像数据无效");
			}
			u.info.put("logo", BASE + "/userCenter/logo/" + u.info.getString("userCode") + ".png?v=" + System.currentTimeMillis());
		}
		for (String k : new String[] { "sign", "Email", "Phone" })
			if (!blank(p.get(k)))
				u.info.put(k.toLowerCase(), p.get(k));
		return ret("0", "修改成功").fluentPut("user", userJson(u));
	}

	private JSONObject accountBind(Map<String, String> p) {
		User u = users.get(p.get("userName"));
		if (u == null)
			return ret("-1", "用户未登录");
		if (!u.info.getString("passwd").equals(p.get("passwd")))
			return ret("3103", "密码错误");
		if ("1".equals(p.get("optType"))) {
			if (blank(p.get("bindDeviceno")) || !p.get("bindDeviceno").equals(u.info.getString("bindDeviceNo")))
				return ret("3202", "该机顶盒未与此账号绑定");
			u.info.put("bindDeviceNo", "");
			return ret("0", "解除绑定成功");
		}
		String box = p.getOrDefault("bindDeviceno", "");
		if (!seed.getJSONArray("boxes").contains(box))
			return ret("3201", "机顶盒号无效");
		int bound = 0;
		for (User x : users.values())
			if (x != u && box.equals(x.info.getString("bindDeviceNo")))
				bound++;
		if (bound >= 2)
			return ret("9999", "该机顶盒已绑定2个账号");
		u.info.put("bindDeviceNo", box);
		return ret("0", "绑定成功");
	}

	private JSONObject addFavorite(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		String code = p.get("resourceCode");
		if (!assets.containsKey(code))
			return ret("-2", "资源不存在");
		if (u.favorites.contains(code))
			return ret("-3", "已收藏");
		u.favorites.add(0, code);
		return ret("0", "收藏成功");
	}

	private JSONObject getFavorite(Map<String, String> p) {
		User u = user(p);
		List<JSONObject> out = new ArrayList<>();
		if (u != null)
			for (String code : u.favorites)
				out.add(assetJson(assets.get(code)));
		return (u == null ? ret("-1", "用户未登录") : ret("0", "")).fluentPut("favorite", out);
	}

	private JSONObject delFavorite(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		return u.favorites.remove(p.get("resourceCode")) ? ret("0", "删除成功") : ret("-2", "未收藏该资源");
	}

	private JSONObject addBookMark(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		JSONObject a = assets.get(p.get("resourceCode"));
		if (a == null)
			return ret("-2", "资源不存在");
		JSONObject s = a.containsKey("series") ? assets.get(a.getString("series")) : a;
		String code = a.getString("code");
		u.bookmarks.remove(s.getString("code"));
		u.bookmarks.put(s.getString("code"), obj("bookMarkDate", LocalDateTime.now().format(TIME), "bookMark", num(p.get("bookMark"), 0),
				"resourceName", s.getString("name") + "_" + code.substring(code.length() - 2), "currentResourceCode", code, "resourceCode", s.get("code"),
				"platform", s.get("platform"), "type", s.get("type"), "videoType", s.containsKey("episodes") ? 0 : 1, "bookMarkDesc", p.get("bookMarkDesc")));
		return ret("0", "添加成功");
	}

	private JSONObject getBookMark(Map<String, String> p) {
		User u = user(p);
		List<JSONObject> out = new ArrayList<>();
		if (u != null)
			out.addAll(u.bookmarks.values());
		Collections.reverse(out);
		return (u == null ? ret("-1", "用户未登录") : ret("0", "")).fluentPut("bookMark", out);
	}

	private JSONObject delBookMark(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		String code = p.get("resourceCode");
		return u.bookmarks.values().removeIf(b -> b.getString("currentResourceCode").equals(code)) ? ret("0", "删除成功") : ret("-2", "无此播放记录");
	}

	private JSONObject addBook(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		JSONObject pg = program(p.get("programId"));
		if (pg == null)
			return ret("-2", "节目不存在");
		if (pg.getIntValue("status") != 0)
			return ret("-3", "节目已开始，不能预约");
		return u.books.add(pg.getString("programId")) ? ret("0", "预约成功") : ret("-4", "已预约该节目");
	}

	private JSONObject queryBook(Map<String, String> p) {
		User u = user(p);
		List<JSONObject> out = new ArrayList<>();
		if (u != null)
			for (String id : u.books) {
				JSONObject pg = program(id);
				if (pg != null)
					out.add(obj("programId", id, "eventDate", pg.get("eventDate"), "beginTime", pg.get("beginTime"), "endTime", pg.get("endTime"),
							"channelName", channel(pg.getString("channelID")).get("name"), "eventName", pg.get("eventName"),
							"channelResourceCode", pg.get("channelResourceCode"), "videoType", pg.get("videoType"), "status", pg.get("status")));
			}
		out.sort(Comparator.comparing(o -> o.getString("beginTime")));
		return (u == null ? ret("-1", "用户未登录") : ret("0", "")).fluentPut("books", out);
	}

	private JSONObject delBook(Map<String, String> p) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		return u.books.remove(p.get("programId")) ? ret("0", "取消预约成功") : ret("-2", "未预约该节目");
	}

	private JSONObject liveFavorite(Map<String, String> p, boolean add) {
		User u = user(p);
		if (u == null)
			return ret("-1", "用户未登录");
		JSONObject c = channel(p.get("resourceCode"));
		if (c == null)
			return ret("-2", "频道不存在");
		String id = "CH" + c.getString("channelID");
		if (add ? u.liveFavorites.add(id) : u.liveFavorites.remove(id))
			return ret("0", add ? "添加成功" : "删除成功");
		return ret("-3", add ? "已收藏该频道" : "未收藏该频道");
	}

	private JSONObject queryLiveFavorite(Map<String, String> p) {
		User u = user(p);
		JSONArray out = new JSONArray();
		if (u != null)
			for (String id : u.liveFavorites)
				out.add(obj("resourceCode", id));
		return (u == null ? ret("-1", "用户未登录") : ret("0", "")).fluentPut("favorite", out);
	}
}
