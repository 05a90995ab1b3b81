/*
 * Turns a data id into a storage file path and lists the names of the files held in the cache.
 */
package com.solvevel.android.util;

import java.util.List;

public interface CacheLayout {
    /**
     * 根据参数(文件名)获取存储路径
     * @param dataId
     * @return
     */
    String getFilePath(String dataId);
    
    /**
     * 获取缓存文件夹下所有文件名.
     */
    List<String> listFileNames();
}
