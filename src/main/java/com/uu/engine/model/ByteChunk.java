/*
 * Holds a byte array with an offset and a length; setData keeps the caller's array reference
 * rather than a copy, so the caller and this chunk share the same bytes.
 */
package com.uu.engine.model;

public final class ByteChunk {

    private byte[] data;
    private int offset;
    private int length;

    public ByteChunk() {
        data = null;
        offset = 0;
        length = 0;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getOffset() {
        return offset;
    }

}
