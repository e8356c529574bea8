package com.welbera.insurance.base.transmit.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * <ul>
 * A class containing a set of methods to support socket operation.
 * 
 * Use this class to read or write a socket with byte array or
 * byte buffer.
 * </ul>
 *
 */
public class SocketSupport {

	/**
	 * <ul>
	 * Close a socket. Disable the send and receive data on the socket.
	 * Flush data in socket output stream. Use this method to replace 
	 * 'socket.close()'.
	 * </ul>
	 * 
	 * @param socket socket
	 * @throws IOException exception
	 */
	public static void close(Socket socket) throws IOException {
		try {
			if(socket != null) {
				
				// Each shutdown step is caught on its own so a failure in one still lets the later
				// steps and the final close run.
				try {
					socket.getOutputStream().flush();
				} catch(IOException e) {
					e.printStackTrace();
				}
				
				try {
					socket.shutdownOutput();
				} catch(IOException e) {
					e.printStackTrace();
				}
				
				try {
					socket.shutdownInput();
				} catch(IOException e) {
					e.printStackTrace();
				}
				
				socket.close();
			}
		} finally {
			// Only the local parameter is cleared; the caller's reference still points at the now
			// closed socket.
			socket = null;
		}
	}
	
	/**
	 * <ul>
	 * Read bytes from the specific socket, return the read data length.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffer buffer
	 * @return read data length
	 * @throws IOException exception
	 */
	public static int read(Socket socket, byte[] buffer) throws IOException {
		return read(socket, buffer, 0, buffer.length);
	}
	
	/**
	 * <ul>
	 * Read bytes from the specific socket, return the read data length.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffer buffer
	 * @param off offset
	 * @param len length
	 * @return read data length
	 * @throws IOException exception
	 */
	public static int read(Socket socket, byte[] buffer, int off, int len)
					throws IOException {
		
		int n = 0;
		int count = 0;
		int offset = off;
		int length = len;
		
		// A null, closed or input-shutdown socket reads nothing and returns 0 instead of throwing.
		if(socket != null && !socket.isClosed() && !socket.isInputShutdown()) {
			
			InputStream in = socket.getInputStream();
			
			if(in != null) {
				// Loops until len bytes arrive or the stream ends, so a call blocks until the full
				// range is filled, end of stream is reached or the socket timeout throws. Example:
				// len 100 with reads of 60 then 40 returns 100; reads of 60 then -1 returns 60.
				while(n != -1 && count < len) {
					n = in.read(buffer, offset, length);
					if(n >= 0) {
						offset += n;
						length -= n;
						count += n;
					}
				}
			}
		}
		
		return count;
	}
	
	/**
	 * <ul>
	 * Read bytes from the specific socket, return the read data's total 
	 * length.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffers byte buffer array
	 * @return read data's total length
	 * @throws IOException exception
	 */
	public static long read(Socket socket, ByteBuffer... buffers)
					throws IOException {
		
		checkBuffers(buffers);
		
		int n = 0;
		long count = 0;
		
		if(socket != null && !socket.isClosed() && !socket.isInputShutdown()) {
			
			InputStream in = socket.getInputStream();
			
			if(in != null) {
				for(ByteBuffer buffer : buffers) {
					// Each buffer is cleared first, so any existing content is overwritten and
					// filling starts at index 0 up to capacity.
					buffer.clear();
					n = 0;
					// Once the stream ends, later buffers in the array are still cleared and
					// flipped but end up empty.
					while(n != -1 && buffer.remaining() > 0) {
						// Uses the backing array directly, so each buffer must be array-backed;
						// the position is used without the array offset.
						n = in.read(buffer.array(), buffer.position(), 
										buffer.remaining());
						if(n > 0) {
							buffer.position(buffer.position() + n);
						}
					}
					count += buffer.position();
					// After flip the buffer is ready to be read from 0 to the number of bytes
					// received.
					buffer.flip();
				}
			}
		}
		
		return count;
	}
	
	/**
	 * <ul>
	 * Write bytes from specific buffer to the socket.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffer buffer
	 * @throws IOException exception
	 */
	public static void write(Socket socket, byte[] buffer) throws IOException {
		write(socket, buffer, 0, buffer.length);
	}
	
	/**
	 * <ul>
	 * Write bytes from specific buffer to the socket.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffer buffer
	 * @param off offset
	 * @param len length
	 * @throws IOException exception
	 */
	public static void write(Socket socket, byte[] buffer, int off, int len) 
					throws IOException {

		if(socket != null && !socket.isClosed() && !socket.isOutputShutdown()) {
			
			OutputStream out = socket.getOutputStream();
			
			if(out != null) {
				out.write(buffer, off, len);
				out.flush();
			}
		}
	}
	
	/**
	 * <ul>
	 * Write bytes from specific byte buffer array to the socket.
	 * </ul>
	 * 
	 * @param socket socket
	 * @param buffers buffer array
	 * @throws IOException exception
	 */
	public static void write(Socket socket, ByteBuffer... buffers) 
					throws IOException {
		
		checkBuffers(buffers);
		
		if(socket != null && !socket.isClosed() && !socket.isOutputShutdown()) {
			
			OutputStream out = socket.getOutputStream();
			
			if(out != null) {
				for(ByteBuffer buffer : buffers) {
					
					// Buffers without a backing array are skipped without being written.
					if(buffer.hasArray()) {
						if(buffer.remaining() > 0) {
							out.write(buffer.array(), buffer.position(), 
											buffer.remaining());
						}
					}

					// Rewinding restores position 0, so the same buffer can be written again, and
					// skipped buffers are also rewound.
					buffer.rewind();
				}
				
				out.flush();
			}
		}		
	}
	
	/**
	 * <ul>
	 * Check the buffers.
	 * If the buffers are null or empty, or has element which is null,
	 * then throw exception.
	 * </ul>
	 * 
	 * @param buffers buffer array
	 */
	static void checkBuffers(ByteBuffer... buffers) {

		// An empty or null array and any null element are both reported as NullPointerException,
		// before the socket is checked.
		if(buffers == null || buffers.length <= 0)
			throw new NullPointerException("There is no buffer.");
		
		for(int i = 0; i < buffers.length; i++) {
			if(buffers[i] == null) {
				throw new NullPointerException("Buffers[" + i + "] is null.");
			}
		}
	}
}
