package com.evrimex.base.interf.normal;

/**
 * 广告请求的实时配置项
 */
public interface ISyncResult {
    /**配置项拉取完成*/
    void pass();
}
