/*
 * Immutable record of one ad slot: its ad type, an integer state, a sort value and the placement
 * id passed to the ad SDK.
 */
package com.evrimex.core.ovm.model;

/**
 * 方案中的一个广告位
 */
public class OvmAdInfo {

    /**
     * Nine kinds across splash, banner, interstitial and reward. The channel collection maps each
     * kind it supports to a concrete ad class.
     */
    public enum AdType {
        Splash_Normal, Splash_Native,
        Banner_Normal, Banner_NativeExpress,
        Inter_Normal, Inter_Full, Inter_NativeTemplate, Inter_NativeExpress,
        Reward
    }

    private final AdType type;
    private final int state;
    private final int sort;
    private final String placementId;

    public OvmAdInfo(AdType type, int state, int sort, String placementId) {
        this.type = type;
        this.state = state;
        this.sort = sort;
        this.placementId = placementId;
    }

    public AdType getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getSort() {
        return sort;
    }

    public String getPlacementId() {
        return placementId;
    }

}
