/*
 * Exposes the SettingsManager singleton through static pass-through methods: integer keys,
 * precision, prompt-speed bounds, violation flags and the over-speed value. Each setter returns
 * whatever success flag SettingsManager reports, and no values are cached here.
 */
package com.uu.app.service;

import com.uu.engine.model.Bounds;
import com.uu.engine.model.FlagSet;
import com.uu.engine.d.history.SettingsListener;
import com.uu.engine.d.history.SettingsManager;

public final class EngineGateway {
    
    private static SettingsManager settings;
    /**
     * Creating the instance here runs the private constructor during class initialisation, which
     * fills the static settings field. Any static method call therefore sees settings set, even if
     * getInstance is never called.
     */
    private static EngineGateway instance = new EngineGateway();
    
    private EngineGateway() {
        settings = SettingsManager.getInstance();
    }
    
    public static EngineGateway getInstance() {
        return instance;
    }
    
    public static boolean putInt(String key, int value) {
        return settings.putInt(key, value);
    }
    
    public static int getInt(String key) {
        return settings.getInt(key);
    }
    
    /**
     * Registration goes through SettingsManager's static addListener, not through the settings
     * instance held here.
     */
    public static void registerListener(SettingsListener listener) {
        SettingsManager.addListener(listener);
    }
    
    public static boolean setPrecision(int value) {
        return settings.setPrecision(value);
    }
    
    public static boolean setPromptSpeed(Bounds bounds) {
        return settings.setPromptSpeed(bounds);
    }
    
    public static boolean setViolations(FlagSet flagSet) {
        return settings.setViolations(flagSet);
    }
    
    public static FlagSet getViolations() {
        return settings.getViolations();
    }
    
    public static boolean setOverSpeed(int value) {
        return settings.setOverSpeed(value);
    }
    
    public static int getPrecision() {
        return settings.getPrecision();
    }
    
    public static Bounds getPromptSpeed() {
        return settings.getPromptSpeed();
    }
    
    public static int getOverSpeed() {
        return settings.getOverSpeed();
    }
    
}
