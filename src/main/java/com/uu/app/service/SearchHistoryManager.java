/*
 * Keeps search history in two places: HistoryStore, which holds typed history and a saved map
 * setting, and an encrypted JSON file that stores the user's inputs under android.userHistory as
 * input/time pairs. Adding an entry reads the file, refreshes or inserts the entry, sorts the list
 * and writes the whole array back. Loading sorts the entries and keeps what
 * HistoryStore.limitToThree returns, together with the stored count. When the file cannot be read
 * or parsed, rebuildHistoryFile writes an empty structure with verCode 1.
 */
package com.uu.app.service;

import android.content.Context;

import com.solvevel.android.SolvevelManager;
import com.uu.engine.d.history.HistoryStore;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.OverlayKind;
import com.uu.model.LabelText;
import com.uu.model.RankedItem;
import com.uu.model.RankedList;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchHistoryManager {
    
    private static HistoryStore historyStore = new HistoryStore();
    private static Context context = GlobalApplication.appContext;
    
    public static RankedList loadHistory(int type) {
        return historyStore.loadHistory(type);
    }
    
    /**
     * The time is stored as a decimal string of epoch milliseconds, which the eviction check in
     * saveHistoryEntry parses back with Long.valueOf.
     */
    public static void addSearchHistory(String item) {
        StringBuilder timestamp = new StringBuilder();
        timestamp.append(System.currentTimeMillis());
        saveHistoryEntry(item, timestamp.toString());
    }
    
    private static void saveHistoryEntry(String item, String time) {
        try {
            File file = StoragePaths.getNewAccountHistoryFile();
            List list = new ArrayList();
            String content = FileIo.readDecryptedFile(file);
            JSONArray array = new JSONArray();
            
            // A null read triggers a rebuild to the empty structure and a second read, so the
            // parse below sees an empty history if that write succeeded.
            if (content == null) {
                rebuildHistoryFile();
                content = FileIo.readDecryptedFile(file);
            }
            
            JSONObject root = new JSONObject(content);
            JSONObject inner = root.getJSONObject("android");
            array = inner.getJSONArray("userHistory");
            boolean isDuplicate = false;
            
            for (int i = 0; i < array.length(); i++) {
                RankedItem item1 = new RankedItem();
                JSONObject json = array.getJSONObject(i);
                item1.setName(json.getString("input"));
                item1.setDistance(json.getString("time"));
                
                // A repeated input keeps its entry and only takes the new time, so it never gains
                // a second entry.
                if (item.equals(json.getString("input"))) {
                    item1.setDistance(time);
                    isDuplicate = true;
                }
                
                list.add(item1);
            }
            
            // Sorting uses RankedItem's own ordering, and the eviction step below compares against
            // the element that ends up last.
            Collections.sort(list);
            
            if (!isDuplicate) {
                RankedItem newItem = new RankedItem();
                newItem.setName(item);
                newItem.setDistance(time);
                
                // With five or more stored entries the count stays the same: the new entry
                // replaces the last element only if its time is numerically greater (new 1700
                // against last 1500 replaces it), otherwise the new input is dropped. With fewer
                // entries it is inserted at the front.
                if (array.length() >= 5) {
                    if (Long.valueOf(newItem.getDistance()).longValue()
                            > Long.valueOf(((RankedItem)list.get(list.size() - 1))
                                    .getDistance()).longValue()) {
                        list.set(list.size() - 1, newItem);
                    }
                } else {
                    list.add(0, newItem);
                }
            }
            
            // put(i, entry) overwrites existing slots and appends at index length, so a list one
            // longer than the array grows it by one entry.
            for (int i = 0; i < list.size(); i++) {
                RankedItem temp = (RankedItem)list.get(i);
                JSONObject entry = new JSONObject()
                        .put("input", temp.getName())
                        .put("time", temp.getDistance());
                array.put(i, entry);
            }
            
            inner.put("userHistory", array);
            inner.put("verCode", 1);
            FileIo.writeFileEncrypted(file, root.toString());
        } catch (Exception e) {
            rebuildHistoryFile();
        }
    }
    
    /**
     * Returns false if any clearing call throws, and the calls after the one that threw are
     * skipped.
     */
    public static boolean clearAllCaches() {
        boolean success = true;
        
        try {
            SolvevelManager.clearLocalDataMap();
            SolvevelManager.clearMapMemory();
            SolvevelManager.clearLocalDataMM();
            SolvevelManager.clearLocalDataEEye();
            MatchingController.clearLayer(OverlayKind.MM);
            MatchingController.clearLayer(OverlayKind.VIEW);
        } catch (Exception e) {
            success = false;
        }
        
        return success;
    }
    
    public static boolean saveHistory(int type, String keyword) {
        return historyStore.saveHistory(type, keyword);
    }
    
    public static boolean deleteHistory(int type) {
        return historyStore.deleteHistory(type);
    }
    
    /**
     * Returns an empty RankedList when the file reads as null. On a parse failure the file is
     * rebuilt and the list comes back unfilled, because items and total are only set after a full
     * parse.
     */
    public static RankedList loadSearchHistory() {
        RankedList list = new RankedList();
        File file = StoragePaths.getNewAccountHistoryFile();
        String content = FileIo.readDecryptedFile(file);
        
        if (content != null) {
            try {
                JSONObject root = new JSONObject(content);
                JSONObject inner = root.getJSONObject("android");
                JSONArray array = inner.getJSONArray("userHistory");
                RankedItem[] items = new RankedItem[array.length()];
                
                for (int i = 0; i < items.length; i++) {
                    items[i] = new RankedItem();
                    items[i].setName(array.getJSONObject(i).getString("input"));
                    items[i].setDistance(array.getJSONObject(i).getString("time"));
                }
                
                // Sorting happens before trimming so limitToThree receives the items in
                // RankedItem's order. total still counts every stored entry: five entries give 5
                // even if fewer items are returned.
                Arrays.sort(items);
                list.setItems(HistoryStore.limitToThree(items));
                list.setTotal(array.length());
            } catch (Exception e) {
                rebuildHistoryFile();
            }
        }
        
        return list;
    }
    
    public static LabelText getMapState() {
        // The store is opened with the application context only for this read. If loadSetting
        // throws, close is not reached.
        historyStore.open(context);
        LabelText text = historyStore.loadSetting();
        historyStore.close();
        return text;
    }
    
    /**
     * The success path and the failure path both write the same empty document, so any stored
     * history is replaced; the structure checks only decide which path writes it.
     */
    private static void rebuildHistoryFile() {
        try {
            String content = FileIo.readDecryptedFile(StoragePaths.getNewAccountHistoryFile());
            JSONObject root = new JSONObject(content);
            JSONObject inner = root.getJSONObject("android");
            // Throws when the stored structure is incomplete
            inner.getInt("verCode");
            inner.getJSONArray("userHistory");
            root = new JSONObject("{'android':{}}");
            inner = root.getJSONObject("android");
            inner.put("verCode", 1);
            inner.put("userHistory", new JSONArray());
            FileIo.writeFileEncrypted(StoragePaths.getNewAccountHistoryFile(), root.toString());
        } catch (Exception e) {
            try {
                JSONObject root = new JSONObject("{'android':{}}");
                JSONObject inner = root.getJSONObject("android");
                inner.put("verCode", 1);
                inner.put("userHistory", new JSONArray());
                FileIo.writeFileEncrypted(StoragePaths.getNewAccountHistoryFile(),
                        root.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
