// Stand-in for the complaint server, which can't be had here: link.php answers the contacts it was started with,
// index.php keeps and prints each complaint it receives.
package complain;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ComplainServer {
	public static final List<String> complaints = new CopyOnWriteArrayList<String>();

	public static HttpServer start(String phone, String email, String qq) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(9448), 0);
		final String link = "{\"phone\":\"" + phone + "\",\"email\":\"" + email + "\",\"QQ\":\"" + qq + "\"}";
		server.createContext("/complain/link.php", exchange -> reply(exchange, link));
		server.createContext("/complain/index.php", exchange -> {
			String complaint = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			complaints.add(complaint);
			System.out.println("complaint: " + complaint);
			reply(exchange, "ok");
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
