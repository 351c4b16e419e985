/*
 * Stand-in for the comic repository and the comics' own web sites, which cannot be reached here.
 * Started as a single-file program from the project root (java stubs/ComicSites.java PORT), it
 * serves on localhost as the HTTP proxy that ComicReader is pointed at: for each request it takes
 * the absolute URL of the request line and answers with the file stubs/sites/<host>/<path>
 * (index.html for a path ending in "/"), or 404.
 */
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ComicSites {

	public static void main(String[] args) throws IOException {
		Path sites = Path.of("stubs", "sites").toAbsolutePath();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("Comic sites from " + sites + " on port " + server.getLocalPort());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> answer(socket, sites)).start();
		}
	}

	private static void answer(Socket socket, Path sites) {
		try (socket) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			String requestLine = reader.readLine();
			for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
				// the request headers are not needed
			}
			OutputStream out = socket.getOutputStream();
			Path file = requestLine == null ? null : fileOf(requestLine.split(" ")[1], sites);
			if (file == null || !Files.isRegularFile(file)) {
				out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				System.out.println("404 " + requestLine);
				return;
			}
			byte[] body = Files.readAllBytes(file);
			String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
			if (type == null) {
				type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(body));
			}
			out.write(("HTTP/1.0 200 OK\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
					+ "\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			System.out.println("200 " + requestLine);
		} catch (IOException | RuntimeException e) {
			System.out.println("error: " + e);
		}
	}

	private static Path fileOf(String url, Path sites) {
		URI uri = URI.create(url);
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		if (path.endsWith("/")) {
			path += "index.html";
		}
		Path file = sites.resolve(uri.getHost() + path).normalize();
		return file.startsWith(sites) ? file : null;
	}
}
