/*
 * Accepts TCP connections on a configured port and passes each accepted socket to a blocking queue
 * that other threads consume. run first checks that a queue and parameters exist. open then binds
 * the server socket using the parameter bean, and service loops on accept and enqueues each
 * socket. When the loop ends, close drains the queue and releases the server. halt clears the run
 * flag and then connects to the port through the loopback address, so a blocked accept returns and
 * the loop sees the flag; that connection is itself enqueued before the loop exits.
 */
package com.welbera.insurance.base.transmit.tcp;

import com.welbera.insurance.base.transmit.tcp.bean.TCPServerSocketParam;
import com.welbera.insurance.base.transmit.tcp.bean.TCPSocketPerformance;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * <ul>
 * This class definites a TCP {@code ServerSocket} listener which is runnable 
 * on a single dedicated thread. After this listener starts on, it will listen 
 * on special port. When there is an accepted client socket connected, it will 
 * put the socket into the queue.
 * </ul>
 *
 */
public class TCPServerSocket implements Runnable {

	public static final int DEFAULT_QUEUE_SIZE = 10;
	
	private static final Logger log = Logger.getLogger(TCPServerSocket.class);
	
	protected BlockingQueue<Socket> socketQueue = null;
	
	private ServerSocket server = null;
	private TCPServerSocketParam param = null;
	/**
	 * Volatile so that a halt call from another thread is seen by the service loop.
	 */
	private volatile boolean isRun = false;
	
	/**
	 * Leaves the queue and parameters null, so run logs a fatal message and returns unless both
	 * setters are called first.
	 */
	public TCPServerSocket() {
	}
	
	/**
	 * Uses a bounded queue of DEFAULT_QUEUE_SIZE (10) sockets, so service blocks or times out once
	 * ten sockets wait unconsumed.
	 */
	public TCPServerSocket(int port) {
		
		socketQueue = new ArrayBlockingQueue<Socket>(DEFAULT_QUEUE_SIZE);
		
		param = new TCPServerSocketParam();
		param.setPort(port);
	}
	
	/**
	 * <ul>
	 * Construct a TCP ServerSocket listener with Blocking Queue and 
	 * TCPServerSocketParam.
	 * </ul>
	 * 
	 * @param sQueue Blocking Queue
	 * @param param TCPServerSocket listener parameter
	 */
	public TCPServerSocket(BlockingQueue<Socket> sQueue, 
					TCPServerSocketParam param) {
		
		this.socketQueue = sQueue;
		this.param = param;
	}
	
	/**
	 * <ul>
	 * Run a new server socket listening thread.
	 * </ul>
	 * 
	 * @see {@link java.lang.Runnable#run()}
	 */
	@Override
	public void run() {
		
		if(socketQueue == null) {
			log.fatal("TCPServerSocket can't set up without socket queue.");
			return;
		}
		if(param == null) {
			log.fatal("TCPServerSocket can't set up without parameters.");
			return;
		}

		// open reports failure by returning false rather than throwing, so service only runs on a
		// bound server.
		if(open()) {
			
			log.info("TCPServerSocket set up successed.");
			
			try {
				service();
			} catch(Exception e) {
				log.error("Service error.", e);
			} finally {
				close();
				log.info("TCPServerSocket shut down done.");
			}
			
		} else {
			log.fatal("TCPServerSocket set up failded.");
		}
	}
	
