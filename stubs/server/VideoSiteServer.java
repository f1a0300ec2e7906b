// Stand-in for the video site's servers (reached as an HTTP proxy); run alone or from the tests.
package server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class VideoSiteServer {
	static final String API = "http://www.videoapp.example/api/app.php?action=", KEY = "&key=YOUR_API_KEY",
			IMG = "http://img.videoapp.example/", JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";
	static HttpServer server;
	static ExecutorService pool;
	static File dir;
	static List<Map<String, Object>> users, videos, heroes, shows;

	public static void main(String[] a) throws Exception {
		int port = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080, new File(a.length > 1 ? a[1] : "stubs/server/data"));
		System.out.println("VideoSiteServer listening on 127.0.0.1:" + port);
	}

	public static synchronized int start(int port, File dataDir) throws IOException {
		dir = dataDir;
		users = new ArrayList<>(list("users.json"));
		videos = list("videos.json");
		heroes = list("heroes.json");
		shows = list("liveshows.json");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", VideoSiteServer::handle);
		server.setExecutor(pool = Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdown();
			server = null;
		}
	}

	static void handle(HttpExchange x) {
		try {
			route(x);
		} catch (Exception e) {
			if (x.getResponseCode() < 0)
				try {
					send(x, 500, TEXT, "error: " + e);
				} catch (IOException ignored) {
				}
		}
		System.out.println(x.getRequestMethod() + " " + x.getRequestURI() + " " + x.getResponseCode());
		x.close();
	}

	static void route(HttpExchange x) throws Exception {
		URI uri = x.getRequestURI();
		String path = uri.getPath();
		Map<String, String> q = params(uri.getRawQuery());
		if ("POST".equals(x.getRequestMethod()))
			q.putAll(params(new String(x.getRequestBody().readAllBytes(), UTF_8)));
		String act = q.getOrDefault("action", "");
		Matcher m;
		if (path.equals("/guideMobile.txt"))
			send(x, 200, TEXT, read("guideMobile.txt"));
		else if (path.equals("/login.php") && act.equals("login"))
			login(x, q.get("user"), q.get("password"));
		else if (path.equals("/login.php") && act.equals("todirect"))
			html(x, 200, "QQ登录", "<input id=n placeholder=\"QQ昵称\"> <button onclick=\"var n=document.getElementById('n').value,h=0;"
					+ "for(var i=0;i<n.length;i++)h=(h*31+n.charCodeAt(i))>>>0;"
					+ "window.android.qqLogin(JSON.stringify({nickName:n,bid:'qq'+h,vipLevel:'0'}))\">登录</button>");
		else if (path.equals("/register.php") && act.equals("register"))
			json(x, register(q.getOrDefault("user", ""), q.getOrDefault("password", "")));
		else if ((m = match("/mobile/apps/home_action-numdata_bid-([^_/]+)_appver-a[^/]*\\.html", path)) != null) {
			Map<String, Object> u = user("bid", m.group(1));
			json(x, u == null ? "{\"code\":1,\"msg\":\"用户不存在\"}" : toJson(map("code", 0, "data", map("photo", u.get("photo"),
					"videos", select("userVideo", Map.of("bid", m.group(1))).size(), "idols", ((List<?>) u.get("idols")).size()))));
		} else if ((m = match("/mobile/apps/appInit_appid-(\\d+)\\.html", path)) != null && m.group(1).equals("127"))
			json(x, read("appinit.json"));
		else if (match("/mobile/apps/update_appid-\\d+\\.html", path) != null)
			json(x, read("update.json"));
		else if (path.equals("/api/app.php") && act.equals("keywords"))
			json(x, read("keywords.json"));
		else if (path.equals("/api/app.php") && act.matches("tabVideo|userVideo|gameVideo|searchVideo")
				|| path.equals("/api/user.php") && act.equals("card"))
			json(x, toJson(page(select(act, q), q.get("page"))));
		else if ((m = match("/mobile/apps/hero_appver-a[^/]*_page-(\\d+)\\.html", path)) != null) {
			List<Object> l = new ArrayList<>();
			for (Object h : page(heroes, m.group(1))) {
				String name = (String) ((Map<String, Object>) h).get("name");
				l.add(map("name", name, "img", ((Map<String, Object>) h).get("img"), "videos", API + "searchVideo&gameid=1063" + KEY
						+ "&keyword=" + URLEncoder.encode(name, UTF_8) + "&page=%d"));
			}
			json(x, toJson(map("data", l)));
		} else if ((m = match("/mobile/apps/zhibo_appver-a[^/]*_page-(\\d+)\\.html", path)) != null)
			json(x, toJson(map("zhibo", page(shows, m.group(1)))));
		else if (path.equals("/mobile/home.php") && act.equals("idol")) {
			Map<String, Object> u = user("bid", q.get("bid"));
			StringBuilder b = new StringBuilder(u == null ? "<p>用户不存在</p>" : "<ul>");
			if (u != null) {
				for (Object bid : (List<?>) u.get("idols")) {
					Map<String, Object> i = user("bid", bid);
					if (i != null)
						b.append("<li><a href=\"http://m.videoapp.example/mobile/home_action-card_bid-" + bid + ".html\">"
								+ i.get("nickname") + "</a></li>");
				}
				b.append("</ul>");
			}
			html(x, 200, "我的偶像", b.toString());
		} else if ((m = match("/mobile/home_action-card_bid-([^/]+)\\.html", path)) != null) {
			Map<String, Object> u = user("bid", m.group(1));
			StringBuilder b = new StringBuilder("<ul>");
			for (Map<String, Object> v : select("userVideo", Map.of("bid", m.group(1))))
				b.append("<li>" + v.get("title") + "</li>");
			html(x, u == null ? 404 : 200, u == null ? "用户不存在" : (String) u.get("nickname"), u == null ? "" : b + "</ul>");
		} else if (path.equals("/getpass.php"))
			html(x, 200, "找回密码", "<input placeholder=\"邮箱或手机号\"> <button onclick=\"alert('重置邮件已发送')\">找回密码</button>");
		else if ((m = match("/mobile/pages/([^/]+\\.html)", path)) != null && file("pages/" + m.group(1)).isFile())
			send(x, 200, "text/html; charset=utf-8", read("pages/" + m.group(1)));
		else if ((m = match("/subtitle/([^/]+\\.xml)", path)) != null && file("subtitles/" + m.group(1)).isFile())
			send(x, 200, "text/xml; charset=utf-8", read("subtitles/" + m.group(1)));
		else if (match("/(thumb|avatar|photo)/.*\\.png", path) != null)
			send(x, 200, "image/png", Files.readAllBytes(file("thumb.png").toPath()));
		else if ((m = match("/files/([^/]+\\.apk)", path)) != null && file("files/" + m.group(1)).isFile())
			apk(x, Files.readAllBytes(file("files/" + m.group(1)).toPath()));
		else
			send(x, 404, TEXT, "not found: " + path);
	}

	static void login(HttpExchange x, String account, String password) throws Exception {
		Map<String, Object> u = user("account", account);
		if (u == null)
			json(x, "{\"code\":24,\"msg\":\"账号不存在\"}");
		else if (!(u.containsKey("md5") ? u.get("md5") : md5((String) u.get("password"))).equals(password))
			json(x, "{\"code\":25,\"msg\":\"密码错误\"}");
		else {
			x.getResponseHeaders().add("Set-Cookie", "wvp=" + u.get("userId") + "_" + u.get("vip") + "; Path=/");
			json(x, toJson(map("code", 0, "user", map("userId", u.get("userId"), "bid", u.get("bid"), "nickname", u.get("nickname"),
					"avatar", u.get("avatar")))));
		}
	}

	static synchronized String register(String account, String md5) {
		if (account.isEmpty() || md5.isEmpty())
			return "{\"code\":2,\"msg\":\"请输入账号和密码\"}";
		if (user("account", account) != null)
			return "{\"code\":1,\"msg\":\"账号已存在\"}";
		long n = 0;
		for (Map<String, Object> u : users)
			n = Math.max(n, Long.parseLong((String) u.get("userId")));
		String bid = String.valueOf(n + 1 + 70000);
		users.add(map("account", account, "md5", md5, "userId", String.valueOf(n + 1), "bid", bid, "nickname", account,
				"avatar", IMG + "avatar/" + bid + ".png", "vip", "0", "photo", IMG + "photo/" + bid + ".png", "idols", List.of()));
		return "{\"code\":0}";
	}

	static synchronized Map<String, Object> user(String key, Object value) {
		for (Map<String, Object> u : users)
			if (u.get(key).equals(value))
				return u;
		return null;
	}

	static List<Map<String, Object>> select(String act, Map<String, String> q) {
		String g = q.get("gameid"), k = q.getOrDefault("keyword", "").toLowerCase();
		boolean game = videos.stream().anyMatch(v -> v.get("gameId").equals(g));
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map<String, Object> v : videos) {
			boolean ok = switch (act) {
				case "tabVideo" -> v.get("tab").equals(q.get("tab"));
				case "userVideo" -> v.get("bid").equals(q.get("bid"));
				case "card" -> v.get("bid").equals(q.get("bid")) && (!game || v.get("gameId").equals(g));
				case "gameVideo" -> v.get("gameId").equals(g);
				default -> ((String) v.get("title")).toLowerCase().contains(k) && (!game || v.get("gameId").equals(g));
			};
			if (ok)
				r.add(video(v));
		}
		return r;
	}

	static Map<String, Object> video(Map<String, Object> v) {
		Object id = v.get("id"), bid = v.get("bid");
		Map<String, Object> u = user("bid", bid);
		return map("id", id, "title", v.get("title"), "img", IMG + "thumb/" + id + ".png", "flv", "http://v.videoapp.example/hc/" + id + ".mp4",
				"quality", "13", "infoFile", file("subtitles/" + id + ".xml").isFile() ? "http://www.videoapp.example/subtitle/" + id + ".xml" : "",
				"intro", v.get("intro"), "author", u == null ? "" : u.get("nickname"), "bid", bid, "gameId", v.get("gameId"),
				"userVideo", API + "userVideo" + KEY + "&bid=" + bid + "&page=%d");
	}

	static List<?> page(List<?> l, String p) {
		int from = Math.max(0, ((p != null && p.matches("\\d{1,6}") ? Integer.parseInt(p) : 1) - 1) * 4);
		return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + 4));
	}

	static void apk(HttpExchange x, byte[] b) throws IOException {
		String r = x.getRequestHeaders().getFirst("Range");
		Matcher m = r == null ? null : match("bytes=(\\d+)-(\\d*)", r.trim());
		if (m == null) {
			send(x, 200, "application/vnd.android.package-archive", b);
			return;
		}
		long from = Long.parseLong(m.group(1)), to = m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(m.group(2)));
		if (from >= b.length || to < from) {
			x.getResponseHeaders().add("Content-Range", "bytes */" + b.length);
			send(x, 416, TEXT, "");
		} else {
			x.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			send(x, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(b, (int) from, (int) to + 1));
		}
	}

	static void send(HttpExchange x, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		x.getResponseBody().write(b);
	}

	static void json(HttpExchange x, String s) throws IOException {
		send(x, 200, JSON, s);
	}

	static void html(HttpExchange x, int code, String title, String body) throws IOException {
		send(x, code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
	}

	static Matcher match(String re, String s) {
		Matcher m = Pattern.compile(re).matcher(s);
		return m.matches() ? m : null;
	}

	static Map<String, String> params(String s) {
		Map<String, String> r = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
		return r;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte c : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8)))
			b.append(String.format("%02x", c));
		return b.toString();
	}

	static File file(String name) {
		return new File(dir, name);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(file(name).toPath()), UTF_8);
	}

	static List<Map<String, Object>> list(String name) throws IOException {
		return (List<Map<String, Object>>) parse(read(name), new int[1]);
	}

	// minimal JSON reader
	static Object parse(String s, int[] i) {
		char c = skip(s, i);
		i[0]++;
		if (c == '{' || c == '[') {
			Map<String, Object> m = new LinkedHashMap<>();
			List<Object> l = new ArrayList<>();
			for (char d; (d = skip(s, i)) != '}' && d != ']';)
				if (d == ',')
					i[0]++;
				else if (c == '[')
					l.add(parse(s, i));
				else {
					String k = (String) parse(s, i);
					skip(s, i);
					i[0]++;
					m.put(k, parse(s, i));
				}
			i[0]++;
			return c == '{' ? m : l;
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			for (char d; (d = s.charAt(i[0]++)) != '"'; b.append(d))
				if (d == '\\')
					if ((d = s.charAt(i[0]++)) == 'u') {
						d = (char) Integer.parseInt(s.substring(i[0], i[0] + 4), 16);
						i[0] += 4;
					} else if (d == 'n')
						d = '\n';
			return b.toString();
		}
		int a = i[0] - 1;
		while (i[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(i[0])) < 0)
			i[0]++;
		String t = s.substring(a, i[0]);
		return t.equals("null") ? null : t.matches("true|false") ? Boolean.valueOf(t) : new BigDecimal(t);
	}

	static char skip(String s, int[] i) {
		while (s.charAt(i[0]) <= ' ')
			i[0]++;
		return s.charAt(i[0]);
	}

	static String toJson(Object o) {
		if (o instanceof Map || o instanceof List) {
			boolean obj = o instanceof Map;
			StringJoiner j = new StringJoiner(",", obj ? "{" : "[", obj ? "}" : "]");
			for (Object e : obj ? ((Map<?, ?>) o).entrySet() : (List<?>) o)
				j.add(obj ? toJson(((Map.Entry<?, ?>) e).getKey()) + ":" + toJson(((Map.Entry<?, ?>) e).getValue()) : toJson(e));
			return j.toString();
		}
		return o instanceof String ? "\"" + ((String) o).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"" : String.valueOf(o);
	}
}
