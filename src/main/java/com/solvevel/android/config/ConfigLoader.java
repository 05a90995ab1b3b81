/*
 * Chooses a per-app asset directory from the package name, fills three property readers from its
 * property folder and points the shared Configure at its config folder. Callers take the single
 * loader, call init with a Context, then use the getters; until init has run the readers are empty
 * and return their defaults.
 */
package com.solvevel.android.config;

import android.content.Context;
import android.text.TextUtils;

import com.solvevel.android.config.property.AuthorizationConfig;
import com.solvevel.android.config.property.ServiceInfoConfig;
import com.solvevel.android.config.property.ViewConfig;
import com.solvevel.android.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class ConfigLoader {
    
    private static ConfigLoader instance = null;
    private String appDir;
    /**
     * The readers are filled in place by loadProperties, so references taken from the getters
     * before init also see the loaded entries afterwards.
     */
    private ViewConfig viewConfig = new ViewConfig();
    private ServiceInfoConfig serviceConfig = new ServiceInfoConfig();
    private AuthorizationConfig netConfig = new AuthorizationConfig();

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (null == instance) {
            synchronized (ConfigLoader.class) {
                if (null == instance) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first call finds appDir empty, so property loading and Configure setup run once
        // for the singleton.
        boolean change = detectAppDir(context);
        if (change) {
            loadProperties(context);
            // For the default directory, Configure ends up reading the asset
            // default/config/config.properties.
            Configure.getConfigure().initConfigure(context, appDir + "config/");
        }
    }

    public String getAppDir() {
        return appDir;
    }

    // 根据包名确定资源目录，仅在首次确定时返回true
    private boolean detectAppDir(Context context) {
        boolean change = false;
        if (TextUtils.isEmpty(appDir)) {
            change = true;
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                // Three fixed package names map to their own directories; every value ends in a
                // slash so asset names can be appended directly.
                if (packageName.equals("com.uu.uunavi")) {
                    appDir = "uulife/";
                } else if (packageName.equals("com.uu.uueeye")) {
                    appDir = "uudriver/";
                } else if (packageName.equals("com.uu.uudriverpad")) {
                    appDir = "uutablet/";
                }
            }
            // Empty or unmatched package names fall back to default/, so appDir is never empty
            // after the first call.
            if (TextUtils.isEmpty(appDir)) {
                appDir = "default/";
            }
        }
        return change;
    }

    private void loadProperties(Context context) {
        InputStream in = null;
        // Each asset has its own try block, so one missing file does not stop the other two from
        // loading.
        try {
            in = context.getResources().getAssets().open(appDir + "property/" + "view");
            this.viewConfig.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        try {
            in = context
                    .getResources()
                    .getAssets()
                    .open(appDir + "property/" + "search");
            this.serviceConfig.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        try {
            in = context.getResources().getAssets().open(appDir + "property/" + "net");
            this.netConfig.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public ViewConfig getViewConfig() {
        return this.viewConfig;
    }

    public ServiceInfoConfig getServiceConfig() {
        return this.serviceConfig;
    }
    
    public AuthorizationConfig getNetConfig() {
        return this.netConfig;
    }
}
