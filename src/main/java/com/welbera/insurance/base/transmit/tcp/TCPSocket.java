package com.welbera.insurance.base.transmit.tcp;

import com.welbera.insurance.base.transmit.tcp.bean.TCPSocketParam;
import com.welbera.insurance.base.transmit.tcp.bean.TCPSocketPerformance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * <ul>
 * This class definites a {@code Socket} which acts as the business-side 
 * (client side) to connect to special server port, and send or receive data 
 * with the server, most of this socket's parameters are setup by 
 * {@link com.welbera.insurance.base.transmit.tcp.bean.TCPSocketParam TCPSocketParam}.
 * </ul>
 *
 */
public class TCPSocket {
	
	protected static final Logger log = Logger.getLogger(TCPSocket.class);
	
	private Socket socket = null;
	private InputStream in = null;
	private OutputStream out = null;
	
	private TCPSocketParam param = null;
	
	public TCPSocket() {}
	
	/**
	 * <ul>
	 * Construct a new TCPSocket with TCPSocketParam.
	 * </ul>
	 * 
	 * @param param {@link com.welbera.insurance.base.transmit.tcp.bean.TCPSocketParam TCPSocketParam}
	 */
	public TCPSocket(TCPSocketParam param) {
		this.param = param;
	}
	
	/**
	 * <ul>
	 * Open the socket. If the socket is opened successfully, it will return true.
	 * if not, return false.
	 * </ul>
	 * 
	 * @return true or false 
	 */
	public boolean open() {
		
		if(param == null) {
			log.fatal("TCPSocket can't set up without parameters.");
			return false;
		}
		
		String localHost = param.getLocalHost();
		int localPort = param.getLocalPort();
		String remoteHost = param.getRemoteHost();
		int remotePort = param.getRemotePort();
		int connTimeout = param.getConnTimeout();
		int sendBufferSize = param.getSendBufferSize();
		int receiveBufferSize = param.getReceiveBufferSize();
		int soTimeout = param.getSoTimeout();
		int soLinger = param.getSoLinger();
		int trafficClass = param.getTrafficClass();
		boolean keepAlive = param.isKeepAlive();
		boolean oobInline = param.isOobInline();
		boolean reuseAddress = param.isReuseAddress();
		boolean tcpNoDelay = param.isTcpNoDelay();
		TCPSocketPerformance preference = param.getPreference();	
		
		try {
			
			// Reuse address is set before bind because it only takes effect on an unbound socket.
			socket = new Socket();
			socket.setReuseAddress(reuseAddress);
			
			// A local bind happens only with a positive local port; a host alone is ignored and
			// the system picks the local address.
			if(localHost != null && !"".equals(localHost) && localPort > 0) {
				InetAddress localAddr = InetAddress.getByName(localHost);
				SocketAddress localSockAddr = new InetSocketAddress(localAddr, 
								localPort);
				socket.bind(localSockAddr);
			} else if(localPort > 0) {
				SocketAddress localSockAddr = new InetSocketAddress(localPort);
				socket.bind(localSockAddr);
			}
			
			// Missing remote host or port is reported as NullPointerException, which is not an
			// IOException, so the socket is closed here before it escapes open.
			if(remoteHost == null || "".equals(remoteHost) || remotePort <= 0) {
				close();
				throw new NullPointerException("TCPSocket's remoteHost is null "
								+ "or remotePort is zero.");
			}

			InetAddress remoteAddr = InetAddress.getByName(remoteHost);
			SocketAddress remoteSockAddr = new InetSocketAddress(remoteAddr, 
							remotePort);
			// A connect timeout of 0 waits without limit.
			socket.connect(remoteSockAddr, connTimeout);

			socket.setSendBufferSize(sendBufferSize);
			socket.setReceiveBufferSize(receiveBufferSize);
			socket.setSoTimeout(soTimeout);
			// A negative linger value turns SO_LINGER off; 0 or more turns it on with that many
			// seconds.
			socket.setSoLinger(soLinger >= 0, soLinger);
			socket.setTrafficClass(trafficClass);
			socket.setKeepAlive(keepAlive);
			socket.setOOBInline(oobInline);
			socket.setTcpNoDelay(tcpNoDelay);
			
			if(preference != null) {
				socket.setPerformancePreferences(preference.getConnectionTime(), 
								preference.getLatency(), preference.getBandwidth());
			}

			// Streams are cached once here; read and write use these fields and do nothing when
			// they are null.
			out = getOutputStream();
			in = getInputStream();
			
			return true;
		} catch(IOException e) {
			log.error("Open TCPSocket error.", e);
			// Releases a partly set up socket so a failed open leaves the object closed.
			close();
			return false;
		}
	}
	
