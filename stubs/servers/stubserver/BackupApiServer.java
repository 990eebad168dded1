// Stand-in for the backup server https://server.example/fentario/api/ (backup.php, restore.php,
// accountchk.php, pwdsend.php), which can't be reached. It answers as BackUpDataTask posts and
// parses: POST form field "data" holding Base64 of JSON; answers {"result":1,...} or
// {"result":0,"errno":...,"errmess":...}. Each backup is kept in memory under its account and pass.
// It listens on server.example:443 (the hosts file points the name at this machine) with the
// certificate of stubs/servers/server.example.jks, the file that the test JVM also trusts.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupApiServer {

	/** account → (pass → the posted backup JSON), in the order the backups came */
	private final Map<String, Map<String, String>> backups = new LinkedHashMap<String, Map<String, String>>();
	/** mails pwdsend.php would have sent: "account pass" */
	private final List<String> mails = new ArrayList<String>();
	private HttpsServer server;

	public synchronized void start() throws Exception {
		char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/servers/server.example.jks"))) {
			ks.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, pw);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/fentario/api/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** the backup JSON kept under account and pass, or null */
	public synchronized String backup(String account, String pass) {
		Map<String, String> m = backups.get(account);
		return m == null ? null : m.get(pass);
	}

	/** the passes kept for an account, oldest first */
	public synchronized List<String> passes(String account) {
		Map<String, String> m = backups.get(account);
		return m == null ? new ArrayList<String>() : new ArrayList<String>(m.keySet());
	}

	public synchronized List<String> mails() {
		return new ArrayList<String>(mails);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String api = path.substring("/fentario/api/".length());
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "");
				return;
			}
			if (!api.equals("backup.php") && !api.equals("restore.php") && !api.equals("accountchk.php") && !api.equals("pwdsend.php")) {
				send(ex, 404, "");
				return;
			}
			JSONObject req = request(ex);
			String answer;
			synchronized (this) {
				answer = req == null ? error(9, "送信データが正しくありません") : answer(api, req);
			}
			send(ex, 200, answer);
		} finally {
			ex.close();
		}
	}

	private String answer(String api, JSONObject req) {
		String account = req.optString("account", "");
		// Googleアカウント(メールアドレス)でないとパスワードのメールを送れない
		if (account.indexOf('@') <= 0) {
			return error(3, "アカウントが正しくありません");
		}
		Map<String, String> kept = backups.get(account);
		if (api.equals("backup.php")) {
			String pass = req.optString("pass", "");
			if (!pass.matches("[0-9]{4}")) {
				return error(4, "暗証番号が正しくありません");
			}
			if (kept == null) {
				kept = new LinkedHashMap<String, String>();
				backups.put(account, kept);
			}
			kept.remove(pass);
			kept.put(pass, req.toString());
			return "{\"result\":1}";
		}
		if (kept == null || kept.isEmpty()) {
			return error(1, "このアカウントのバックアップデータはありません");
		}
		if (api.equals("accountchk.php")) {
			return "{\"result\":1}";
		}
		if (api.equals("pwdsend.php")) {
			String last = null;
			for (String p : kept.keySet()) {
				last = p;
			}
			mails.add(account + " " + last);
			return "{\"result\":1}";
		}
		// restore.php
		String data = kept.get(req.optString("pass", ""));
		if (data == null) {
			return error(2, "暗証番号が違います");
		}
		return "{\"result\":1,\"data\":\"" + Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)) + "\"}";
	}

	/** the JSON in form field "data", or null when it is missing or broken */
	private static JSONObject request(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0 || !URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals("data")) {
				continue;
			}
			try {
				byte[] json = Base64.getMimeDecoder().decode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				return new JSONObject(new String(json, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException | JSONException e) {
				return null;
			}
		}
		return null;
	}

	private static String error(int errno, String errmess) {
		return "{\"result\":0,\"errno\":" + errno + ",\"errmess\":\"" + errmess + "\"}";
	}

	private static void send(HttpExchange ex, int status, String json) throws IOException {
		// PHPのjson_encodeと同じくASCII以外の文字はUnicodeエスケープにして送る
		StringBuilder sb = new StringBuilder();
		for (char ch : json.toCharArray()) {
			sb.append(ch < 0x80 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
		}
		byte[] out = sb.toString().getBytes(StandardCharsets.US_ASCII);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
