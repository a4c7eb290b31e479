/*
 * Stand-in: Facebook's sign-in service and Graph API, which can't be reached here. The app keeps the
 * real Facebook SDK (its FacebookActivity and login dialog); this plays the service's part:
 *   - login(person, dialogUrl): where the login dialog is sent once the person accepts it, as the
 *     service redirects it (fbconnect://success#access_token=...&signed_request=...&granted_scopes=...),
 *     granting each permission name that the dialog's scope parameter lists, comma-separated;
 *   - a small HTTP server on 127.0.0.1 answering Graph requests: "me" (the person of the access
 *     token, fields as asked; email only with the email permission, birthday only with
 *     user_birthday; a field the person has no value for is left out) and <id>/picture (a PNG).
 *     The JVM's https://graph.facebook.com URLs reach it through the URL stream handler that
 *     start() installs, which opens them with Android's own HTTP stack (com.android.okhttp, as on
 *     a device: the JVM's own one rejects the SDK's GET requests in chunked streaming mode); other
 *     https hosts stay unreachable.
 */
package org.quanemex.stub;

import com.android.okhttp.HttpHandler;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class FacebookService {

	/** A Facebook account. */
	public static class Person {
		public final String id, name, email, gender, birthday;

		Person(String id, String name, String email, String gender, String birthday) {
			this.id = id;
			this.name = name;
			this.email = email;
			this.gender = gender;
			this.birthday = birthday;
		}
	}

	private static FacebookService current;
	private final HttpServer server;
	private final Map<String, Person> people = new HashMap<>();
	private final Map<String, Set<String>> granted = new HashMap<>();
	private long seq = 100000000000L + System.nanoTime() % 1000000;

	private FacebookService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The one service of this JVM; routes https://graph.facebook.com to it. */
	public static synchronized FacebookService start() throws IOException {
		if (current == null) {
			current = new FacebookService();
			String base = "http://127.0.0.1:" + current.server.getAddress().getPort();
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					if (!"graph.facebook.com".equals(u.getHost()))
						throw new UnknownHostException(u.getHost());
					return HttpHandler.createHttpOkUrlFactory(Proxy.NO_PROXY).open(new URL(base + u.getFile()));
				}
			});
		}
		return current;
	}

	public synchronized Person person(String name, String email, String gender, String birthday) {
		return new Person(String.valueOf(++seq), name, email, gender, birthday);
	}

	/** The address the login dialog (showing dialogUrl) goes to when the person accepts it. */
	public synchronized String login(Person p, String dialogUrl) throws UnsupportedEncodingException {
		Set<String> perms = new LinkedHashSet<>();
		for (String s : query(URI.create(dialogUrl).getRawQuery()).getOrDefault("scope", "").split(","))
			if (s.matches("[a-z_]+"))
				perms.add(s);
		String token = UUID.randomUUID().toString().replace("-", "");
		people.put(token, p);
		granted.put(token, perms);
		String signed = "sig." + Base64.getEncoder().encodeToString(("{\"user_id\":\"" + p.id + "\"}").getBytes(StandardCharsets.UTF_8));
		return "fbconnect://success#access_token=" + token + "&expires_in=5184000&signed_request="
				+ URLEncoder.encode(signed, "UTF-8") + "&granted_scopes=" + String.join(",", perms);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] out;
		int code = 200;
		synchronized (this) {
			Person p = people.get(q.get("access_token"));
			if (path.endsWith("/picture")) {
				BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				out = png.toByteArray();
			} else if (path.endsWith("/me") && p != null) {
				Set<String> perms = granted.get(q.get("access_token"));
				JsonObject me = new JsonObject();
				for (String f : q.getOrDefault("fields", "id,name").split(",")) {
					if (f.equals("id") || f.equals("name") || f.equals("gender"))
						me.addProperty(f, f.equals("id") ? p.id : f.equals("name") ? p.name : p.gender);
					else if (f.equals("email") && perms.contains("email"))
						me.addProperty(f, p.email);
					else if (f.equals("birthday") && perms.contains("user_birthday"))
						me.addProperty(f, p.birthday);
					else if (f.equals("picture")) {
						JsonObject data = new JsonObject(), picture = new JsonObject();
						data.addProperty("url", "https://graph.facebook.com/" + p.id + "/picture");
						picture.add("data", data);
						me.add("picture", picture);
					}
				}
				me.entrySet().removeIf(e -> e.getValue().isJsonNull());
				out = me.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				code = 400;
				out = "{\"error\":{\"message\":\"Unsupported request or invalid access token.\",\"type\":\"OAuthException\",\"code\":190}}"
						.getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", path.endsWith("/picture") ? "image/png" : "application/json");
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> m = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			String[] p = Arrays.copyOf(kv.split("=", 2), 2);
			m.put(URLDecoder.decode(p[0], "UTF-8"), p[1] == null ? "" : URLDecoder.decode(p[1], "UTF-8"));
		}
		return m;
	}
}
