/*
 * Declares the storage operations for user eeye records held as RankedPoi, implemented by
 * EeyeDbManager over a SQLite table; that implementation needs openDatabase to run before the
 * other calls.
 */
package com.uu.engine.user.eeye.db;

import com.uu.model.RankedPoi;

import java.util.ArrayList;

public interface EeyeDao {

    /**
     * 打开数据库
     */
    String openDatabase();

    /**
     * 添加
     */
    boolean insertEeye(RankedPoi data);

    /**
     * 关闭数据库
     * 
     */
    void closeDatabase();

    /**
     * 删除
     */
    boolean deleteEeye(RankedPoi data);

    /**
     * EeyeDbManager counts the rows whose status shares a bit with the mask 55.
     */
    int countEeyes();

    /**
     * 更新
     */
    boolean updateEeye(RankedPoi data);

    /**
     * 指定查询
     */
    ArrayList queryByMask(int origin, int status);

    /**
     * 更新状态
     */
    boolean updateStatus(RankedPoi data);

    /**
     * 附近有无电子眼
     */
    boolean hasNearbyEeye(RankedPoi data);

}