	protected boolean open() {
		
		String host = param.getHost();
		int port = param.getPort();
		int backlog = param.getBacklog();
		int soTimeout = param.getSoTimeout();
		boolean reuseAddress = param.isReuseAddress();
		int receiveBufferSize = param.getReceiveBufferSize();
		TCPSocketPerformance preference = param.getPreference();
		
		try {
			
			// Port 0 or below is rejected before any ServerSocket is created, so an ephemeral port
			// cannot be requested.
			if(port <= 0) {
				log.fatal("Must pick up a special port.");
				return false;
			}
			
			server = new ServerSocket();
			// Address reuse is set on the unbound socket because SO_REUSEADDR only takes effect
			// when set before bind.
			server.setReuseAddress(reuseAddress);
			server.setReceiveBufferSize(receiveBufferSize);
			
			// A null or empty host binds the wildcard address on the given port.
			if(host != null && !"".equals(host)) {
				InetAddress addr = InetAddress.getByName(host);
				SocketAddress sockAddr = new InetSocketAddress(addr, port);
				server.bind(sockAddr, backlog);
			} else {
				SocketAddress sockAddr = new InetSocketAddress(port);
				server.bind(sockAddr, backlog);
			}
			
			// A positive timeout makes accept throw SocketTimeoutException when no client arrives
			// in time; service does not catch it, so run closes the whole listener.
			server.setSoTimeout(soTimeout);
			
			if(preference != null) {
				server.setPerformancePreferences(preference.getConnectionTime(), 
								preference.getLatency(), preference.getBandwidth());
			}

			isRun = true;	
			
			return true;
		} catch(IOException e) {
			
			log.error("Open TCPServerSocket error.", e);
			
			// Closing and nulling the half-built server keeps isSetup false after a failed open.
			try {
				if(server != null) {
					server.close();
				}
			} catch(IOException ex) {
				log.error("Close ServerSocket error.", ex);
				return false;
			} finally {
				server = null;
			}
			
			return false;
		}
	}
	
	protected void service() throws IOException {
	
		long queueTimeout = param.getQueueTimeout();
		
		while(isRun) {
			Socket socket = server.accept();
			try {
				// A queue timeout of 0 waits indefinitely for space; otherwise, with 500 for
				// example, a socket still unqueued after 500 ms is closed.
				if(queueTimeout == 0)
					socketQueue.put(socket);
				else if(!socketQueue.offer(socket, queueTimeout, 
									TimeUnit.MILLISECONDS))
					dealTimeOutSocket(socket);
			} catch(InterruptedException e) {
				// After an interrupt the socket is closed and the loop continues while isRun
				// holds.
				log.error("Service socket time out error.", e);
				dealTimeOutSocket(socket);
			}
		}
	}
	
	protected void close() {
		
		try {
			// Sockets that no consumer took are each closed so their clients are not left
			// connected.
			while(!socketQueue.isEmpty()) {
				Socket socket = socketQueue.poll();
				try {
					SocketSupport.close(socket);
				} catch(IOException e) {
					log.error("Close queue's socket failded.", e);
				}
			}
			if(server != null)
				server.close();
		} catch(Exception e) {
			log.error("Close TCPServerSocket error.", e);
		} finally {
			// The shared queue reference is dropped, so running again needs setSocketQueue first.
			socketQueue = null;
			server = null;
		}
	}
	
	protected void dealTimeOutSocket(Socket socket) {
		
		try {
			SocketSupport.close(socket);
		} catch(IOException e) {
			log.error("Deal timeout socket error.", e);
		}
	}
	
	/**
	 * <ul>
	 * Halt this server socket listening thread.
	 * </ul>
	 */
	public void halt() {
		
		String host = "127.0.0.1";
		int port = param.getPort();
		
		Socket terminator = null;
		
		try {
			isRun = false;
			// The loopback connection only serves to wake accept; it is closed immediately in the
			// finally block.
			terminator = new Socket(host, port);
		} catch(Exception e) {
			log.error("Halt TCPServerSocket error.", e);
		} finally {
			try {
				SocketSupport.close(terminator);
			} catch(IOException e) {
				log.error("Close terminator error.", e);
			}
		}
	}
	
	/**
	 * <ul>
	 * Return if server socket has binded on the port.
	 * </ul>
	 * 
	 * @return if server socket has binded on the port
	 */
	public boolean isSetup() {
		// True only between a successful open and the close that follows the service loop.
		if(isRun && server != null && server.isBound() && !server.isClosed())
			return true;
		else
			return false;
	}
	
	public ServerSocket getServer() {
		return server;
	}

	public BlockingQueue<Socket> getSocketQueue() {
		return socketQueue;
	}

	public void setSocketQueue(BlockingQueue<Socket> queue) {
		this.socketQueue = queue;
	}

	public TCPServerSocketParam getParam() {
		return param;
	}

	public void setParam(TCPServerSocketParam param) {
		this.param = param;
	}
}
