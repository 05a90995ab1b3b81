/*
 * Wraps a stream and hides a fixed trailer byte sequence when it ends the delivered data. Bytes
 * are held in a ByteBuffer. Whenever only trailer.length unread bytes remain and no trailer has
 * been seen, those bytes are carried into a new buffer with up to 1024 more from the source, and
 * the tail is checked again. Once the trailer is found, reads return -1 just before it.
 */
package com.solvevel.android.net.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TrailerStripInputStream extends FilterInputStream {

    private final byte[] trailer;
    private volatile boolean trailerFound = false;
    private ByteBuffer buffer;

    protected TrailerStripInputStream(InputStream in, byte[] trailer) {
        super(in);
        this.trailer = trailer;
    }

    @Override
    public int read() throws IOException {
        // First call only: fill until more than trailer.length bytes are held, the source returns
        // 0 or -1, or the 1024-byte buffer is full, so the tail can be compared.
        if (buffer == null) {
            buffer = ByteBuffer.allocate(1024);
            byte[] data;
            int total = 0;
            int length;
            do {
                data = new byte[1024];
                length = in.read(data, 0, buffer.remaining());
                if (length <= 0) {
                    break;
                }
                buffer.put(data, 0, length);
                total += length;
            } while (total <= trailer.length);

            ((Buffer) buffer).flip();

            if (endsWithTrailer()) {
                trailerFound = true;
            }
        }
        // With a 2-byte trailer and a 1500-byte source ending in it, if reads deliver 1024 then
        // 476 bytes: after 1022 bytes are returned, the last 2 plus 476 form a 478-byte buffer
        // whose tail matches, so 1498 bytes come out. At end of source, unmatched carried bytes
        // are returned.
        if (buffer.remaining() == trailer.length && !trailerFound) {
            byte[] src = copyRange(buffer.array(), buffer.position(), buffer.limit());
            byte[] add = new byte[1024];
            int additionalCount = in.read(add);
            if (additionalCount < 0) {
                additionalCount = 0;
            }
            buffer = ByteBuffer.allocate(src.length + additionalCount);
            buffer.put(src);
            buffer.put(add, 0, additionalCount);
            ((Buffer) buffer).flip();

            if (endsWithTrailer()) {
                trailerFound = true;
            }
        }
        int byteValue = -1;
        // The stream ends when the buffer is empty, or when exactly the found trailer remains.
        if (buffer.hasRemaining() && !(buffer.remaining() == trailer.length && trailerFound)) {
            byteValue = buffer.get() & 0xff;
        }
        return byteValue;
    }

    /**
     * The parameter shadows the field; every byte comes through read(), and an IOException after
     * at least one byte ends the loop and returns the count so far.
     */
    @Override
    public int read(byte[] buffer, int offset, int maxReadCount) throws IOException {
        if (buffer == null) {
            throw new NullPointerException();
        } else if (offset < 0 || maxReadCount < 0 || maxReadCount > buffer.length - offset) {
            throw new IndexOutOfBoundsException();
        } else if (maxReadCount == 0) {
            return 0;
        } else {
            int result = -1;
            int c = read();
            if (c != -1) {
                buffer[offset] = (byte) c;
                result = 1;
                for (int i = 1; i < maxReadCount; i++) {
                    try {
                        if ((c = read()) != -1) {
                            buffer[offset + i] = (byte) c;
                            result++;
                        } else {
                            break;
                        }
                    } catch (IOException e) {
                        break;
                    }
                }
            }
            return result;
        }
    }

    public boolean endsWithTrailer() {
        if (trailerFound) {
            return true;
        }
        if (buffer != null) {
            byte[] array = buffer.array();
            // Compares the last trailer.length bytes before limit, ignoring position; fewer bytes
            // than the trailer means no match.
            int i = buffer.limit() - trailer.length;
            if (i < 0) {
                return false;
            }
            for (int j = i; j < buffer.limit(); j++) {
                if (array[j] != trailer[j - i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Leaves the wrapped stream open; whoever opened it must close it.
     */
    @Override
    public void close() throws IOException {

    }

    public byte[] copyRange(byte[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        byte[] copy = new byte[newLength];
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }
}
