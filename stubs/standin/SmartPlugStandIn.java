// A stand-in for a Wi-Fi smart plug in its set-up mode (the plug is a device, not rebuilt here): a
// TCP server on 127.0.0.1 and the plug's set-up port. Each command is 8 bytes, then a length byte
// and that many bytes of text: "#/SAMSS#" gives the network name, "#/SAMPW#" its password and
// "#/SAMRS#" restarts the plug, which then joins the network it was given. A command that it takes
// is answered "#/SAMOK#", any other "#/SAMER#".
package standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SmartPlugStandIn {

	/** The port that the app's set-up screen connects to. */
	public static final int PORT = 2501;

	private final ServerSocket mServer;
	private String mNetwork, mPassword, mJoined;

	public static SmartPlugStandIn start() throws IOException {
		return new SmartPlugStandIn();
	}

	private SmartPlugStandIn() throws IOException {
		mServer = new ServerSocket(PORT, 1, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(this::serve, "smart plug stand-in");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		mServer.close();
	}

	/** The network that the plug joined on its restart, or null. */
	public synchronized String joinedNetwork() {
		return mJoined;
	}

	/** The password that the plug was given for it, or null. */
	public synchronized String password() {
		return mPassword;
	}

	private void serve() {
		while (!mServer.isClosed()) {
			try (Socket s = mServer.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				while (true) {
					byte[] command = new byte[8];
					in.readFully(command);
					byte[] text = new byte[in.readUnsignedByte()];
					in.readFully(text);
					boolean ok = take(new String(command, StandardCharsets.US_ASCII),
							new String(text, StandardCharsets.UTF_8));
					out.write((ok ? "#/SAMOK#" : "#/SAMER#").getBytes(StandardCharsets.US_ASCII));
					out.flush();
				}
			} catch (EOFException e) {
				// the app closed the connection
			} catch (IOException e) {
				// closed by stop(), or the connection broke
			}
		}
	}

	private synchronized boolean take(String command, String text) {
		switch (command) {
		case "#/SAMSS#":
			mNetwork = text;
			return !text.isEmpty();
		case "#/SAMPW#":
			mPassword = text;
			return !text.isEmpty();
		case "#/SAMRS#":
			if (mNetwork == null || mPassword == null || mNetwork.isEmpty() || mPassword.isEmpty()) {
				return false;
			}
			mJoined = mNetwork;
			return true;
		default:
			return false;
		}
	}
}
