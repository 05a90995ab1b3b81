/*
 * Holds the service URLs the app uses, read from a config.properties asset into one shared
 * instance. ConfigLoader.init calls initConfigure with its directory's config folder. That method
 * opens the file, loads it with java.util.Properties and copies twenty-four known keys into
 * fields, which callers then read through the getters. Setters and setConfig can override single
 * values, but a later initConfigure overwrites every field again and sets absent keys to null.
 */
package com.solvevel.android.config;

import android.content.Context;
import android.util.Log;

import com.solvevel.android.log.LogReportAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置服务器URL类
 * 
 */
public class Configure {

    // 配置数据
    private static Configure configure = null;

    /**
     * Every URL field starts null and takes its value from the key named in initProperties, for
     * example conURL from con_url and usrTokenURL from use_token_url.
     */
    private String conURL;// 长链接URL
    private String logURL;// 日志URL
    private String productSettingURL;// productSetting产品管理URL
    private String usrURL;// 会员注册URL
    private String usrTokenURL;// 令牌URL
    private String directConURL;// 直连URL
    private String groupBuyURL; // 团购URL
    private String groupBuyCollectURL; // 团购收藏URL
    private String conPushUrl;//被动请求地址
    private String taxiUrl;//打车URL
    private String hotelUrl; //酒店预定URL
    /**
     * The five numbered HTTP URLs come from keys http_url_1 through http_url_5 and are set only
     * one at a time, never through setConfig.
     */
    private String httpURL1;
    private String httpURL2;
    private String httpURL3;
    private String httpURL4;
    private String httpURL5;
    private String collect_url; //收藏服务地址
    private String track_point_url; //轨迹点地址
    private String pttPayUrl;//支付地址
    private String naviPlacesUrl;
    private String ugcUrl; //ugc数据上传
    private String uuRecommendUrl; //UU推荐
    private String uuMallUrl; //UU Mall
    /**
     * offlineUrl has a getter but no setter, so only initProperties can assign it, from the
     * offline_url key.
     */
    private String offlineUrl; //离线地图的区域表和数据包

    /**
     * 提供该类的单实例
     * 
     * @return 返回该类的单实例
     */
    public synchronized static Configure getConfigure() {
        // The method is synchronized on the class, so concurrent first calls create just one
        // instance; that instance has all URLs null until initConfigure runs.
        if (configure == null) {
            configure = new Configure();
        }
        return configure;
    }

    /**
     * The getter name differs from the field: it returns conURL, the long-connection URL loaded
     * from con_url.
     */
    public String getLongConnectURL() {
        return conURL;
    }

    public void setConURL(String conURL) {
        this.conURL = conURL;
    }

    /**
     * Returns the log URL read from the log_url key; the method name starts with a lowercase l.
     */
    public String getlogURL() {
        return logURL;
    }

    public void setLogURL(String logURL) {
        this.logURL = logURL;
    }

    /**
     * Value comes from the proset_url key.
     */
    public String getProductSettingURL() {
        return productSettingURL;
    }

    public void setProductSettingURL(String productSettingURL) {
        this.productSettingURL = productSettingURL;
    }

    public String getDirectConURL() {
        return directConURL;
    }

    public void setDirectConURL(String directConURL) {
        this.directConURL = directConURL;
    }

    public String getHttpURL1() {
        return httpURL1;
    }

    public void setHttpURL1(String httpURL1) {
        this.httpURL1 = httpURL1;
    }
    
    public String getHttpURL2() {
        return httpURL2;
    }

    public void setHttpURL2(String httpURL2) {
        this.httpURL2 = httpURL2;
    }

    public String getHttpURL3() {
        return httpURL3;
    }

    public void setHttpURL3(String httpURL3) {
        this.httpURL3 = httpURL3;
    }

    public String getHttpURL4() {
        return httpURL4;
    }

    public void setHttpURL4(String httpURL4) {
        this.httpURL4 = httpURL4;
    }
    
    public String getHttpURL5() {
        return httpURL5;
    }

    /**
     * Sits among the httpURL accessors but returns offlineUrl, read from offline_url.
     */
    public String getOfflineURL() {
        return offlineUrl;
    }

    public void setHttpURL5(String httpURL5) {
        this.httpURL5 = httpURL5;
    }

    public String getUsrURL() {
        return usrURL;
    }

    public void setUsrURL(String usrURL) {
        this.usrURL = usrURL;
    }

    /**
     * The token URL comes from the use_token_url key, not usr_token_url.
     */
    public String getUsrTokenURL() {
        return usrTokenURL;
    }

    public void setUsrTokenURL(String usrTokenURL) {
        this.usrTokenURL = usrTokenURL;
    }
    
    /**
     * collect_url and track_point_url keep the same names as their property keys.
     */
    public String getCollect_url() {
        return collect_url;
    }

    public void setCollect_url(String collect_url) {
        this.collect_url = collect_url;
    }
    
    public String getTrack_point_url() {
        return track_point_url;
    }

    public void setTrack_point_url(String track_point_url) {
        this.track_point_url = track_point_url;
    }

    public String getPttPayUrl() {
        return pttPayUrl;
    }

    public void setPttPayUrl(String pttPayUrl) {
    	this.pttPayUrl = pttPayUrl;
    }
    
    public String getGroupBuyURL() {
        return groupBuyURL;
    }

    public void setGroupBuyURL(String groupBuyURL) {
        this.groupBuyURL = groupBuyURL;
    }
    
    /**
     * Not part of setConfig; only this setter or the groupbuy_collect_url key sets it.
     */
    public String getGroupBuyCollectURL() {
        return groupBuyCollectURL;
    }

    public void setGroupBuyCollectURL(String groupBuyCollectURL) {
        this.groupBuyCollectURL = groupBuyCollectURL;
    }
    
