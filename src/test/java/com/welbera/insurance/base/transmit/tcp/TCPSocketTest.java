/*
 * Tests TCPSocket and TCPServerSocket over loopback: the listener runs on its own thread and
 * queues accepted sockets, the client and the accepted socket exchange bytes through TCPSocket and
 * SocketSupport, and halt stops the listener. Further cases cover a missing remote port, an
 * unreachable port and a listener given port 0.
 */
package com.welbera.insurance.base.transmit.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welbera.insurance.base.transmit.tcp.bean.TCPSocketParam;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TCPSocketTest {

	/**
	 * Binds to port 0 so the system picks a port, then releases it; the port is only known free at
	 * that moment.
	 */
	private static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		try {
			return probe.getLocalPort();
		} finally {
			probe.close();
		}
	}

	private static TCPSocketParam clientParam(int port) {
		TCPSocketParam param = new TCPSocketParam();
		param.setRemoteHost("localhost");
		param.setRemotePort(port);
		param.setSoTimeout(5000);
		return param;
	}

	@Test(timeout = 20000)
	public void clientAndListenerExchangeBytes() throws Exception {
		int port = freePort();
		TCPServerSocket server = new TCPServerSocket(port);
		Thread listener = new Thread(server);
		listener.start();
		// The client may only connect once the listener is bound, so this polls until setup.
		while (!server.isSetup()) {
			Thread.sleep(10);
		}

		TCPSocket client = new TCPSocket(clientParam(port));
		assertTrue(client.open());
		// Accepted sockets appear on the server's queue, which is read with a timeout so a failure
		// cannot hang the test.
		Socket accepted = server.getSocketQueue().poll(5, TimeUnit.SECONDS);
		assertNotNull(accepted);
		accepted.setSoTimeout(5000);

		client.write("ping".getBytes());
		byte[] request = new byte[4];
		assertEquals(4, SocketSupport.read(accepted, request));
		assertEquals("ping", new String(request));

		// Both buffers are written in order, so the client receives pong.
		SocketSupport.write(accepted, ByteBuffer.wrap("po".getBytes()), ByteBuffer.wrap("ng".getBytes()));
		byte[] reply = new byte[4];
		assertEquals(4, client.read(reply));
		assertEquals("pong", new String(reply));

		client.close();
		assertTrue(client.isClosed());
		SocketSupport.close(accepted);
		assertTrue(accepted.isClosed());

		server.halt();
		// After halt, the run loop returns, so the thread ends and setup reads false.
		listener.join(5000);
		assertFalse(listener.isAlive());
		assertFalse(server.isSetup());
	}

	@Test(expected = NullPointerException.class)
	public void openWithoutRemotePortThrows() throws Exception {
		new TCPSocket(clientParam(0)).open();
	}

	@Test
	public void openToClosedPortFails() throws Exception {
		TCPSocket client = new TCPSocket(clientParam(freePort()));
		// A refused connection yields false and leaves the client closed rather than throwing.
		assertFalse(client.open());
		assertTrue(client.isClosed());
	}

	@Test(timeout = 5000)
	public void listenerWithoutPortDoesNotSetUp() {
		TCPServerSocket server = new TCPServerSocket(0);
		// Runs on the calling thread; with port 0 it returns without becoming set up.
		server.run();
		assertFalse(server.isSetup());
	}
}
