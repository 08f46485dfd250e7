/* Stand-in for the channel framework's open-API server, on loopback: the login check, the pay callback
 * info and UC's pay sign. */
package openapi;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Serves HTTP on loopback for three paths, using the decoded query params, and answers 404 for any
 * other path. The callback info saved per order id controls signing, since an unsaved cpOrderId
 * gets an empty sign. Each new sid gets the next uid and a random token, and a repeated sid gets
 * the same user back. The handlers synchronize because they share the maps.
 */
public class OpenApiServer {

	private static final String SECRET = "open-api-stand-in-key";

	private final HttpServer server;
	private final Map<String, String> callbackInfos = new HashMap<>();
	private final Map<String, UserLoginResponse> users = new HashMap<>();

	public OpenApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new TreeMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String answer = path.endsWith("/saveCallbackInfo.hl") ? save(query)
				: path.endsWith("/getsign_uc.hl") ? sign(query)
				: path.endsWith("/validateSid.hl") ? validateSid(query) : null;
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String save(Map<String, String> query) {
		if (query.get("id") == null) {
			return "no id";
		}
		callbackInfos.put(query.get("id"), query.get("callbackInfo"));
		return "ok";
	}

	/** MD5 of the pay params but channelId, sorted by name as k=v, followed by the key; empty for an unsaved order. */
	private synchronized String sign(Map<String, String> query) {
		if (!callbackInfos.containsKey(query.get("cpOrderId"))) {
			return "";
		}
		query.remove("channelId");
		StringBuilder text = new StringBuilder();
		query.forEach((k, v) -> text.append(k).append('=').append(v));
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((text + SECRET).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized String validateSid(Map<String, String> query) {
		String sid = query.get("sid");
		ReturnValue<UserLoginResponse> reply = new ReturnValue<>();
		if (sid == null || sid.isEmpty()) {
			reply.message = "no sid";
			return JSON.toJSONString(reply);
		}
		UserLoginResponse user = users.get(sid);
		if (user == null) {
			user = new UserLoginResponse();
			user.uid = users.size() + 1;
			user.channel = query.get("channelId");
			user.channelUid = "uc" + user.uid;
			user.accessToken = UUID.randomUUID().toString();
			user.nickName = "player" + user.uid;
			users.put(sid, user);
		}
		reply.success = true;
		reply.value = user;
		return JSON.toJSONString(reply);
	}
}
