/*
 * Downloads the meta_data.json text for one offline data version over HTTP, reading it as UTF-8
 * from the configured offline base URL with the version as a path segment.
 */
package com.solvevel.android.maps.offline;

import com.solvevel.android.config.Configure;
import com.solvevel.android.net.http.HttpFetcher;
import com.solvevel.android.net.http.HttpResponseResult;

/**
 * json文件获取类
 *
 */
class MetaDataFetcher {
    private HttpFetcher client = new HttpFetcher();

    /**
     * 获取json文件
     * 
     * @param version  离线数据版本号
     * 
     * @return 获取的json文件
     */
    public String fetch(int version) {
    	// 获取json文件路径
        String url = Configure.getConfigure().getOfflineURL() + "/" + version + "/meta_data.json";
        HttpResponseResult result = client.fetch(url,"UTF-8");

        // A missing or not-ok response gives null, which OfflineInfoManager treats as no remote
        // data.
        if (result != null && result.isOk()) {
            return result.getBody();
        }

        return null;
    }

}
