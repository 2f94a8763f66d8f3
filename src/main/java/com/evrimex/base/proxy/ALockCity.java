/*
 * Abstract source of city names, as strings, that subclasses define.
 */
package com.evrimex.base.proxy;

import java.util.List;

/**
 * 需要引导解锁的城市列表
 */
public abstract class ALockCity {
    public abstract List<String> lockCities();
}
