package com.uu.app.service;

import com.uu.engine.model.Bounds;
import com.uu.engine.model.FlagSet;
import com.uu.engine.d.history.SettingsListener;
import com.uu.engine.d.history.SettingsManager;

/**
 * Static facade over SettingsManager: each method forwards one call and returns that call's result
 * unchanged.
 */
public final class EngineGateway {
    
    /**
     * Set only by the constructor, which runs when the instance field below is created at class
     * loading, so static methods work without getInstance being called first.
     */
    private static SettingsManager settings;
    private static EngineGateway instance = new EngineGateway();
    
    private EngineGateway() {
        settings = SettingsManager.getInstance();
    }
    
    public static EngineGateway getInstance() {
        return instance;
    }
    
    public static boolean checkKeyValue(String key, int value) {
        return settings.putInt(key, value);
    }
    
    public static int lookupCode(String key) {
        return settings.getInt(key);
    }
    
    public static void registerListener(SettingsListener listener) {
        SettingsManager.addListener(listener);
    }
    
    public static boolean isActiveId(int value) {
        return settings.setPrecision(value);
    }
    
    public static boolean submitRequest(Bounds bounds) {
        return settings.setPromptSpeed(bounds);
    }
    
    public static boolean submitRecord(FlagSet flagSet) {
        return settings.setViolations(flagSet);
    }
    
    public static FlagSet getCurrentRecord() {
        return settings.getViolations();
    }
    
    public static boolean removeById(int value) {
        return settings.setOverSpeed(value);
    }
    
    public static int getCount() {
        return settings.getPrecision();
    }
    
    public static Bounds getCurrentRequest() {
        return settings.getPromptSpeed();
    }
    
    public static int getStatus() {
        return settings.getOverSpeed();
    }
    
}
