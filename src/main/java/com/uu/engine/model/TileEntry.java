/*
 * Tile record joining an int version with a ByteChunk buffer and a GridCell position; these start
 * at 0 and null and are stored and returned by reference.
 */
package com.uu.engine.model;

public final class TileEntry {

    private int version;
    private ByteChunk buffer;
    private GridCell cell;

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final void setCell(GridCell arg) {
        cell = arg;
    }

    public final void setBuffer(ByteChunk buffer) {
        this.buffer = buffer;
    }

    public final ByteChunk getBuffer() {
        return buffer;
    }

    public final GridCell getCell() {
        return cell;
    }

}
