/*
 * Checks the interstitial cooldown. Right after updateLastVideoDisplayTime with a 30-second limit,
 * showInterAD fails without asking any placement. With a 20-second limit, the same call goes
 * through to the registered fake xm_inter_full.
 */
package com.evrimex.core.ovm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OVMControllerTest {

    @Test
    public void interIsRefusedDuringCooldown() throws Exception {
        TestSupport.adLayerWithPlans();
        FakeAds.register("xm_inter_full");
        FakeAds.Result result = new FakeAds.Result();

        OVMManager.get().setLimitPlayTimeSeconds(30);
        OVMManager.get().updateLastVideoDisplayTime();
        // result keeps its events, so anything the second call reports adds to the same list.
        OVMController.get().showInterAD("inter_game", result);
        TestSupport.idle();
        assertEquals(Arrays.asList("fail"), result.events);
        assertTrue(FakeAds.asked.isEmpty());

        // 冷却配置不合理（<=20秒）时不限制
        OVMManager.get().setLimitPlayTimeSeconds(20);
        OVMController.get().showInterAD("inter_game", result);
        TestSupport.idle();
        // The second call reaches the fake xm_inter_full placement, which records it once.
        assertEquals(Arrays.asList("xm_inter_full"), FakeAds.asked);
    }
}
