package com.quasalin.ad;

/**
 * 广告配置，对应配置列表 JSON 中的一项
 */
public class AdConfig {
    /**
     * 在配置列表中的位置，也是优先级（越小越优先）
     */
    public int index;
    /**
     * 1 表示自动加载，其它值表示手动加载
     */
    public int autoLoad;
    public String adId;
    /**
     * 加载超时，单位毫秒
     */
    public long timeout;
}
