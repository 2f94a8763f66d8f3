/*
 * Holds a public, mutable status code for one placement, set to UNKNOWN on construction and by
 * reset; the codes are distinct ints, DONE zero, others negative.
 */
package com.evrimex.core.ovm.model;

public final class BannerState {
    public static final int DONE = 0;
    public static final int CLOSE = -2134568;
    public static final int FAIL = -2134567;
    public static final int SHOW = -2134569;
    public static final int UNKNOWN = -2134566;
    public String placementId;
    /**
     * Being a public int, this can hold any value, not only the constants above.
     */
    public int state;

    public BannerState(String placementId) {
        this.state = UNKNOWN;
        this.placementId = placementId;
    }

    public void reset() {
        state = UNKNOWN;
    }
}
