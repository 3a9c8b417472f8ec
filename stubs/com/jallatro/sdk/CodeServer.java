// Stand-in for the exchange-code server, which is outside the app: a tiny HTTP server on this machine. The runs
// under Robolectric start it on a free port and name it in the system property farmtd3.server.url (unless that
// names a server already). TNTnew.redeemCode asks it "<url>?code=<code>"; it answers one line, "1,<message>" for
// an accepted code or "0,<message>" for a refused one. It accepts no code: its refusal names the code it got.
package com.jallatro.sdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

public class CodeServer {

	/** Starts the server on a free port of this machine and answers its address. */
	public static String start() throws IOException {
		final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try (Socket socket = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
						// "GET /client/index.jsp?code=<code> HTTP/1.1", then the headers up to a blank line.
						String path = in.readLine().split(" ")[1];
						for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
						}
						String code = URLDecoder.decode(path.substring(path.indexOf("code=") + 5), "UTF-8");
						socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n"
								+ "0,兑换码" + code + "无效或已使用,请核对后重新提交.\n").getBytes("UTF-8"));
					} catch (IOException e) {
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/client/index.jsp";
	}
}
