/*
 * Checks when EventDatabaseManager.isIntervalPassed allows a retry, for each retry level against
 * the thresholds from RetryPolicy.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.policy.RetryPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseManagerTest {

    @Test
    public void isIntervalPassedByLevel() {
        EventDatabaseManager manager = EventDatabaseManager.getInstance();
        long now = 1_000_000_000L;
        // Level 0 and negative levels pass even with no time elapsed.
        assertTrue(manager.isIntervalPassed(now, now, 0));
        assertTrue(manager.isIntervalPassed(now, now, -1));
        // For levels 1 to 3 the threshold is getThreshold(level - 1), and the gap is counted in
        // both directions. With threshold T, a time of now - T or now + T passes, but now - T + 1
        // fails.
        for (int level = 1; level < 4; level++) {
            long threshold = RetryPolicy.getThreshold(level - 1);
            assertTrue(manager.isIntervalPassed(now, now - threshold, level));
            assertTrue(manager.isIntervalPassed(now, now + threshold, level));
            assertFalse(manager.isIntervalPassed(now, now - threshold + 1, level));
        }
        // From level 4 on, the check fails even for a time of 0, the largest gap possible here.
        assertFalse(manager.isIntervalPassed(now, 0, 4));
        assertFalse(manager.isIntervalPassed(now, 0, 5));
    }
}