    public String getConPushUrl() {
        return conPushUrl;
    }

    public void setConPushUrl(String conPushUrl) {
        this.conPushUrl = conPushUrl;
    }
    
    public String getTaxiUrl() {
		return taxiUrl;
	}

	public void setTaxiUrl(String taxiUrl) {
		this.taxiUrl = taxiUrl;
	}
	
	public String getHotelUrl() {
		return hotelUrl;
	}

	public void setHotelUrl(String hotelUrl) {
		this.hotelUrl = hotelUrl;
	}

	/**
	 * naviPlacesUrl, ugcUrl, uuRecommendUrl and uuMallUrl come from navi_places_url, ugc_url,
	 * uu_recommend_url and uu_mall_url.
	 */
	public String getNaviPlacesUrl() {
		return naviPlacesUrl;
	}

	public void setNaviPlacesUrl(String naviPlacesUrl) {
		this.naviPlacesUrl = naviPlacesUrl;
	}
	
	
	public String getUgcUrl() {
        return ugcUrl;
    }

    public void setUgcUrl(String ugcUrl) {
        this.ugcUrl = ugcUrl;
    }
    
    public String getUuRecommendUrl() {
        return uuRecommendUrl;
    }

    public void setUuRecommendUrl(String uuRecommendUrl) {
        this.uuRecommendUrl = uuRecommendUrl;
    }
    
    public String getUuMallUrl() {
        return uuMallUrl;
    }

    public void setUuMallUrl(String uuMallUrl) {
        this.uuMallUrl = uuMallUrl;
    }

    /**
     * 设置数据
     * 
     * @param configure
     *            该类的Configure实例
     */
    public static void setConfigure(Configure configure) {
        // Replaces the shared instance, so later getConfigure calls return the given object;
        // passing null makes the next getConfigure build a new empty instance.
        Configure.configure = configure;
    }

    /**
     * 设置URL配置数据
     * 
     * @param conURL
     *            长链接URL
     * @param logURL
     *            日志URL
     * @param productSettingURL
     *            产品管理URL
     * @param usrURL
     *            会员注册URL
     * @param directConURL
     *            直连URL
     * @param groupBuyURL
     *            团购URL
     * @param conPushUrl
     *            被动请求地址
     */
    public void setConfig(String conURL, String productSettingURL,
            String logURL, String usrURL, String directConURL, String groupBuyURL, String conPushUrl,String taxiUrl,
            String hotelUrl) {
        // Arguments bind by position: the second is productSettingURL and the third logURL,
        // followed by usr, directCon, groupBuy, conPush, taxi and hotel; the other fifteen URL
        // fields keep their values.
        this.conURL = conURL;
        this.productSettingURL = productSettingURL;
        this.logURL = logURL;
        this.usrURL = usrURL;
        this.directConURL = directConURL;
        this.groupBuyURL = groupBuyURL;
        this.conPushUrl = conPushUrl;
        this.taxiUrl=taxiUrl;
        this.hotelUrl=hotelUrl;
    }

    /**
     * 从config.properties文件中读URL配置数据
     * 
     * @param context
     *            MAP上下文
     * @param assetsCfgPath
     *            配置文件存储地址
     */
    public void initConfigure(Context context, String assetsCfgPath) {
        // The asset path is assetsCfgPath followed directly by config.properties, so the folder
        // argument must end with a slash, as ConfigLoader's appDir plus config/ does.
        InputStream configInputStream = null;
        Properties properties;
        try {
            configInputStream = context.getAssets().open(
                    assetsCfgPath + "config.properties");
            properties = new Properties();
            properties.load(configInputStream);
            // Runs only after a complete successful load; if opening or parsing throws, the catch
            // below logs it and every field keeps its previous value.
            initProperties(properties);
        } catch (Exception e) {
            e.printStackTrace();
            LogReportAgent.onDebug("url config.properties read fail");
            Log.e(Configure.class.toString(), "Configure#initConfigure occor Exception");
        } finally {
            // The stream is null when open itself failed, so close is attempted only on an opened
            // stream; a failing close is just printed.
            if (configInputStream != null) {
                try {
                    configInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 初始化属性表
     * 
     * @param properties
     *            属性表
     */
    private void initProperties(final Properties properties) {
        // Properties.get returns null for an absent key, so each missing entry replaces any
        // earlier value with null, including one set through a setter.
        conURL = (String) properties.get("con_url");
        logURL = (String) properties.get("log_url");
        productSettingURL = (String) properties.get("proset_url");
        usrURL = (String) properties.get("usr_url");
        usrTokenURL = (String) properties.get("use_token_url");
        directConURL = (String) properties.get("dir_con_url");
        groupBuyURL = (String) properties.get("groupbuy_url");
        groupBuyCollectURL = (String) properties.get("groupbuy_collect_url");
        conPushUrl = (String) properties.get("con_push_url");
        taxiUrl=(String)properties.get("taxi_url");
        hotelUrl=(String)properties.get("hotel_url");
        httpURL1 = (String) properties.get("http_url_1");
        httpURL2 = (String) properties.get("http_url_2");
        httpURL3 = (String) properties.get("http_url_3");
        httpURL4 = (String) properties.get("http_url_4");
        httpURL5 = (String) properties.get("http_url_5");
        collect_url = (String) properties.get("collect_url");
        track_point_url = (String) properties.get("track_point_url");
        pttPayUrl= (String) properties.get("ptt_pay_url");
        naviPlacesUrl=(String)properties.get("navi_places_url");
        ugcUrl=(String)properties.get("ugc_url");
        uuRecommendUrl=(String)properties.get("uu_recommend_url");
        uuMallUrl=(String)properties.get("uu_mall_url");
        offlineUrl=(String)properties.get("offline_url");
    }
}
