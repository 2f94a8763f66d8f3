/*
 * Checks RewardAdStrategy.start against the served reward plans, with the fake reward placements
 * xm_reward and xm_reward_backup, whose results each test sets in FakeAds.failures. After each
 * start the main looper is drained. The test then reads the asked placement ids, plus the events
 * and last code on one shared listener. The cases cover a plain show, the fallback to the default
 * xm_reward, codes that end the attempt at once, and plans that refuse before asking.
 */
package com.evrimex.core.ovm.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.core.ovm.interf.IOVMADListener;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdStrategyTest {
    private final FakeAds.Result result = new FakeAds.Result();

    @Before
    public void setUp() throws Exception {
        TestSupport.adLayerWithPlans();
        AProxyCollection.addAdImpl("xm_reward", new FakeAds.Reward("xm_reward"));
        AProxyCollection.addAdImpl("xm_reward_backup", new FakeAds.Reward("xm_reward_backup"));
    }

    @Test
    public void planPlacementIsShown() {
        RewardAdStrategy.get().start("reward_game", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("xm_reward"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "close"), result.events);
    }

    @Test
    public void failureFallsBackToDefaultUnlessDefaultIsInPlan() {
        // reward_backup fails on its own placement and then tries xm_reward, which shows.
        // reward_game below already holds xm_reward, so its failure becomes a fail event carrying
        // ERR_CODE rather than a second try.
        FakeAds.failures.put("xm_reward_backup", Constants.ERR_CODE);
        RewardAdStrategy.get().start("reward_backup", result);
        TestSupport.idle();
        assertEquals(Arrays.asList("xm_reward_backup", "xm_reward"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "close"), result.events);

        FakeAds.failures.put("xm_reward", Constants.ERR_CODE);
        RewardAdStrategy.get().start("reward_game", result);
        TestSupport.idle();
        // Events keep piling up on the shared listener, so the second start only adds fail after
        // the first show and close.
        assertEquals(Arrays.asList("show", "close", "fail"), result.events);
        assertEquals(Constants.ERR_CODE, result.code);
    }

    @Test
    public void skipAndRepeatPassThrough() {
        // A SKIP result, and the repeat code below, reach the listener as the last code without
        // any try of xm_reward. That is why asked holds the backup placement once per start.
        FakeAds.failures.put("xm_reward_backup", IOVMADListener.SKIP);
        RewardAdStrategy.get().start("reward_backup", result);
        TestSupport.idle();
        assertEquals(IOVMADListener.SKIP, result.code);

        FakeAds.failures.put("xm_reward_backup", Constants.ERR_CODE_REPEAT);
        RewardAdStrategy.get().start("reward_backup", result);
        TestSupport.idle();
        assertEquals(Constants.ERR_CODE_REPEAT, result.code);
        assertEquals(Arrays.asList("xm_reward_backup", "xm_reward_backup"), FakeAds.asked);
    }

    @Test
    public void planOffAndLockedCityRefuse() throws Exception {
        RewardAdStrategy.get().start("reward_off", result);
        TestSupport.idle();
        // reward_off is refused before the city is set, and reward_lock starts only after the
        // player is placed in this city. Neither refusal asks any placement.
        TestSupport.playerIn("北京");
        RewardAdStrategy.get().start("reward_lock", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("fail", "fail"), result.events);
        assertTrue(FakeAds.asked.isEmpty());
    }
}
