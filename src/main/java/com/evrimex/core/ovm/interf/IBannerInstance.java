/*
 * Declares two calls that add a banner instance, normal or native, for a given plan name.
 */
package com.evrimex.core.ovm.interf;

public interface IBannerInstance {
    void addBannerNormalInstance(String planName);

    void addBannerNativeInstance(String planName);
}
