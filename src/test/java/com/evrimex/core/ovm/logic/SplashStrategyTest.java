/*
 * Tests SplashStrategy.start with two fake splash placements registered in SplashDisplayHelper,
 * which is bound to the plan loader's activity and a fresh FrameLayout. Some tests replace the
 * served splash plans with a single plan parsed from JSON before starting. After each start the
 * looper is drained, and the test checks the asked placements and the events on the shared
 * listener. The cases show that a plan's own failure ends the splash, that a plan without the
 * default falls back to it, and that every start begins again from the plan's first placement.
 */
package com.evrimex.core.ovm.logic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;
import com.evrimex.base.data.Constants;
import com.evrimex.core.ovm.helper.SplashDisplayHelper;
import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashStrategyTest {
    private final FakeAds.Result result = new FakeAds.Result();

    @Before
    public void setUp() throws Exception {
        Activity activity = TestSupport.adLayerWithPlans();
        SplashDisplayHelper.get().addSplashInstance("xm_splash", new FakeAds.Splash("xm_splash"));
        SplashDisplayHelper.get().addSplashInstance("s2", new FakeAds.Splash("s2"));
        // The helper is initialised after both splash instances are added and before any test
        // starts a splash.
        SplashDisplayHelper.get().init(activity, new FrameLayout(activity));
    }

    @Test
    public void planSplashIsShownAndItsFailureEndsTheSplash() {
        SplashStrategy.get().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("show", "close"), result.events);

        // With the served plan's xm_splash failing, the second start reports fail after asking
        // xm_splash once more, with no fallback beyond the plan.
        FakeAds.failures.put("xm_splash", Constants.ERR_CODE);
        SplashStrategy.get().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("show", "close", "fail"), result.events);
        assertEquals(Arrays.asList("xm_splash", "xm_splash"), FakeAds.asked);
    }

    @Test
    public void failedPlanWithoutDefaultFallsBackToDefault() {
        // The only plan now holds s2 alone, with plan state, placement state and sort all set to
        // 1, so s2 is its one active placement.
        ServerAdConfig.getConfig().setOvmPlanSplash(Collections.singletonList(OvmPlanSplashBean.create(
                "{\"plan_name\":\"other\",\"plan_state\":1,\"splash_id\":\"s2\",\"splash_sort\":1,\"splash_state\":1}")));
        // s2 fails, and because the plan lacks xm_splash the strategy falls back to it. This gives
        // the asked order s2 then xm_splash, followed by show and close.
        FakeAds.failures.put("s2", Constants.ERR_CODE);
        SplashStrategy.get().start(result);
        TestSupport.idle();

        assertEquals(Arrays.asList("s2", "xm_splash"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "close"), result.events);
    }

    @Test
    public void eachStartTriesThePlanFromItsFirstPlacement() {
        // This plan sorts s2 first and xm_splash second, and both are active.
        ServerAdConfig.getConfig().setOvmPlanSplash(Collections.singletonList(OvmPlanSplashBean.create(
                "{\"plan_name\":\"two\",\"plan_state\":1,\"splash_id\":\"s2\",\"splash_sort\":1,\"splash_state\":1,"
                        + "\"o_splash_id\":\"xm_splash\",\"o_splash_sort\":2,\"o_splash_state\":1}")));
        FakeAds.failures.put("s2", Constants.ERR_CODE);
        SplashStrategy.get().start(result);
        TestSupport.idle();
        // After the first start fails over to xm_splash, the failures are cleared and a second
        // start asks s2 first. No position in the plan carries over between starts.
        FakeAds.failures.clear();
        SplashStrategy.get().start(result);
        TestSupport.idle();

        assertEquals(Arrays.asList("s2", "xm_splash", "s2"), FakeAds.asked);
    }

    @Test
    public void planOffRefuses() {
        // plan_state 0 turns the plan off, so the start reports fail even though s2 is active and
        // registered.
        ServerAdConfig.getConfig().setOvmPlanSplash(Collections.singletonList(OvmPlanSplashBean.create(
                "{\"plan_name\":\"off\",\"plan_state\":0,\"splash_id\":\"s2\",\"splash_sort\":1,\"splash_state\":1}")));
        SplashStrategy.get().start(result);
        TestSupport.idle();

        assertEquals(Arrays.asList("fail"), result.events);
    }
}
