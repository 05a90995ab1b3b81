package com.solvevel.android.config.property;

/**
 * 授权配置
 * 
 */
public class AuthorizationConfig extends PropertyReader {
    
    /**
     * 是否开启授权
     * 
     * @return true:是; false:否
     */
    public boolean isAuthorizationEnabled() {
        // Missing key or missing net file reads as false.
        return getBoolean("use_Authorization");
    }

    /**
     * 是否关闭长连接（socket），关闭时请求走HTTP
     * 
     * @return true:是; false:否
     */
    public boolean isSocketDisabled() {
        return getBoolean("disable_socket");
    }
}
