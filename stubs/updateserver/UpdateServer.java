// Stand-in for the app's update service, which can't be had: a small HTTP server on this machine
// that publishes one version for one softid and serves its package file.
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
	private final HttpServer server;

	public UpdateServer(final int softid, final int versionCode, final String versionName, final File file)
			throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String path = "/publish/" + file.getName();
		server.createContext("/UpdateService/UpdateServlet", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String body = ("softid=" + softid).equals(exchange.getRequestURI().getQuery())
						? "versionCode=" + versionCode + "&versionName=" + versionName + "&downloadAddress="
								+ url() + path
						: "";
				reply(exchange, body.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, Files.readAllBytes(file.toPath()));
			}
		});
		server.start();
	}

	/** The address to put in AppServerVersion.ServerUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
