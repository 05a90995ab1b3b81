package com.solvevel.android.maps.offline;

import com.solvevel.android.net.http.HttpTextClient;
import com.solvevel.android.net.http.HttpTextResult;

/**
 * json文件获取类
 *
 */
class MetaDataFetcher {
    private HttpTextClient client = new HttpTextClient();

    /**
     * 获取json文件
     * 
     * @param version  离线数据版本号
     * 
     * @return 获取的json文件
     */
    public String fetch(int version) {
    	// 获取json文件路径
        String url = "http://meta.example/" + version + "/meta_data.json";
        HttpTextResult result = client.get(url,"UTF-8");

        if (result != null && result.isSuccess()) {
            return result.getContent();
        }

        return null;
    }

}
