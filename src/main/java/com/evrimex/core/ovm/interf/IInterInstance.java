package com.evrimex.core.ovm.interf;

public interface IInterInstance {

    /**
     * 插屏
     *
     * @param planName 广告策略名
     */
    void addInterNormalInstance(String planName);

    /**
     * 全屏
     *
     * @param planName 广告策略名
     */
    void addInterFullInstance(String planName);

    /**
     * 原生插屏模板
     *
     * @param planName 广告策略名
     */
    void addInterNativeTemplateInstance(String planName);

    /**
     * 原生插屏
     *
     * @param planName 广告策略名
     */
    void addInterNativeExpressInstance(String planName);
}
