/*
 * Static helpers that close streams and file channels while tolerating null, and copy bytes
 * between streams and byte arrays or array-backed ByteBuffers. Reads loop until the requested
 * space is full or the stream reports its end, so one short read does not end the call. Writes
 * flush the stream afterwards. The buffer variants first pass their varargs to checkBuffers, which
 * rejects an empty or null list before any I/O.
 */
package com.welbera.insurance.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * common utils for io.
 * 
 */
public class IOUtil {
	// --------------------close stream
	// -------------------------------------
	public static void closeInputStream(InputStream in) throws IOException {
		try {
			if (in != null) {
				in.close();
				in = null;
			}
		} finally {
			in = null;
		}
	}

	public static void closeOutputStream(OutputStream out) throws IOException {
		// Flushing comes first so buffered bytes are pushed out, and the finally block still
		// closes the stream if the flush throws.
		try {
			if (out != null) {
				out.flush();
			}
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				out = null;
			} finally {
				out = null;
			}
		}
	}

	public static void closeFileChannel(FileChannel fileChannel) throws IOException {
		try {
			// An already closed channel is skipped, so calling this twice does nothing the second
			// time.
			if (fileChannel != null && fileChannel.isOpen()) {
				fileChannel.close();
			}
		} finally {
			fileChannel = null;
		}
	}

	// --------------------read/write-for-bytes
	// ----------------------------
	public static int read(InputStream in, byte[] buffer) throws IOException {
		return read(in, buffer, 0, buffer.length);
	}

	/**
	 * A null stream reads nothing and returns 0.
	 */
	public static int read(InputStream in, byte[] buffer, int offset, int length) throws IOException {
		int total = 0;
		if (in != null) {
			int count = 0;
			int position = offset;
			int remaining = length;
			// A read of 0 keeps looping. With length 10, reads of 4 then 6 return 10; reads of 4
			// then -1 return 4.
			while (count != -1 && remaining > 0) {
				count = in.read(buffer, position, remaining);
				if (count > 0) {
					position += count;
					remaining -= count;
				}
				// the result is the number of bytes read from the given offset; the end of the
				// stream (-1) is not counted
				total = position - offset;
			}
		}
		return total;
	}

	public static void write(OutputStream out, byte[] buffer) throws IOException {
		write(out, buffer, 0, buffer.length);
	}

	public static void write(OutputStream out, byte[] buffer, int offset, int length) throws IOException {
		if (out != null) {
			out.write(buffer, offset, length);
			out.flush();
		}
	}

	// --------------------read/write-for-buffers
	// --------------------------
	public static long read(InputStream in, ByteBuffer... buffers) throws IOException {
		checkBuffers(buffers);
		long total = 0;
		if (in != null) {
			int count;
			for (ByteBuffer buffer : buffers) {
				// Clearing sets position to 0 and limit to capacity, so each buffer is filled from
				// its start and earlier contents are overwritten.
				buffer.clear();
				count = 0;
				while (count != -1 && buffer.remaining() > 0) {
					count = in.read(buffer.array(), buffer.position(), buffer.remaining());
					if (count > 0) {
						buffer.position(buffer.position() + count);
					}
				}
				// Position here is the count read into this buffer, and flip makes exactly those
				// bytes readable. Once the stream ends, later buffers get 0 bytes.
				total += buffer.position();
				buffer.flip();
			}
		}
		return total;
	}

	public static void write(OutputStream out, ByteBuffer... buffers) throws IOException {
		checkBuffers(buffers);
		if (out != null) {
			for (ByteBuffer buffer : buffers) {
				// Only array-backed buffers with remaining bytes are written.
				if (buffer.hasArray() && buffer.remaining() > 0) {
					out.write(buffer.array(), buffer.position(), buffer.remaining());
				}
				// Rewinding puts position back at 0 and keeps the limit, so the same bytes can be
				// written again.
				buffer.rewind();
			}
			out.flush();
		}
	}

	// --------------------private
	// -----------------------------------------
	static void checkBuffers(ByteBuffer... buffers) {
		if (buffers == null || buffers.length <= 0) {
			throw new NullPointerException("There is no buffer.");
		}
		for (int i = 0; i < buffers.length; i++) {
			if (buffers[i] == null) {
				throw new NullPointerException("Buffers[" + i + "] is null.");
			}
		}
	}
}
