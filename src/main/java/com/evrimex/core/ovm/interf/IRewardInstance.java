/*
 * Declares one call that adds a reward instance for a given placement id.
 */
package com.evrimex.core.ovm.interf;

public interface IRewardInstance {

    void addRewardInstance(String placementId);
}
