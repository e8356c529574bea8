/*
 * Tests IOUtil reads and writes over byte arrays and ByteBuffer arrays: a read stops at stream end
 * or when the space is full, a read leaves each buffer ready to drain, and buffer arguments that
 * are empty or hold null are rejected with messages.
 */
package com.welbera.insurance.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.junit.Test;

public class IOUtilTest {

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	@Test
	public void readsByteArrays() throws Exception {
		byte[] buffer = new byte[10];
		// Stream end comes after 5 bytes, so 5 of the 10 slots are filled.
		assertEquals(5, IOUtil.read(stream("hello"), buffer));
		assertEquals("hello", new String(buffer, 0, 5));

		byte[] full = new byte[4];
		// The buffer is full after 4 bytes, so the rest of the stream is left unread.
		assertEquals(4, IOUtil.read(stream("hello world"), full));
		assertEquals("hell", new String(full));
		// Asks for 6 bytes at offset 4, but only 3 exist.
		assertEquals(3, IOUtil.read(stream("abc"), buffer, 4, 6));
		assertEquals("abc", new String(buffer, 4, 3));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes 3 bytes starting at offset 1.
		IOUtil.write(out, "hello".getBytes(), 1, 3);
		assertEquals("ell", out.toString());
	}

	@Test
	public void readsAndWritesSeveralByteBuffers() throws Exception {
		ByteBuffer first = ByteBuffer.allocate(3);
		ByteBuffer second = ByteBuffer.allocate(8);
		// The first buffer takes 3 bytes and the second the other 4; each is left flipped, so
		// remaining reports what was read.
		assertEquals(7, IOUtil.read(stream("abcdefg"), first, second));
		assertEquals(3, first.remaining());
		assertEquals(4, second.remaining());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The write drains both buffers in order.
		IOUtil.write(out, first, second);
		assertEquals("abcdefg", out.toString());
	}

	@Test
	public void rejectsMissingBuffers() throws Exception {
		try {
			// An empty buffer array throws NullPointerException with this message.
			IOUtil.read(stream("x"), new ByteBuffer[0]);
			fail();
		} catch (NullPointerException e) {
			assertEquals("There is no buffer.", e.getMessage());
		}
		try {
			// A null element is reported by its index, here 1.
			IOUtil.write(new ByteArrayOutputStream(), ByteBuffer.allocate(1), null);
			fail();
		} catch (NullPointerException e) {
			assertEquals("Buffers[1] is null.", e.getMessage());
		}
	}
}
