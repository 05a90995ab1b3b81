/*
 * Parses a block table from a big-endian DataInputStream: one unsigned byte count, then for each
 * block a fixed 14-byte record of two unsigned bytes, four unsigned shorts and one int.
 */
package com.solvevel.android.maps.offline;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfflineBlockReader
{
    public List<OfflineBlockInfo> readBlocks(DataInputStream inputStream) throws IOException
    {
        // Range is 0 to 255; zero returns null rather than an empty list, and e.g. 3 blocks
        // consume 1 + 3 × 14 = 43 bytes.
        int blockCount = inputStream.readUnsignedByte();

        if (blockCount > 0)
        {
            List<OfflineBlockInfo> blocks = new ArrayList<OfflineBlockInfo>(blockCount);
            for (int i = 0; i < blockCount; i++)
            {
                OfflineBlockInfo block = new OfflineBlockInfo();

                {
                    block.setDataLength(inputStream.readUnsignedByte());
                    block.setCount(inputStream.readUnsignedByte());
                    block.setOffset(inputStream.readUnsignedShort());
                    block.setWidth(inputStream.readUnsignedShort());
                    block.setHeight(inputStream.readUnsignedShort());
                    block.setDepth(inputStream.readUnsignedShort());
                    block.setFlags(inputStream.readInt());
                }

                blocks.add(block);
            }

            return blocks;
        }

        return null;
    }
}
