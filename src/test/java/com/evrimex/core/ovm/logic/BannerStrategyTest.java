/*
 * Tests how BannerStrategy picks banner placements from the served plan. A double plan shows two
 * banners and fills a failed slot with the default xm_banner. A single plan tries its placements
 * by sort and repeats on its refresh timer. With no plan the default is shown, and a plan that is
 * off or city-locked is refused. setUp gives every test the served plans, a saved banner container
 * and four fake banners that show unless failures says otherwise. The main looper is run by hand,
 * because the fakes answer through it and refreshes are timed on it.
 */
package com.evrimex.core.ovm.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;
import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.data.Constants;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.ServerAdConfig;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerStrategyTest {
    private final FakeAds.Result result = new FakeAds.Result();

    @Before
    public void setUp() throws Exception {
        Activity activity = TestSupport.adLayerWithPlans();
        // Saves the Activity and container the banners are shown with.
        OVMManager.get().saveBannerConfig(new BannerConfig(activity, new FrameLayout(activity)));
        // Fakes for the two default ids and two plan ids; any other id has no implementation.
        for (String id : Arrays.asList("xm_banner", "xm_banner_native", "b1", "b2")) {
            AProxyCollection.addAdImpl(id, new FakeAds.Banner(id));
        }
    }

    /**
     * Replaces the served banner plans with this one plan.
     */
    private static void plan(String json) {
        ServerAdConfig.getConfig().setOvmPlanBanner(Collections.singletonList(OvmPlanBannerBean.create(json)));
    }

    @Test
    public void doublePlanShowsBothAndReplacesAFailedOneWithDefault() {
        // The served plan asks for xm_banner and then xm_banner_native. The game still gets a
        // single show for the two banners.
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("xm_banner", "xm_banner_native"), FakeAds.asked);
        assertEquals(Arrays.asList("show"), result.events);

        FakeAds.asked.clear();
        // The failing native banner is replaced by xm_banner, giving three requests but still one
        // show for this start.
        FakeAds.failures.put("xm_banner_native", Constants.ERR_CODE);
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("xm_banner", "xm_banner_native", "xm_banner"), FakeAds.asked);
        assertEquals(Arrays.asList("show", "show"), result.events);
    }

    /**
     * Builds a double plan (banner_double 1) with two active placements sorted 1 and 2, refreshing
     * every 20 seconds.
     */
    private static String doublePlan(String id1, String id2) {
        return "{\"plan_name\":\"double\",\"plan_state\":1,\"banner_double\":1,\"refresh_time\":20,"
                + "\"banner_id\":\"" + id1 + "\",\"banner_sort\":1,\"banner_state\":1,"
                + "\"o_banner_id\":\"" + id2 + "\",\"o_banner_sort\":2,\"o_banner_state\":1}";
    }

    @Test
    public void doublePlanFollowsEachDisplaysPlacementsAndStopsAfterBothClose() throws Exception {
        plan(doublePlan("gone", "b2")); // 未注册的广告位当场失败，由默认位置顶替
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        // "gone" has no implementation, so it fails without being recorded. b2 shows, then
        // xm_banner fills the slot "gone" left.
        assertEquals(Arrays.asList("b2", "xm_banner"), FakeAds.asked);

        FakeAds.asked.clear();
        plan(doublePlan("b1", "b2"));
        FakeAds.failures.put("b1", Constants.ERR_CODE);
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("b1", "b2", "xm_banner"), FakeAds.asked);

        // 顶替的默认位置也失败：不再重试
        FakeAds.asked.clear();
        FakeAds.failures.put("xm_banner", Constants.ERR_CODE);
        BannerStrategy.strategy().start(result);
        // Runs one task at a time, at most ten, so the test ends even if attempts kept being
        // posted. asked then shows that the failed default is not asked again.
        for (int i = 0; i < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Arrays.asList("b1", "b2", "xm_banner"), FakeAds.asked);
        // Each start reported one show to the game; in the third, b2 showed while b1 and its
        // replacement failed.
        assertEquals(Arrays.asList("show", "show", "show"), result.events);

        // 两个banner先后关闭后不再刷新
        for (String listener : Arrays.asList("banner1Listener", "banner2Listener")) {
            ((IOVMADListener) TestSupport.field(BannerStrategy.class, listener).get(BannerStrategy.strategy())).onAdClose();
        }
        // Both banners are now closed, so anything asked from here on would be a refresh.
        FakeAds.asked.clear();
        // 20 seconds is the plan's refresh_time. With both banners closed, no refresh asks any
        // placement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(FakeAds.asked.isEmpty());
        // Once both banners have closed, the game gets a close as its fourth event.
        assertEquals("close", result.events.get(3));
    }

    @Test
    public void singlePlanTriesBySortAndRefreshesOnItsTimer() {
        // b1 has sort 2 and b2 has sort 1, so b2 is tried first.
        plan("{\"plan_name\":\"single\",\"plan_state\":1,\"refresh_time\":20,"
                + "\"banner_id\":\"b1\",\"banner_sort\":2,\"banner_state\":1,"
                + "\"o_banner_id\":\"b2\",\"o_banner_sort\":1,\"o_banner_state\":1}");
        FakeAds.failures.put("b2", Constants.ERR_CODE);
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        // b2 fails, so b1 is tried and shows; the game gets one show.
        assertEquals(Arrays.asList("b2", "b1"), FakeAds.asked);
        assertEquals(Arrays.asList("show"), result.events);

        // One refresh_time later the same order runs again: b2 fails and b1 shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(Arrays.asList("b2", "b1", "b2", "b1"), FakeAds.asked);
    }

    @Test
    public void noPlanShowsDefaultAndOffOrLockedPlanRefuses() throws Exception {
        // With no plan, only the default xm_banner is asked.
        ServerAdConfig.getConfig().setOvmPlanBanner(Collections.emptyList());
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        assertEquals(Arrays.asList("xm_banner"), FakeAds.asked);

        FakeAds.asked.clear();
        // plan_state 0 turns the plan off, so the start fails without asking any placement.
        plan("{\"plan_name\":\"off\",\"plan_state\":0,\"banner_id\":\"b1\",\"banner_sort\":1,\"banner_state\":1}");
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        // With a known city and lock_city set, the start also fails without asking any placement.
        TestSupport.playerIn("北京");
        plan("{\"plan_name\":\"lock\",\"plan_state\":1,\"lock_city\":1,\"banner_id\":\"b1\",\"banner_sort\":1,\"banner_state\":1}");
        BannerStrategy.strategy().start(result);
        TestSupport.idle();
        // The show comes from the no-plan default; the two fails come from the off plan and the
        // locked plan.
        assertEquals(Arrays.asList("show", "fail", "fail"), result.events);
        assertTrue(FakeAds.asked.isEmpty());
    }
}
