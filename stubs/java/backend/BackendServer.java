package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small stand-in for the app's backend, on the JDK's HTTP server. It answers POST or GET
 * /&lt;key&gt; for every key of ipconfig.properties, user.php, nav.php and api.php by their
 * "action" parameter, and /send.do for the SMS gateway. Parameters come from the query and the
 * form body (UTF-8), the body winning. Every reply is HTTP 200 with one JSON object built from
 * the {@link Store}; requests are handled one at a time on the server's own thread.
 */
public class BackendServer {
	private final HttpServer server;
	private final Store store;
	/** The key of every request served, in order, and the text of the last SMS. */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private volatile String lastSms;

	private BackendServer(HttpServer server, Store store) {
		this.server = server;
		this.store = store;
	}

	/** Loads a fresh state from seedFile and serves it on 127.0.0.1:port. */
	public static BackendServer start(int port, File seedFile) throws IOException {
		Store store;
		try {
			store = new Store(seedFile);
		} catch (JSONException e) {
			throw new IOException("bad seed file " + seedFile, e);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final BackendServer backend = new BackendServer(server, store);
		server.createContext("/", exchange -> backend.handle(exchange));
		server.start();
		return backend;
	}

	public void stop() {
		server.stop(0);
	}

	/** How many requests for this key have been served. */
	public int count(String key) {
		return Collections.frequency(requests, key);
	}

	/** The text of the last message sent through the SMS gateway, or null. */
	public String lastSms() {
		return lastSms;
	}

	/** Serves stubs/data/seed.json on rootUrl3's port. */
	public static void main(String[] args) throws IOException {
		int port = defaultPort();
		File seed = new File("stubs/data/seed.json");
		start(port, seed);
		System.out.println("Stand-in backend listening on http://127.0.0.1:" + port + " (seed " + seed + ")");
	}

	private static int defaultPort() throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream("src/main/resources/ipconfig.properties");
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return new URL(properties.getProperty("rootUrl3")).getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String type = "application/json; charset=utf-8";
		String text;
		try {
			Params p = new Params(exchange.getRequestURI().getRawQuery(), readBody(exchange));
			String path = exchange.getRequestURI().getPath();
			String key = path.substring(path.lastIndexOf('/') + 1);
			if (key.endsWith(".php")) {
				key = p.get("action");
			}
			requests.add(key);
			if (key.equals("send.do")) {
				lastSms = p.get("ms");
				// the SMS gateway: the code is in the text, for a tester to read
				System.out.println("send.do mb=" + p.get("mb") + " ms=" + p.get("ms"));
				type = "text/plain; charset=utf-8";
				text = "0";
			} else {
				text = reply(key, p).toString();
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			text = "{\"message\":\"服务器错误\"}";
		}
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject reply(String key, Params p) throws JSONException {
		int uid = Math.max(0, Store.num(p.get("uid")));
		int id = Store.num(p.get("id"));
		int page = Store.num(p.get("page"));
		int cid = Store.num(p.get("cid"));
		switch (key) {
		case "firstindex":
			return store.firstindex(page);
		case "hotBrand":
			return store.hotBrand(page);
		case "hotBrandList":
			return store.hotBrandList(page, Store.num(p.get("term_id")));
		case "voteBrand":
			return store.voteBrand(page);
		case "orderBrand":
			return store.orderBrand(page);
		case "voteList":
			return store.voteList(page);
		case "getdetails":
			return store.getdetails(Store.num(p.get("tid")), uid);
		case "DianZan":
			return store.dianZan(id, uid);
		case "shoucangVote":
			return store.shoucangVote(id, uid);
		case "getVote":
			return store.getVote(id, uid);
		case "getVoteResult":
			return store.getVoteResult(id);
		case "votePost":
			return store.votePost(id, uid, p.all("vote[]"));
		case "singleVote":
			return store.singleVote(id);
		case "singleVotejg":
			return store.singleVotejg(id);
		case "VoteData":
			return store.singleVotePost(id, Store.num(p.get("vote[]")), uid);
		case "getPingLun":
			return store.comments(store.articleComments, id, page);
		case "getVotePingLun":
			return store.comments(store.voteComments, id, page);
		case "publishPingLun":
			return store.publish(store.articleComments, store.articles, id, p.get("content"), uid,
					p.get("username"), p.get("avatar"));
		case "publishVotePingLun":
			return store.publish(store.voteComments, store.votes, id, p.get("content"), uid,
					p.get("username"), p.get("avatar"));
		case "TwoComment":
			return store.reply(store.articleComments, p.get("content"), uid, cid,
					Store.num(p.get("parentid")), p.get("username"), p.get("avatar"));
		case "TwoVoteComment":
			return store.reply(store.voteComments, p.get("content"), uid, cid,
					Store.num(p.get("parentid")), p.get("username"), p.get("avatar"));
		case "CommentPraise":
			return store.praise(store.articleComments, id);
		case "CommentVotePraise":
			return store.praise(store.voteComments, id);
		case "CommentDelete":
			return store.delete(store.articleComments, id);
		case "CommentVoteDelete":
			return store.delete(store.voteComments, id);
		case "getMoreHuiFu":
			return store.thread(store.articleComments, cid, page);
		case "getVoteMoreHuiFu":
			return store.thread(store.voteComments, cid, page);
		case "myshocang":
			return store.myshocang(uid, page);
		case "delshoucang":
			return store.delshoucang(id, uid);
		case "createVote":
			return store.createVote(uid, page);
		case "delcvote":
			return store.delcvote(id, uid);
		case "joinVote":
			return store.joinVote(uid, page);
		case "deljvote":
			return store.deljvote(id, uid);
		case "sponsorVote":
			return store.sponsorVote(uid, p.get("title"), p.get("data"));
		case "searchResult":
			return store.searchResult(p.get("keyword"), p.get("pagesize"));
		case "UploadUserinfo":
			return store.uploadUserinfo(p.get("site"), p.get("openid"), p.get("nickname"), p.get("avatar"));
		case "getPhoneNum":
			return store.getPhoneNum(uid, p.get("mobile").trim());
		case "getWePhone":
			return store.getWePhone();
		case "getAdvertisement":
			return store.getAdvertisement();
		case "nav":
			return store.nav();
		case "loginUser":
			return store.loginUser(p.get("username"), p.get("password"));
		case "registerUser":
			return store.registerUser(p.get("username"), p.get("password"));
		case "cehckMobile":
			return store.cehckMobile(p.get("username"));
		default:
			return Store.obj("code", 404, "message", "没有这个接口");
		}
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	/** Query and form-body parameters; a body value wins over a query value of the same name. */
	static class Params {
		private final Map<String, List<String>> query;
		private final Map<String, List<String>> body;

		Params(String rawQuery, String rawBody) {
			query = parse(rawQuery);
			body = parse(rawBody);
		}

		/** The value of name, or "" when it is absent. */
		String get(String name) {
			List<String> values = body.containsKey(name) ? body.get(name) : query.get(name);
			return values == null ? "" : values.get(values.size() - 1);
		}

		/** Every value of a repeated name (such as vote[]), from the body and the query. */
		List<String> all(String name) {
			List<String> values = new ArrayList<String>();
			if (body.containsKey(name)) {
				values.addAll(body.get(name));
			}
			if (query.containsKey(name)) {
				values.addAll(query.get(name));
			}
			return values;
		}

		private static Map<String, List<String>> parse(String text) {
			Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
			if (text == null) {
				return map;
			}
			for (String pair : text.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
				if (!map.containsKey(name)) {
					map.put(name, new ArrayList<String>());
				}
				map.get(name).add(value);
			}
			return map;
		}

		private static String decode(String text) {
			try {
				return URLDecoder.decode(text, "UTF-8");
			} catch (IllegalArgumentException | UnsupportedEncodingException e) {
				return text;
			}
		}
	}
}
