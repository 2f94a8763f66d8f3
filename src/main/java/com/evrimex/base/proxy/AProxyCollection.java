/*
 * Keeps two process-wide registries in static synchronized maps: keys mapped to ad implementations
 * and keys mapped to utility implementations, both untyped, so callers cast what they get back.
 * Lookups return null for unknown keys. reflect builds the concrete subclass from a fixed class
 * name, logging and returning null when that fails.
 */
package com.evrimex.base.proxy;

import com.evrimex.base.util.common.ZyLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 填平SDK与项目工程连接的药水
 */
public abstract class AProxyCollection {
    /** key对应的广告，整个项目的广告*/
    protected static Map<Object, Object> mAdCollection = Collections.synchronizedMap(new HashMap<>());
    /** key对应的功能，工具功能*/
    protected static Map<Object, Object> mFuncCollection = Collections.synchronizedMap(new HashMap<>());

    /**从SDK拓展处添加产品中各植入的广告SDK*/
    public static void addAdImpl(Object target, Object object) {
        // First registration wins: a repeated key is ignored, so call removeAdImpl before
        // replacing an ad.
        if (mAdCollection.containsKey(target)) {
            return;
        }
        mAdCollection.put(target, object);
    }

    /**获取指定的广告*/
    public static Object getAdImpl(Object target) {
        if (mAdCollection.containsKey(target)) {
            return mAdCollection.get(target);
        }
        return null;
    }

    /**添加通用功能SDK*/
    public static void addFuncImpl(Object target,Object object) {
        mFuncCollection.put(target,object);
    }

    /**获取指定的功能SDK*/
    public static Object getFuncImpl(Object target) {
        if (mFuncCollection.containsKey(target)) {
            return mFuncCollection.get(target);
        }
        return null;
    }

    /**所有的广告*/
    public static Map<Object, Object> allAds() {
        // Returns the live map itself; iterating it needs synchronizing on it.
        return mAdCollection;
    }

    /**
     * 移除指定广告SDK
     */
    public static void removeAdImpl(Object target) {
        if (mAdCollection.containsKey(target)) {
            mAdCollection.remove(target);
        }
    }

    /**通过反射加载的实现类路径*/
    private static final String CLAZZ_PATH = "com.evrimex.dev.implement.ADImplementCollection";

    /**
     * 通过反射获取到广告集合
     */
    public static AProxyCollection reflect() {
        AProxyCollection adProxyCollection;

        try {
            Class<?> clazz = Class.forName(CLAZZ_PATH);
            // Needs an accessible no-argument constructor; a class that isn't an AProxyCollection
            // fails the cast with a ClassCastException that isn't caught here.
            adProxyCollection = (AProxyCollection) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            adProxyCollection = null;
            ZyLog.showException("AProxyCollection#reflectCollection", e);
        }
        return adProxyCollection;
    }
}
