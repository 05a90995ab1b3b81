/*
 * Holds one recommendation entry parsed by RecommendManager.loadRecommendations. Title, url and
 * description feed the dialog, and the package name lets an already installed app be skipped.
 * Code, level and tip frequency are compared by shouldRecommend with the stored tip state to
 * decide whether to show it.
 */
package com.uu.engine.recommend;

final class RecommendInfo {

    private String title;
    private String url;
    private String packageName;
    private String description;
    private int level;
    /**
     * Version of the recommendation; an entry whose code is lower than the stored one is not
     * shown.
     */
    private int code;
    /**
     * Hours between repeats when the level equals RecommendManager.lowLevel; zero there means
     * every check shows it.
     */
    private int tipFrequency;
    final RecommendManager owner;

    RecommendInfo(RecommendManager owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setTipFrequency(int tip_frequency) {
        this.tipFrequency = tip_frequency;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLevel() {
        return level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTipFrequency() {
        return tipFrequency;
    }

    public String getDescription() {
        return description;
    }

    public int getCode() {
        return code;
    }
}
