/*
 * Drives InterAdStrategy against the plans that TestSupport.adLayerWithPlans loads, using fake
 * placements whose results each test sets by placement id in FakeAds.failures. Each test starts a
 * plan by name and drains the main looper with TestSupport.idle. It then checks two records: the
 * placement ids in the order they were asked, and the show, close and fail events that reach the
 * shared result listener. Together the cases pin down the fallback order for sorted and random
 * plans, when the default placement is added, which codes stop the chain, and which plans refuse
 * or wait.
 */
package com.evrimex.core.ovm.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.AProxyCollection;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterAdStrategyTest {
    /**
     * One listener is shared by every start call within a test, so its events and last code pile
     * up across the calls in that test.
     */
    private final FakeAds.Result result = new FakeAds.Result();

    @Before
    public void setUp() throws Exception {
        TestSupport.adLayerWithPlans();
        // The full-screen and default placements go through FakeAds.register, while the native and
        // express placements below are added as their own fake kinds.
        FakeAds.register("xm_inter_full", "xm_inter_com");
        AProxyCollection.addAdImpl("xm_inter_native", new FakeAds.Template("xm_inter_native"));
        AProxyCollection.addAdImpl("xm_inter_express", new FakeAds.Express("xm_inter_express"));
    }

    @Test
    public void sortedPlanTriesNextPlacementAfterFailure() {
        // Only the first placement fails, so the sorted plan inter_game stops at the second one.
        // The asked list is full then native, and the default inter_com is never reached.
        FakeAds.failures.put("xm_inter_full", Constants.ERR_CODE);
        InterAdStrategy.get().startInterAdStrategy("inter_game", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("xm_inter_full", "xm_inter_native"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "close"), result.events);
    }

    @Test
    public void allFailedWithDefaultInPlanIsAFailure() {
        // Every placement of inter_game fails, including xm_inter_com, which is already in the
        // plan. The chain ends with one fail event and no extra default attempt, so there are
        // three asks, not four.
        FakeAds.failures.put("xm_inter_full", Constants.ERR_CODE);
        FakeAds.failures.put("xm_inter_native", Constants.ERR_CODE);
        FakeAds.failures.put("xm_inter_com", Constants.ERR_CODE);
        InterAdStrategy.get().startInterAdStrategy("inter_game", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("xm_inter_full", "xm_inter_native", "xm_inter_com"), FakeAds.asked);
        assertEquals(Arrays.asList("fail"), result.events);
    }

    @Test
    public void randomPlanTriesEachThenFallsBackToDefault() {
        FakeAds.failures.put("xm_inter_full", Constants.ERR_CODE);
        FakeAds.failures.put("xm_inter_express", Constants.ERR_CODE);
        InterAdStrategy.get().startInterAdStrategy("inter_random", result);
        TestSupport.idle();

        // The random plan may ask its two placements in either order, so only the first two
        // entries are compared as a set. The third ask must be the default inter_com because both
        // plan placements failed.
        assertEquals(new HashSet<>(Arrays.asList("xm_inter_full", "xm_inter_express")),
                new HashSet<>(FakeAds.asked.subList(0, 2)));
        assertEquals("xm_inter_com", FakeAds.asked.get(2));
        assertEquals(Arrays.asList("show", "close"), result.events);
    }

    @Test
    public void planOffAndLockedCityRefuseAndUnknownPlanShowsDefault() throws Exception {
        // inter_off and inter_lock must each fail before any placement is asked. The unknown plan
        // name instead falls back to showing the default inter_com once.
        InterAdStrategy.get().startInterAdStrategy("inter_off", result);
        TestSupport.idle();
        // The city is set between the two starts, so only the lock plan runs with the player
        // placed in this city.
        TestSupport.playerIn("北京");
        InterAdStrategy.get().startInterAdStrategy("inter_lock", result);
        TestSupport.idle();
        assertEquals(Arrays.asList("fail", "fail"), result.events);
        assertTrue(FakeAds.asked.isEmpty());

        InterAdStrategy.get().startInterAdStrategy("no_such_plan", result);

        TestSupport.idle();
        assertEquals(Arrays.asList("xm_inter_com"), FakeAds.asked);
    }

    @Test
    public void repeatCodePassesThrough() {
        // A repeat code from the first placement is handed straight to the listener instead of
        // moving on to native, so only one placement is asked.
        FakeAds.failures.put("xm_inter_full", Constants.ERR_CODE_REPEAT);
        InterAdStrategy.get().startInterAdStrategy("inter_game", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("xm_inter_full"), FakeAds.asked);
        assertEquals(Constants.ERR_CODE_REPEAT, result.code);

        // 随机方案被打断后，下一次只带本次方案的广告位
        FakeAds.failures.put("xm_inter_express", Constants.ERR_CODE_REPEAT);
        // Both random placements now return the repeat code, so whichever one the random order
        // picks first ends this start after one ask.
        InterAdStrategy.get().startInterAdStrategy("inter_random", result);
        TestSupport.idle();
        // Switching both to plain failures lets the next random start try each placement and then
        // fall back to the default.
        FakeAds.failures.put("xm_inter_full", Constants.ERR_CODE);
        FakeAds.failures.put("xm_inter_express", Constants.ERR_CODE);
        InterAdStrategy.get().startInterAdStrategy("inter_random", result);
        TestSupport.idle();
        // 1 + 1 + 2 + 1 counts the inter_game ask, the interrupted random start, both random
        // placements failing on the next start, and then the default. Index 4 is that last default
        // ask.
        assertEquals(1 + 1 + 2 + 1, FakeAds.asked.size());
        assertEquals("xm_inter_com", FakeAds.asked.get(4));
    }

    @Test
    public void delayedPlanShowsAfterItsDelay() {
        InterAdStrategy.get().startInterAdStrategy("inter_delay", result);
        TestSupport.idle();
        // Four seconds of looper time pass without any ask, and one more second brings the default
        // placement. The plan's delay therefore ends after the fourth second and by the fifth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(FakeAds.asked.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("xm_inter_com"), FakeAds.asked);
    }

    @Test
    public void interToRewardShowsTheDefaultReward() {
        // The reward placement is added only here. The inter_to_reward plan is expected to ask
        // xm_reward alone and to report show then close through the inter listener.
        AProxyCollection.addAdImpl("xm_reward", new FakeAds.Reward("xm_reward"));
        InterAdStrategy.get().startInterAdStrategy("inter_to_reward", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("xm_reward"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "close"), result.events);
    }
}
