/*
 * Stand-in for the theme server, which can't be had: run it with `java stubs/ThemeServer.java`.
 * It serves GET /themes/<name>_<dpi>.zip on port 8080 for the themes the app asks for (dark, gold,
 * art, classic) at hdpi or xhdpi. Each archive is built per request and holds the theme's portrait
 * (bg_normal.png) and landscape (bg_low_normal.png) picture as a plain placeholder in one colour
 * per theme. Anything else is 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ThemeServer {
	private static final Map<String, Color> THEMES = Map.of("dark", new Color(0x30, 0x30, 0x38),
			"gold", new Color(0xB0, 0x8A, 0x20), "art", new Color(0x60, 0x20, 0x70),
			"classic", new Color(0x70, 0x48, 0x28));
	private static final Pattern PATH = Pattern.compile("/themes/(\\w+)_(hdpi|xhdpi)\\.zip");

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(8080), 0);
		server.createContext("/", ThemeServer::handle);
		server.start();
		System.out.println("theme server stand-in on http://localhost:8080/themes/");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
		Color color = m.matches() ? THEMES.get(m.group(1)) : null;
		if (color == null || !exchange.getRequestMethod().equals("GET")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// xhdpi pictures are twice the size of hdpi ones
		int scale = m.group(2).equals("xhdpi") ? 2 : 1;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(body)) {
			addPicture(zip, "bg_normal.png", 48 * scale, 80 * scale, color);
			addPicture(zip, "bg_low_normal.png", 80 * scale, 48 * scale, color);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, body.size());
		try (OutputStream out = exchange.getResponseBody()) {
			body.writeTo(out);
		}
	}

	private static void addPicture(ZipOutputStream zip, String name, int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		zip.putNextEntry(new ZipEntry(name));
		ImageIO.write(image, "png", zip);
		zip.closeEntry();
	}
}
