// Stand-in for the operator's cloud relay and the set-top box behind it: the box plays what is pushed, answers pulls and records keys and text.
package stubs.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BoxRelay {
	/** Terminal ids the relay gives the box (class 1) and the pad that logs in (class 2). */
	private static final long BOX_ID = 1, PAD_ID = 2;
	private static final List<byte[]> keys = new ArrayList<>();
	private static final List<String> texts = new ArrayList<>();
	/** The command of what the box plays, in the form a pull answers with. */
	private static String playing = "ui://play.html?programNum=1&platform=0";

	public static void install(HttpServer server) {
		server.createContext("/cloud/", BoxRelay::handle);
	}

	/** Key frames received: {1 down / 0 up, key code}. */
	public static synchronized List<byte[]> keys() {
		return new ArrayList<>(keys);
	}

	/** Text and voice-result URLs received. */
	public static synchronized List<String> texts() {
		return new ArrayList<>(texts);
	}

	public static synchronized String playing() {
		return playing;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		String reply = "";
		int status = 200;
		if (path.equals("/cloud/connect")) {
			reply = BOX_ID + "\t1\tSTB\n" + PAD_ID + "\t2\tPAD\n";
		} else if (!("terminalId=" + BOX_ID).equals(ex.getRequestURI().getRawQuery())) {
			status = 404;
		} else if (path.equals("/cloud/key")) {
			synchronized (BoxRelay.class) {
				keys.add(body);
			}
		} else if (path.equals("/cloud/text")) {
			synchronized (BoxRelay.class) {
				texts.add(new String(body, StandardCharsets.UTF_8));
			}
		} else if (path.equals("/cloud/cmd")) {
			reply = command(new String(body, StandardCharsets.UTF_8));
		} else {
			status = 404;
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** A pushed channel, VOD or look-back becomes what the box plays; a push or a query answers with it, URL-encoded. */
	private static synchronized String command(String cmd) {
		String head = cmd.contains("?") ? cmd.substring(0, cmd.indexOf('?')) : cmd;
		switch (head) {
		case "ui://play.html":
		case "XorVOD://":
		case "XornPvr://":
			playing = cmd.contains("platform=") ? cmd : cmd + "&platform=0";
			break;
		case "query://get_status":
			break;
		default:
			return "";
		}
		return URLEncoder.encode(playing, StandardCharsets.UTF_8);
	}
}
