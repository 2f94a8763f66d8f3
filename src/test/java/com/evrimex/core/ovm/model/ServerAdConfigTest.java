/*
 * Covers how ServerAdConfig turns served JSON into plan beans for inter, banner, splash and reward
 * ads. Each test resets the singletons first. It then loads the test plans, builds one bean
 * straight from a JSON string, or sends ServerAdConfig.request through a context that reports
 * another package name and waits for the shared config to change. Assertions read plan fields and
 * the placement ids of each plan's OvmAdInfo list, whose order and filtering come from the sort
 * and state fields.
 */
package com.evrimex.core.ovm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.evrimex.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerAdConfigTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resetting before each test keeps one test's plans out of the next, since every test
        // reads the shared ServerAdConfig.getConfig instance.
        TestSupport.resetSingletons(app);
    }

    /**
     * Reduces a plan's ad list to its placement ids in list order, so assertions can compare order
     * against a plain list.
     */
    private static List<String> ids(List<OvmAdInfo> list) {
        List<String> ids = new ArrayList<>();
        for (OvmAdInfo info : list) {
            ids.add(info.getPlacementId());
        }
        return ids;
    }

    /** A server that answers for another package name. */
    private ContextWrapper asPackage(String packageName) {
        // Only getPackageName is overridden and every other call goes to the application, so the
        // request differs only in the package it reports.
        return new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
    }

    @Test
    public void plansFromServerAreParsedSortedAndFiltered() throws Exception {
        TestSupport.loadPlans(app);
        ServerAdConfig config = ServerAdConfig.getConfig();

        OvmPlanInterBean game = config.getOvmPlanInter().get(0);
        assertEquals("inter_game", game.getPlan_name());
        assertEquals(60, game.getInter_force());
        assertEquals(1, game.getInter_hot());
        // 按sort排序，state为0的广告位不加入
        assertEquals(Arrays.asList("xm_inter_full", "xm_inter_native", "xm_inter_com"), ids(game.getOvmAdInfoList()));
        // inter_game has placements with different sort values, while the second inter plan has
        // only equal ones, and isAllSameSort tells the two apart.
        assertFalse(game.isAllSameSort());
        assertTrue(config.getOvmPlanInter().get(1).isAllSameSort());

        OvmPlanBannerBean banner = config.getOvmPlanBanner().get(0);
        assertEquals(Arrays.asList("xm_banner", "xm_banner_native"), ids(banner.getOvmAdInfoList()));
        assertEquals(1, banner.getBanner_double());
        assertEquals(30, banner.getRefresh_time());

        OvmPlanSplashBean splash = config.getOvmPlanSplash().get(0);
        assertEquals(Arrays.asList("xm_splash"), ids(splash.getOvmAdInfoList()));
        assertEquals("xm_splash_inter", splash.getSec_splash_id());

        assertEquals(90, config.getOvmPlanReward().get(0).getReward_force());
    }

    @Test
    public void planFieldsOfAnotherJsonTypeAreRead() {
        // plan_state arrives as a string, delay_time as null and inter_force as a number above the
        // int range. The test expects the string to read as 1, the null as 0, and parsing to
        // complete with the c placement listed.
        OvmPlanInterBean plan = OvmPlanInterBean.create("{\"plan_name\":\"typed\",\"plan_state\":\"1\",\"delay_time\":null,"
                + "\"inter_force\":4294967356,\"inter_com_id\":\"c\",\"inter_com_sort\":1,\"inter_com_state\":1}");
        assertEquals("typed", plan.getPlan_name());
        assertEquals(1, plan.getPlan_state());
        assertEquals(0, plan.getDelay_time());
        assertEquals(Arrays.asList("c"), ids(plan.getOvmAdInfoList()));
    }

    @Test
    public void equalsFormIsRead() throws Exception {
        // The config server is started before the request goes out with the package name eq.form.
        // The wait holds until the first reward plan is named reward_eq.
        TestSupport.startConfigServer();
        ServerAdConfig.request(asPackage("eq.form"));
        // 应用启动时的请求先返回，等到本次的答复
        TestSupport.waitFor(() -> !ServerAdConfig.getConfig().getOvmPlanReward().isEmpty()
                && "reward_eq".equals(ServerAdConfig.getConfig().getOvmPlanReward().get(0).getPlan_name()));

        OvmPlanRewardBean reward = ServerAdConfig.getConfig().getOvmPlanReward().get(0);
        assertEquals(Arrays.asList("xm_reward_eq"), ids(reward.getOvmAdInfoList()));
    }

    @Test
    public void badAnswerFallsBackToEmptyPlans() throws Exception {
        TestSupport.loadPlans(app);
        // After good plans are loaded, a request for bad.answer is expected to empty every plan
        // list. The wait ends once the inter list is empty, and the other three lists are checked
        // after it.
        ServerAdConfig.request(asPackage("bad.answer"));
        TestSupport.waitFor(() -> ServerAdConfig.getConfig().getOvmPlanInter().isEmpty());

        ServerAdConfig config = ServerAdConfig.getConfig();
        assertTrue(config.getOvmPlanReward().isEmpty());
        assertTrue(config.getOvmPlanBanner().isEmpty());
        assertTrue(config.getOvmPlanSplash().isEmpty());
    }
}
