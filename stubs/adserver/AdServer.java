/*
 * Stand-in for the YM ad server that the a.b.c SDK asks for its ads (the real server is not part of
 * this tree). A small HTTP server on loopback that serves the ads it is given, in turn:
 *   ad?...           {"Info":{"IMG":…,"LINK":…,"ID":…}} for the next ad (404 while it has none)
 *   img/ID           the ad's image (blue)     close.jpg    the close button image (red, with the word Close)
 *   page/ID.html     the ad's page (its LINK), which links to app/ID.apk, the app's bytes
 *   stat?type=…&adsid=ID   a view or click report, counted by type and ad id, and logged
 * Run alone: java adserver.AdServer [port] [number of plain ads]
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {
	private final HttpServer server;
	private final List<Integer> ids = new ArrayList<Integer>();
	private final Map<Integer, byte[]> images = new ConcurrentHashMap<Integer, byte[]>();
	private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	private final List<String> adRequests = new ArrayList<String>();
	private final byte[] closeImage = image(64, 64, "jpg", new Color(0xC62828), "Close");
	private int next;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public synchronized void addAd(int id, byte[] image) {
		ids.add(id);
		images.put(id, image);
	}

	public synchronized void clearAds() {
		ids.clear();
	}

	/** The base URL, for the ym.server setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** How many reports of this type (view, click) came for this ad. */
	public int hits(String type, int id) {
		Integer n = hits.get(type + " " + id);
		return n == null ? 0 : n;
	}

	/** The query of each ad request so far. */
	public synchronized List<String> adRequests() {
		return new ArrayList<String>(adRequests);
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		byte[] body = null;
		String type = "text/html";
		if (path.equals("ad")) {
			Integer id = nextAd(query);
			if (id != null) {
				body = ("{\"Info\":{\"IMG\":\"" + url() + "img/" + id + "\",\"LINK\":\"" + url() + "page/" + id
						+ ".html\",\"ID\":" + id + "}}").getBytes(StandardCharsets.UTF_8);
				type = "application/json";
			}
		} else if (path.startsWith("img/")) {
			body = images.get(Integer.valueOf(path.substring(4)));
			type = "image/png";
		} else if (path.equals("close.jpg")) {
			body = closeImage;
			type = "image/jpeg";
		} else if (path.startsWith("page/")) {
			String id = path.substring(5).replace(".html", "");
			body = ("<html><body><a href=\"" + url() + "app/" + id + ".apk\">Download</a></body></html>")
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("app/")) {
			body = ("apk of ad " + path.substring(4).replace(".apk", "")).getBytes(StandardCharsets.UTF_8);
			type = "application/vnd.android.package-archive";
		} else if (path.equals("stat") && query != null) {
			String key = param(query, "type") + " " + param(query, "adsid");
			int n = hits.merge(key, 1, Integer::sum);
			System.out.println("ad server: report " + key + " (" + n + ")");
			body = new byte[0];
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		}
		exchange.close();
	}

	private synchronized Integer nextAd(String query) {
		adRequests.add(query);
		if (ids.isEmpty()) {
			return null;
		}
		Integer id = ids.get(next % ids.size());
		next++;
		return id;
	}

	private static String param(String query, String name) {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return "";
	}

	/** A plain blue ad image of this size, encoded as png or jpg. */
	public static byte[] blankImage(int width, int height, String format) {
		return image(width, height, format, new Color(0x1E88E5), null);
	}

	/** An image of this size in one colour, with a word in white at its middle if one is given. */
	private static byte[] image(int width, int height, String format, Color colour, String word) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		if (word != null) {
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 4));
			FontMetrics metrics = g.getFontMetrics();
			g.drawString(word, (width - metrics.stringWidth(word)) / 2, (height + metrics.getAscent() - metrics.getDescent()) / 2);
		}
		g.dispose();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		int ads = args.length > 1 ? Integer.parseInt(args[1]) : 2;
		for (int id = 1; id <= ads; id++) {
			server.addAd(id, blankImage(720, 120, "png"));
		}
		System.out.println("ad server with " + ads + " ads at " + server.url() + " (set -Dym.server=" + server.url() + ")");
	}
}
