// Stand-in for the shop app's backend server (which can't be had): HTTP, routing, envelope, images.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {
	public final State state;
	private final HttpServer http;
	private final Api[] areas;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random rnd = new SecureRandom();

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private StubServer(int port) throws IOException {
		state = State.load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		state.base = baseUrl();
		areas = new Api[] {new Account(state), new Catalog(state), new Mine(state), new Shop(state)};
		http.createContext("/", this::serve);
		http.start();
	}

	public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String seg = path.substring(path.lastIndexOf('/') + 1);
			String name = seg.replaceAll("\\.[a-z]+$", "");
			synchronized (state) {
				state.urls.add(ex.getRequestURI().toString());
				if (path.startsWith("/img/")) {
					send(ex, 200, "image/png", solid(name));
				} else if (path.startsWith("/page/") && state.pages.containsKey(name)) {
					send(ex, 200, "text/html; charset=utf-8", state.pages.get(name).getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith("/files/") && state.uploads.containsKey(seg)) {
					byte[] b = state.uploads.get(seg);
					boolean png = b.length > 3 && b[1] == 'P' && b[2] == 'N';
					boolean jpg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
					send(ex, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", b);
				} else {
					Api.Req r = parse(ex);
					if (seg.equals("checkCode")) {
						String code = "";
						for (int i = 0; i < 4; i++) code += rnd.nextInt(10);
						state.captchas.put(r.sid, code);
						state.lastCaptcha = code;
						send(ex, 200, "image/png", captcha(code));
					} else {
						send(ex, 200, "application/json;charset=UTF-8", gson.toJson(answer(seg + "/" + r.p.get("action"), r)).getBytes(StandardCharsets.UTF_8));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Map<String, Object> answer(String route, Api.Req r) {
		try {
			for (Api a : areas) {
				Map<String, Object> m = a.handle(route, r);
				if (m != null) return m;
			}
			throw new Api.Fail(404, "未知的请求：" + route);
		} catch (Api.Fail f) {
			Map<String, Object> env = new LinkedHashMap<>();
			env.put("code", f.code);
			env.put("msg", f.getMessage());
			env.put("data", new LinkedHashMap<String, Object>());
			return env;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private Api.Req parse(HttpExchange ex) throws IOException {
		Api.Req r = new Api.Req();
		form(ex.getRequestURI().getRawQuery(), r);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find()) multipart(body, m.group(1), r);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), r);
		}
		String cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
		Matcher m = Pattern.compile("SID=(\\w+)").matcher(cookie);
		if (m.find()) {
			r.sid = m.group(1);
		} else {
			r.sid = Long.toHexString(rnd.nextLong());
			ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.sid + "; Path=/");
		}
		return r;
	}

	private static void form(String s, Api.Req r) throws IOException {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
			r.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String boundary, Api.Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			String name = attr(headers, "name");
			if (attr(headers, "filename") != null) r.files.put(name, content);
			else r.p.put(name, new String(content, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String headers, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
		return o.toByteArray();
	}

	// ---- images: PNGs made here (no AWT, so no fonts needed) ----

	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	private byte[] captcha(String code) throws IOException {
		int w = 100, h = 40, sc = 5;
		int[] px = new int[w * h];
		Arrays.fill(px, 0xeef2f5);
		for (int i = 0; i < 120; i++) px[rnd.nextInt(w * h)] = rnd.nextInt(0xffffff);
		for (int d = 0; d < code.length(); d++) {
			String g = DIGITS[code.charAt(d) - '0'];
			int x0 = 8 + d * 23 + rnd.nextInt(5), y0 = 4 + rnd.nextInt(8), c = rnd.nextInt(0x606060);
			for (int i = 0; i < 15; i++) {
				if (g.charAt(i) != '1') continue;
				for (int y = 0; y < sc; y++) for (int x = 0; x < sc; x++) px[(y0 + i / 3 * sc + y) * w + x0 + i % 3 * sc + x] = c;
			}
		}
		return png(w, h, px);
	}

	private static byte[] solid(String name) throws IOException {
		int[] px = new int[64 * 64];
		Arrays.fill(px, (name.hashCode() & 0x7f7f7f) + 0x404040);
		return png(64, 64, px);
	}

	static byte[] png(int w, int h, int[] px) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					int c = px[y * w + x];
					z.write(c >> 16);
					z.write(c >> 8);
					z.write(c);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(d, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}
}