	/**
	 * <ul>
	 * Close the socket. 
	 * </ul>
	 */
	public void close() {
		
		try {
			// Closing a socket stream also closes the socket, so each step is guarded and the
			// fields are cleared regardless of errors.
			if(in != null) {
				in.close();
			}
		} catch(IOException e) {
			log.error("Close InputStream error.", e);
		} finally {
			in = null;
		}
		
		try {
			if(out != null) {
				// Flush is attempted before the output stream is closed so buffered bytes are
				// sent.
				out.flush();
			}
		} catch(IOException e) {
			log.error("Flush OutputStream error.", e);
		}
		
		try {
			if(out != null) {
				out.close();
			}
		} catch(IOException e) {
			log.error("Close OutputStream error.", e);
		} finally {
			out = null;
		}
		
		try {
			if(socket != null) {
				socket.close();
			}
		} catch(Exception e) {
			log.error("Close Socket error.", e);
		} finally {
			socket = null;
		}
	}
	
	/**
	 * <ul>
	 * Return if the socket is closed. 
	 * </ul>
	 * 
	 * @return if the socket is closed
	 */
	public boolean isClosed() {
		
		if(socket == null || socket.isClosed())
			return true;
		return false;
	}
	
	/**
	 * <ul>
	 * Read bytes from the socket, return the read data length.
	 * </ul>
	 * 
	 * @param buffer buffer
	 * @return read data length
	 * @throws IOException exception
	 */
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}
	
	/**
	 * <ul>
	 * Read bytes from the socket, return the read data length.
	 * </ul>
	 * 
	 * @param buffer buffer
	 * @param off offset
	 * @param len length
	 * @return read data length
	 * @throws IOException exception
	 */
	public int read(byte[] buffer, int off, int len) throws IOException {
		
		int n = 0;
		int count = 0;
		int offset = off;
		int length = len;
		
		if(socket != null && !socket.isClosed() && !socket.isInputShutdown() 
						&& in != null) {
			// Same contract as the SocketSupport read: blocks until len bytes, end of stream or
			// timeout, and returns the count actually read.
			while(n != -1 && count < len) {
				n = in.read(buffer, offset, length);
				if(n >= 0) {
					offset += n;
					length -= n;
					count += n;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * <ul>
	 * Read bytes from the socket, return the read data's total length.
	 * </ul>
	 * 
	 * @param buffers buffer array
	 * @return read data's total length
	 * @throws IOException exception
	 */
	public long read(ByteBuffer... buffers) throws IOException {
		
		SocketSupport.checkBuffers(buffers);
		
		int n = 0;
		long count = 0;
		
		if(socket != null && !socket.isClosed() && !socket.isInputShutdown() 
						&& in != null) {
			for(ByteBuffer buffer : buffers) {
				// Clear discards existing content; each buffer is filled from 0 to its capacity
				// through its backing array.
				buffer.clear();
				n = 0;
				while(n != -1 && buffer.remaining() > 0) {
					n = in.read(buffer.array(), buffer.position(), 
									buffer.remaining());
					if(n > 0) {
						buffer.position(buffer.position() + n);
					}
				}
				// Count is the sum of bytes placed in each buffer, e.g. two buffers filled with 8
				// and 3 bytes give 11.
				count += buffer.position();
				buffer.flip();
			}
		}
		
		return count;
	}
	
	/**
	 * <ul>
	 * Write bytes from specific buffer to the socket.
	 * </ul>
	 * 
	 * @param buffer buffer
	 * @throws IOException exception
	 */
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}
	
	/**
	 * <ul>
	 * Write bytes from specific buffer to the socket.
	 * </ul>
	 * 
	 * @param buffer buffer
	 * @param off off
	 * @param len length
	 * @throws IOException exception
	 */
	public void write(byte[] buffer, int off, int len) throws IOException {

		// With a null, closed or output-shutdown socket, or before open, writes are silently
		// dropped.
		if(socket != null && !socket.isClosed() && !socket.isOutputShutdown() 
						&& out != null) {
			out.write(buffer, off, len);
			out.flush();
		}
	}
	
	/**
	 * <ul>
	 * Write bytes from specific byte buffer array to the socket.
	 * </ul>
	 * 
	 * @param buffers buffer array
	 * @throws IOException exception
	 */
	public void write(ByteBuffer... buffers) throws IOException {
		
		SocketSupport.checkBuffers(buffers);
		
		if(socket != null && !socket.isClosed() && !socket.isOutputShutdown() 
						&& out != null) {
			
			for(ByteBuffer buffer : buffers) {
				
				// Writes byte by byte, so buffers without a backing array also work, but writing
				// starts at the current position.
				while(buffer.remaining() > 0) {
					out.write(buffer.get());
				}
				
				// Rewind sets position 0 so the buffer can be sent again; the limit is left
				// unchanged.
				buffer.rewind();
			}
			
			out.flush();
		}		
	}
	
	public TCPSocketParam getParam() {
		return param;
	}

	public void setParam(TCPSocketParam param) {
		this.param = param;
	}

	public Socket getSocket() {
		return socket;
	}

	protected OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}
	
	protected InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}
}
