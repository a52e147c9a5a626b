package sites;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for every web site the app reads (none can be reached from here). The JVM's proxy
 * setting (http.proxyHost, http.proxyPort) sends the app's requests here, URLs unchanged.
 * A request is answered from the sites folder, its setting, as {@code <folder>/<host>/<path>}
 * ({@code index.html} for a bare path); a page that names a charset is sent in it. An image
 * request with no file gets a small image that shows the requested path and query. Where the
 * real site computes its answer, {@link Searches} computes it.
 */
public final class SiteServer {

	private static final Pattern IMAGE = Pattern.compile("\\.(jpe?g|gif|png|tif)(\\W|$)", Pattern.CASE_INSENSITIVE);
	private static final Pattern TARGET = Pattern.compile("(?:http://([^/?]+))?([^?]*)(?:\\?(.*))?");
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE);

	private final ServerSocket server;
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private volatile Path folder;

	public SiteServer(Path folder) throws IOException {
		this.folder = folder;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket socket = server.accept();
					Thread exchange = new Thread(() -> exchange(socket), "site-server");
					exchange.setDaemon(true);
					exchange.start();
				} catch (IOException closed) {
				}
			}
		}, "site-server");
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Points the stand-in at another sites folder. */
	public void setFolder(Path folder) {
		this.folder = folder;
	}

	/** Every URL asked for so far, in order. */
	public List<String> requests() {
		return requests;
	}

	/** One request on a connection that closes after the answer: "GET http://host/path HTTP/1.1". */
	private void exchange(Socket socket) {
		try (Socket connection = socket) {
			DataInputStream in = new DataInputStream(connection.getInputStream());
			String[] requestLine = readLine(in).split(" ");
			String host = null;
			int length = 0;
			for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
				String name = header.substring(0, Math.max(0, header.indexOf(':'))).trim().toLowerCase(Locale.ROOT);
				String value = header.substring(header.indexOf(':') + 1).trim();
				if (name.equals("host"))
					host = value;
				if (name.equals("content-length"))
					length = Integer.parseInt(value);
			}
			in.readFully(new byte[length]);
			// The target is taken as sent: some of the app's URLs hold characters a URI refuses.
			Matcher target = TARGET.matcher(requestLine[1]);
			target.matches();
			answer(connection.getOutputStream(), target.group(1) != null ? target.group(1) : host,
					target.group(2).isEmpty() ? "/" : target.group(2), target.group(3) == null ? "" : target.group(3));
		} catch (IOException | RuntimeException e) {
		}
	}

	private static String readLine(DataInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r')
				line.append((char) c);
		}
		return line.toString();
	}

	private void answer(OutputStream out, String host, String path, String query) throws IOException {
		requests.add("http://" + host + path + (query.isEmpty() ? "" : "?" + query));
		try {
			Path file = folder.resolve(host).resolve(path.substring(1) + (path.endsWith("/") ? "index.html" : ""));
			Searches.Answer computed = Searches.answer(folder.resolve(host), host, path, query);
			if (computed != null) {
				reply(out, 200, computed.type, computed.body);
			} else if (Files.isRegularFile(file)) {
				send(out, file);
			} else {
				Matcher image = IMAGE.matcher(path + "?" + query);
				if (image.find()) {
					sendImage(out, image.group(1).toLowerCase(Locale.ROOT), path + "?" + query);
				} else {
					reply(out, 404, "text/plain", "no page".getBytes(StandardCharsets.US_ASCII));
				}
			}
		} catch (RuntimeException e) {
			reply(out, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void send(OutputStream out, Path file) throws IOException {
		byte[] body = Files.readAllBytes(file);
		String name = file.getFileName().toString();
		if (IMAGE.matcher(name).find() || name.endsWith(".pdf")) {
			reply(out, 200, name.endsWith(".pdf") ? "application/pdf" : "image/" + name.substring(name.lastIndexOf('.') + 1), body);
			return;
		}
		String text = new String(body, StandardCharsets.UTF_8);
		Matcher charset = CHARSET.matcher(text);
		Charset encoding = charset.find() ? Charset.forName(charset.group(1)) : StandardCharsets.UTF_8;
		reply(out, 200, "text/html; charset=" + encoding.name(), text.getBytes(encoding));
	}

	private void sendImage(OutputStream out, String extension, String request) throws IOException {
		String format = extension.startsWith("jp") ? "jpeg" : extension.equals("gif") ? "gif" : "png";
		BufferedImage image = new BufferedImage(160, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(0x808080 | request.hashCode() & 0x7f7f7f));
		graphics.fillRect(0, 0, 160, 60);
		graphics.setColor(Color.BLACK);
		for (int line = 0, start = 0; start < request.length() && line < 4; line++, start += 26) {
			graphics.drawString(request.substring(start, Math.min(request.length(), start + 26)), 4, 14 + line * 14);
		}
		graphics.dispose();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ImageIO.write(image, format, body);
		reply(out, 200, "image/" + format, body.toByteArray());
	}

	private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
		// Every status other than 200 gets the reason phrase Error, where a web server sends one
		// per code, such as Not Found.
		out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}
}
