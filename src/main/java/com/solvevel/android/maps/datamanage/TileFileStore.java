/*
 * Persists tile bytes under string keys in a TransactionalSqlMapStore laid out in a directory
 * under a root path. Each method converts the TileKey with toKey and delegates to the store;
 * delete removes the files under the root path.
 */
package com.solvevel.android.maps.datamanage;

import com.solvevel.android.util.DirectoryCacheLayout;
import com.solvevel.android.util.TransactionalSqlMapStore;

import java.io.IOException;

public class TileFileStore {
    private String path;
    private final TransactionalSqlMapStore storage;

    public TileFileStore(String rootPath) {
        this.path = rootPath;
        this.storage = new TransactionalSqlMapStore(new DirectoryCacheLayout(this.path));
    }

    public byte[] read(TileKey key) throws IOException {
        return this.storage.load(key.toKey());
    }

    /**
     * The dirty flag is passed unchanged to the store's save.
     */
    public void write(TileKey key, byte[] data, boolean dirty) throws Exception {
        this.storage.save(key.toKey(), data, dirty);
    }

    public void delete() {
        this.storage.deleteFiles(this.path);
    }

    public boolean exists(TileKey key) {
        String ret = key.toKey();
        return this.storage.contains(ret);
    }
}
