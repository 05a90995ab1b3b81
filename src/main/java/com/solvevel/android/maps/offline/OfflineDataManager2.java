/*
 * Tracks offline map area files kept in a per-version directory baseDir/<version>/, together with
 * an index built from the complete files. An area's state lives in its file name: the bare name is
 * a complete file, "_temp" a partial download and "_new" a pending one. update and updateAsync
 * point cacheDir at the version directory and then switch versions. When the stored data version
 * differs, switchVersion carries the old areas over as "_new" markers, deletes the old directory,
 * rebuilds the index and records the new version. loadManageInfo fills a name lookup that the
 * status reports use, and the index-backed methods return null or false until a switch has
 * succeeded.
 */
package com.solvevel.android.maps.offline;

import android.text.TextUtils;
import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.maps.datamanage.TileKey;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineDataManager2 {
    /**
     * Replaced as a whole by initIndex; readers copy it into a local first so each call works on
     * one instance even if a switch swaps it meanwhile.
     */
    private volatile OfflineIndexCache cacheIndex;
    private OfflineManageInfo manageInfo;
    private String baseDir;
    private volatile String cacheDir;
    private OfflineInfoManager infoStore;
    /**
     * Cleared at the start of every switch and set again only when the switch completes, which
     * gates every use of cacheIndex.
     */
    private volatile boolean initialized;
    /**
     * Area name to area info, sub-areas included, filled by loadManageInfo; buildManageInfo finds
     * areas here by the name part of a file name.
     */
    private HashMap<String, OfflineAreaInfo> areaMap;
    
    public OfflineDataManager2(String baseDir) {
        initialized = false;
        areaMap = new HashMap<String, OfflineAreaInfo>();
        this.baseDir = baseDir;
        infoStore = new OfflineInfoManager(baseDir);
    }
    
    /**
     * Versions of zero or less are ignored. The work runs on a new thread under the class-wide
     * lock, so switches from any instance are serialized, and unlike update it never reloads the
     * manage info.
     */
    public void updateAsync(final int version) {
        if (version > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (OfflineDataManager2.class) {
                        setVersionDir(version);
                        switchVersion(version);
                    }
                }
            }).start();
        }
    }
    
    /**
     * The lock is released before loadManageInfo, and the manage info is reloaded only if the
     * switch left initialized true.
     */
    public void update(int version) {
        synchronized (OfflineDataManager2.class) {
            setVersionDir(version);
            switchVersion(version);
        }
        if (initialized) {
            loadManageInfo(version);
        }
    }
    
    public int getVersion() {
        return infoStore.getManageInfoVersion();
    }
    
    public OfflineManageInfo getManageInfo() {
        return manageInfo;
    }
    
    // Status codes: 1 = "_temp" files, 2 = complete files, 3 = "_new" files
    public OfflineManageInfo getTempManageInfo() {
        return buildManageInfo(1);
    }
    
    public OfflineManageInfo getNewManageInfo() {
        return buildManageInfo(3);
    }
    
    public OfflineManageInfo getCompleteManageInfo() {
        return buildManageInfo(2);
    }
    
    /**
     * Returns null before the first successful switch.
     */
    public List<OfflineBlockInfo> getTasks(TileKey key) {
        List<OfflineBlockInfo> tasks = null;
        if (initialized) {
            OfflineIndexCache index = cacheIndex;
            tasks = index.queryRecords(key);
        }
        return tasks;
    }
    
    public boolean addCacheFile(OfflineDataFile dataFile) {
        boolean ok = false;
        if (initialized) {
            OfflineIndexCache index = cacheIndex;
            ok = index.queueFile(dataFile);
        }
        return ok;
    }
    
    public OfflineDataFile getAreaFile(OfflineAreaInfo areaInfo) {
        return getAreaFile(areaInfo, false);
    }
    
    /**
     * With cacheDir "/b/3/", area extra "r1" and name "a", the base path is "/b/3/r1/a". Without
     * forceCreate, the "_new" file is tried first and "_temp" is used only when its toTempFile
     * returns false; with forceCreate, "_temp" is used directly.
     */
    public OfflineDataFile getAreaFile(OfflineAreaInfo areaInfo, boolean forceCreate) {
        OfflineDataFile dataFile = null;
        String path = "";
        if (!TextUtils.isEmpty(areaInfo.getAreaExtra())) {
            path = areaInfo.getAreaExtra() + "/";
        }
        path = cacheDir + path + areaInfo.getAreaName();
        if (!forceCreate) {
            dataFile = OfflineDataFile.getInstance(path + "_new");
            if (!dataFile.toTempFile()) {
                dataFile = OfflineDataFile.getInstance(path + "_temp");
            }
        } else {
            dataFile = OfflineDataFile.getInstance(path + "_temp");
        }
        return dataFile;
    }
    
    /**
     * The index record is removed only after initialization, but the complete, "_temp" and "_new"
     * files are deleted from disk in every case.
     */
    public void deleteArea(OfflineAreaInfo areaInfo) {
        if (initialized) {
            OfflineIndexCache index = cacheIndex;
            index.removeRecord(areaInfo.getAreaName());
        }
        String name = "";
        if (!TextUtils.isEmpty(areaInfo.getAreaExtra())) {
            name = areaInfo.getAreaExtra() + "/";
        }
        name += areaInfo.getAreaName();
        OfflineDataFile.getInstance(cacheDir + name).delete();
        OfflineDataFile.getInstance(cacheDir + name + "_temp").delete();
        OfflineDataFile.getInstance(cacheDir + name + "_new").delete();
    }
    
    /**
     * If the store returns nothing, the previous manageInfo and areaMap are kept. Sub-areas share
     * one map with top-level areas, so when two areas have the same name the one put later wins.
     */
    private void loadManageInfo(int version) {
        OfflineManageInfo info = infoStore.getManageInfo(version);
        if (info != null) {
            manageInfo = info;
            areaMap.clear();
            List<OfflineAreaInfo> areaInfos = info.getAreaInfos();
            for (OfflineAreaInfo areaInfo : areaInfos) {
                areaMap.put(areaInfo.getAreaName(), areaInfo);
                List<OfflineAreaInfo> subAreaInfos = areaInfo.getSubAreaInfos();
                if (subAreaInfos != null) {
                    for (OfflineAreaInfo subAreaInfo : subAreaInfos) {
                        areaMap.put(subAreaInfo.getAreaName(), subAreaInfo);
                    }
                }
            }
        }
    }
    
    /**
     * For each file under the old version folder, the part of its relative path before the first
     * "_" names an area in the new cacheDir, and each name is handled once. Any "_temp" there is
     * removed. If the complete file already exists, a leftover "_new" is dropped; otherwise an
     * empty "_new" marker is created. Example: "/b/2/r1/x_temp" with cacheDir "/b/3/" gives
     * "/b/3/r1/x", and if that file is missing, "/b/3/r1/x_new" is created.
     */
    private void repairAreaFiles(int oldVersion) throws IOException {
        List<String> areaFiles = null;
        List<String> areas = new ArrayList<String>();
        String folder = baseDir + "/" + oldVersion + "/";
        areaFiles = listFiles(folder, true);
        if (areaFiles != null && !areaFiles.isEmpty()) {
            for (String areaName : areaFiles) {
                String areaFile = areaName.substring(folder.length(), areaName.length());
                String[] nameItems = areaFile.split("_");
                // A file named "_" or "__" splits into an empty array, so this guard skips it.
                if (nameItems == null || nameItems.length <= 0) {
                    continue;
                }
                String name = cacheDir + nameItems[0];
                if (areas.contains(name)) {
                    continue;
                }
                areas.add(name);
                File tempFile = new File(name + "_temp");
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                if (new File(name).exists()) {
                    File newFile = new File(name + "_new");
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                } else {
                    File newFile = new File(name + "_new");
                    if (!newFile.exists()) {
                        if (!newFile.getParentFile().exists()) {
                            newFile.getParentFile().mkdirs();
                        }
                        newFile.createNewFile();
                    }
                }
            }
        }
    }
    
    private void deleteVersionDir(int version) {
        File dir = new File(baseDir + "/" + version + "/");
        if (dir.isDirectory()) {
            deleteRecursively(dir);
        }
    }
    
    /**
     * Children are removed before the root, because a directory is deleted only once it is empty.
     */
    private void deleteRecursively(File root) {
        for (File f : root.listFiles()) {
            if (f.isDirectory()) {
                deleteRecursively(f);
            } else if (f.exists()) {
                f.delete();
            }
        }
        root.delete();
    }
    
    private void setVersionDir(int version) {
        cacheDir = baseDir + "/" + version + "/";
    }
    
    /**
     * cacheDir must already point at the new version. The repair must read the old folder before
     * it is deleted. A dataVersion of zero or less means there is no earlier data, so nothing is
     * carried over. Any exception is logged, leaves initialized false and makes the method return
     * false.
     */
    private boolean switchVersion(int version) {
        boolean ok = false;
        try {
            initialized = false;
            int dataVersion = infoStore.getDataVersion();
            if (dataVersion != version) {
                if (dataVersion > 0) {
                    repairAreaFiles(dataVersion);
                    deleteVersionDir(dataVersion);
                }
                // The index is always rebuilt when the version changed; for the same version an
                // existing index is kept.
                initIndex(true);
                // The new version is recorded only after the index rebuild has succeeded, so a
                // failed switch is retried on the next update.
                infoStore.setDataVersion(version);
            } else {
                initIndex(false);
            }
            initialized = true;
            ok = true;
        } catch (Exception e) {
            PrintLog.e("vectorkit", Log.getStackTraceString(e));
        }
        return ok;
    }
    
    /**
     * Only complete files (status 2) go into the new index. The index is published before loading,
     * and the list passed in is null when the directory holds no such files.
     */
    private void initIndex(boolean force) {
        OfflineIndexCache index = cacheIndex;
        if (index == null || force) {
            index = new OfflineIndexCache();
            cacheIndex = index;
            List<OfflineDataFile> newFiles = loadCacheFiles(2);
            index.loadFiles(newFiles);
        }
    }
    
    /**
     * Returns null, never an empty list, when the path is missing, is a plain file (which is
     * deleted), holds no files, or fails while being listed.
     */
    private List<String> listFiles(String path, boolean fullPath) {
        List<String> fileList = null;
        try {
            File dir = new File(path);
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    List<String> files = listFiles(dir, fullPath);
                    if (!files.isEmpty()) {
                        fileList = files;
                    }
                } else {
                    dir.delete();
                }
            }
        } catch (Exception e) {
            PrintLog.e("vectorkit", Log.getStackTraceString(e));
        }
        return fileList;
    }
    
    /**
     * Recurses into subdirectories, adding their files but not the directories themselves.
     */
    private List<String> listFiles(File root, boolean fullPath) {
        List<String> fileList = new ArrayList<String>();
        File[] files = root.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                List<String> children = listFiles(f, fullPath);
                if (!children.isEmpty()) {
                    fileList.addAll(children);
                }
            } else if (fullPath) {
                fileList.add(f.getPath());
            } else {
                fileList.add(f.getName());
            }
        }
        return fileList;
    }
    
    /**
     * Bare file names are used, so subfolders drop out; areas are looked up by name alone and
     * their path is rebuilt from the area extra. Status 1 takes "a_temp", calls toTempFile when
     * the file is larger than the total size, and reports its available size. Status 2 takes "a"
     * as fully present, and status 3 takes "a_new" with local size 0. The area objects from
     * areaMap are updated in place and returned; if none match, the result is null.
     */
    private OfflineManageInfo buildManageInfo(int status) {
        OfflineManageInfo info = null;
        List<String> areaFiles = listFiles(cacheDir, false);
        if (areaFiles != null && !areaFiles.isEmpty()) {
            List<OfflineAreaInfo> areas = new ArrayList<OfflineAreaInfo>();
            for (String areaName : areaFiles) {
                String[] nameItems = areaName.split("_");
                if (nameItems == null) {
                    continue;
                }
                switch (status) {
                case 1: {
                    // Names with more underscores, such as "a_b_temp", split into three parts and
                    // never match any status.
                    if (nameItems.length != 2 || !nameItems[1].equals("temp")) {
                        continue;
                    }
                    OfflineAreaInfo areaInfo = areaMap.get(nameItems[0]);
                    if (areaInfo != null) {
                        String path = cacheDir;
                        if (!TextUtils.isEmpty(areaInfo.getAreaExtra())) {
                            path += areaInfo.getAreaExtra() + "/";
                        }
                        OfflineDataFile dataFile = OfflineDataFile.getInstance(path + areaName);
                        if (dataFile.available() > areaInfo.getAreaTotalSize()) {
                            dataFile.toTempFile();
                        }
                        areaInfo.setAreaLocalSize(dataFile.available());
                        areaInfo.setStatus(status);
                        areas.add(areaInfo);
                        continue;
                    }
                    continue;
                }
                case 2: {
                    if (nameItems.length != 1) {
                        continue;
                    }
                    OfflineAreaInfo areaInfo = areaMap.get(nameItems[0]);
                    if (areaInfo != null) {
                        areaInfo.setAreaLocalSize(areaInfo.getAreaTotalSize());
                        areaInfo.setStatus(status);
                        areas.add(areaInfo);
                        continue;
                    }
                    continue;
                }
                case 3: {
                    if (nameItems.length != 2 || !nameItems[1].equals("new")) {
                        continue;
                    }
                    OfflineAreaInfo areaInfo = areaMap.get(nameItems[0]);
                    if (areaInfo != null) {
                        areaInfo.setAreaLocalSize(0);
                        areaInfo.setStatus(status);
                        areas.add(areaInfo);
                    }
                }
                }
            }
            if (!areas.isEmpty()) {
                info = new OfflineManageInfo();
                info.setAreaInfos(areas);
            }
        }
        return info;
    }
    
    /**
     * Names are taken relative to cacheDir, so a subfolder stays part of the area path. Status 2
     * keeps complete files with available data and deletes their leftover "_temp". A complete file
     * with no available data gets toTempFile and is left out of the list.
     */
    private List<OfflineDataFile> loadCacheFiles(int status) {
        List<OfflineDataFile> fileList = null;
        List<String> areaFiles = listFiles(cacheDir, true);
        if (areaFiles != null && !areaFiles.isEmpty()) {
            List<OfflineDataFile> files = new ArrayList<OfflineDataFile>();
            for (String areaName : areaFiles) {
                String areaFile = areaName.substring(cacheDir.length());
                String[] nameItems = areaFile.split("_");
                if (nameItems == null) {
                    continue;
                }
                switch (status) {
                case 1: {
                    if (nameItems.length != 2 || !nameItems[1].equals("temp")) {
                        continue;
                    }
                    OfflineDataFile dataFile = OfflineDataFile.getInstance(cacheDir + areaFile);
                    files.add(dataFile);
                    continue;
                }
                case 2: {
                    if (nameItems.length != 1) {
                        continue;
                    }
                    OfflineDataFile dataFile = OfflineDataFile.getInstance(cacheDir + areaFile);
                    if (dataFile.available() > 0) {
                        files.add(dataFile);
                        OfflineDataFile dataFile2 = OfflineDataFile.getInstance(cacheDir + areaFile + "_temp");
                        dataFile2.delete();
                        continue;
                    }
                    dataFile.toTempFile();
                    continue;
                }
                case 3: {
                    if (nameItems.length != 2 || !nameItems[1].equals("new")) {
                        continue;
                    }
                    OfflineDataFile dataFile = OfflineDataFile.getInstance(cacheDir + areaFile);
                    files.add(dataFile);
                }
                }
            }
            if (!files.isEmpty()) {
                fileList = files;
            }
        }
        return fileList;
    }
}
