/*
 * Exercises the Dayz facade end to end on the MainActivity that TestSupport.startGame builds, with
 * fake ad placements found in the activity's views by id. Each test calls Dayz methods, then
 * drains or advances the main looper so posted and delayed work runs. It taps or inspects ads and
 * dialogs through TestSupport and Robolectric shadows. Results arrive either on the shared
 * listener or on local listeners that record their calls in order. The cases cover game video and
 * reward flows, banners, timed refresh and forced ads, unlock dialogs, exit confirmation, hot
 * launch, network loss, plan loading, analytics events and teardown.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrimex.FakeAds;
import com.evrimex.TestSupport;
import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.interf.listener.IUnlockRewardListener;
import com.evrimex.base.interf.normal.IExitListener;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.logic.HotLaunchLogic;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import shan.meng.gui.wuzi.MainActivity;
import shan.meng.gui.wuzi.R;

/** Every Dayz job, on the app's own init and game screen, with the Xiaomi channel and the served plans. */
@RunWith(RobolectricTestRunner.class)
public class DayzTest {
    /**
     * Dayz.getInstance returns the shared object that every test drives.
     */
    private final Dayz dayz = Dayz.getInstance();
    private final FakeAds.Result result = new FakeAds.Result();
    private ActivityController<MainActivity> game;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // startGame returns the controller, so later steps in a test can drive pause, stop, start,
        // resume and destroy.
        game = TestSupport.startGame();
        activity = game.get();
    }

    /**
     * Advances main looper time by the given seconds, running any delayed posts that come due.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private BannerConfig bannerConfig() {
        // Each call builds a new BannerConfig over the game screen's web_frame container.
        return new BannerConfig(activity, (FrameLayout) activity.findViewById(R.id.web_frame));
    }

    @Test
    public void gameVideoIsShownAndClosedThenRefusedDuringCooldown() {
        dayz.showGameVideo("inter_game", result);
        TestSupport.idle();
        // Tapping the shown full-screen placement ends it, which brings the close event.
        TestSupport.tapAd(activity, "xm_inter_full");
        assertEquals(Arrays.asList("show", "close"), result.events);

        // 小米SDK初始化成功后的冷却时间
        OVMManager.get().setLimitPlayTimeSeconds(30L);
        // With a 30-second limit set, the next start is refused and adds only fail.
        dayz.showGameVideo("inter_game", result);
        TestSupport.idle();
        assertEquals(Arrays.asList("show", "close", "fail"), result.events);
    }

    @Test
    public void gameRewardIsGivenAndASkipIsPassedThrough() throws Exception {
        dayz.showGameReward("reward_game", result);
        TestSupport.idle();
        // Tapping xm_reward completes the reward and brings show then close.
        TestSupport.tapAd(activity, "xm_reward");
        assertEquals(Arrays.asList("show", "close"), result.events);

        // 视频在奖励前被关闭
        dayz.showGameReward("reward_game", result);
        TestSupport.idle();
        // The fake's interactionListener field is read by reflection, and onAdDismissed is called
        // on it before any reward. That dismissal should reach the listener as SKIP.
        Object ad = AProxyCollection.getAdImpl("xm_reward");
        ((RewardVideoAd.RewardVideoInteractionListener) TestSupport.field(ad.getClass(), "interactionListener").get(ad))
                .onAdDismissed();
        assertEquals(IOVMADListener.SKIP, result.code);
    }

    @Test
    public void bannerShowsAndHidesForDoubleAndSinglePlans() {
        // startBanner then showBanner on the served double plan places both banner placements, and
        // hiding removes the native one.
        dayz.startBanner(bannerConfig());
        dayz.showBanner(bannerConfig());
        TestSupport.idle();
        assertNotNull(TestSupport.findAd(activity, "xm_banner"));
        assertNotNull(TestSupport.findAd(activity, "xm_banner_native"));
        dayz.hideBanner();
        assertNull(TestSupport.findAd(activity, "xm_banner_native"));

        // Replacing the banner plans with a single-placement plan runs the same show and hide path
        // with only xm_banner.
        ServerAdConfig.getConfig().setOvmPlanBanner(Collections.singletonList(OvmPlanBannerBean.create(
                "{\"plan_name\":\"single\",\"plan_state\":1,\"banner_id\":\"xm_banner\",\"banner_sort\":1,\"banner_state\":1}")));
        dayz.showBanner(bannerConfig());
        TestSupport.idle();
        assertNotNull(TestSupport.findAd(activity, "xm_banner"));
        dayz.hideBanner();
        assertNull(TestSupport.findAd(activity, "xm_banner"));
    }

    @Test
    public void refreshAdShowsOnItsTimerAndIsReplaced() {
        FrameLayout container = activity.findViewById(R.id.web_frame);
        // Saving the config arms the refresh timer. Nothing shows at 29 seconds, the ad shows at
        // 30, and 60 seconds later a different view shows.
        dayz.saveRefreshAdConfig(new BannerConfig(activity, container));
        idleFor(29);
        assertNull(TestSupport.findAd(activity, "xm_refresh"));
        idleFor(1);
        View first = TestSupport.findAd(activity, "xm_refresh");
        assertNotNull(first);

        idleFor(60);
        View second = TestSupport.findAd(activity, "xm_refresh");
        assertNotNull(second);
        // A new view plus a null parent on the first one means the refresh replaced the view
        // rather than reusing it.
        assertTrue(first != second && first.getParent() == null);
    }

    @Test
    public void unlockRewardNeedsAsManyAdsAsAsked() {
        List<String> unlocked = new ArrayList<>();
        IUnlockRewardListener listener = new IUnlockRewardListener() {
            @Override
            public void onUnlockFailed(int code, String msg) {
                unlocked.add("failed");
            }

            @Override
            public void onUnlockReward(String itemId) {
                unlocked.add(itemId);
            }
        };
        // A count of 0 unlocks at once without any ad, and a count of 1 unlocks after one tapped
        // reward.
        dayz.playADAndUnlockReward("free", 0, listener);
        assertEquals(Arrays.asList("free"), unlocked);

        dayz.playADAndUnlockReward("one", 1, listener);
        TestSupport.idle();
        TestSupport.tapAd(activity, "xm_reward");
        assertEquals(Arrays.asList("free", "one"), unlocked);

        // With two ads needed, a progress dialog shows 0/2 and then 1/2. Clicking the parent of
        // the progress text starts one reward ad each round, and the unlock comes only after the
        // second tap.
        dayz.playADAndUnlockReward("two", 2, listener);
        for (String progress : Arrays.asList("0/2", "1/2")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView per = dialog.findViewById(R.id.tv_pr_per);
            assertEquals(progress, per.getText().toString());
            ((View) per.getParent()).performClick();
            TestSupport.idle();
            TestSupport.tapAd(activity, "xm_reward");
        }
        assertEquals(Arrays.asList("free", "one", "two"), unlocked);
    }

    @Test
    public void readyChecksFollowTheLoadedAds() {
        assertTrue(dayz.isReadyAdVideo());
        assertTrue(dayz.isReadyAdReward());

        // Destroying the screen and clearing every registered ad implementation turns both ready
        // checks false.
        game.destroy();
        AProxyCollection.allAds().clear();
        assertFalse(dayz.isReadyAdVideo());
        assertFalse(dayz.isReadyAdReward());
    }

    @Test
    public void userExitAsksThePlayer() {
        List<String> answers = new ArrayList<>();
        IExitListener listener = new IExitListener() {
            @Override
            public void onExitSuccess() {
                answers.add("exit");
            }

            @Override
            public void onExitCancel() {
                answers.add("cancel");
            }
        };
        dayz.userExit(listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog. A second exit request confirmed with ok reaches
        // onExitSuccess, so answers read cancel then exit.
        dialog.findViewById(R.id.tv_zy_cd_cancel).performClick();
        assertFalse(dialog.isShowing());

        dayz.userExit(listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zy_cd_ok).performClick();
        assertEquals(Arrays.asList("cancel", "exit"), answers);
    }

    @Test
    public void hotLaunchShowsAnInterWhenTheAppComesBack() {
        // Going to the background shows no inter, and coming back through start and resume shows
        // xm_inter_full.
        game.pause().stop();
        TestSupport.idle();
        assertNull(TestSupport.findAd(activity, "xm_inter_full"));

        game.start().resume();
        TestSupport.idle();
        assertNotNull(TestSupport.findAd(activity, "xm_inter_full"));
    }

    @Test
    public void forcedInterAndRewardFollowTheirPlanTimers() {
        // At 60 seconds the forced inter is tapped away and no reward is shown yet. Thirty more
        // seconds bring xm_reward.
        idleFor(60);
        TestSupport.tapAd(activity, "xm_inter_full");
        assertNull(TestSupport.findAd(activity, "xm_reward"));
        idleFor(30);
        assertNotNull(TestSupport.findAd(activity, "xm_reward"));
    }

    @Test
    public void lockedCityRefusesLockedPlans() throws Exception {
        // Both locked plans are refused for the player's city, so neither placement is added to
        // the screen.
        TestSupport.playerIn("北京");
        dayz.showGameVideo("inter_lock", result);
        dayz.showGameReward("reward_lock", result);
        TestSupport.idle();

        assertEquals(Arrays.asList("fail", "fail"), result.events);
        assertNull(TestSupport.findAd(activity, "xm_inter_com"));
        assertNull(TestSupport.findAd(activity, "xm_reward"));
    }

    @Test
    public void lostNetworkTipsThenRewardAfterReconnect() throws Exception {
        // After 15 seconds, onLost is called on the first registered network callback from a
        // separate thread. That thread is joined before the looper is drained, so any work it
        // posts runs in this test.
        idleFor(15);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 系统在自己的线程上回调
        Thread system = new Thread(() -> shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(cm.getActiveNetwork()));
        system.start();
        system.join();
        TestSupport.idle();

        // The tip is dismissed twice, with 30 and then 15 seconds passing after each. The tip that
        // follows carries a different ok text.
        for (int delay : new int[]{30, 15}) {
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals("我知道了", ((TextView) tip.findViewById(R.id.tv_zy_cd_ok)).getText().toString());
            tip.findViewById(R.id.tv_zy_cd_ok).performClick();
            idleFor(delay);
        }
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView ok = tip.findViewById(R.id.tv_zy_cd_ok);
        assertEquals("已连接网络", ok.getText().toString());

        // The active network gets the internet capability before the click. The ok button should
        // then close the tip and show a reward ad from either reward placement.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        ok.performClick();
        TestSupport.idle();
        assertFalse(tip.isShowing());
        // 任一激励广告位
        assertTrue(TestSupport.findAd(activity, "xm_reward") != null
                || TestSupport.findAd(activity, "xm_reward_backup") != null);
    }

    @Test
    public void plansAfterAnEmptyPlanStillGetTheirAds() {
        ServerAdConfig config = ServerAdConfig.getConfig();
        // Each ad type's first plan has only a name and no placements, and gameInit must still
        // register the placements of the second plan.
        config.setOvmPlanInter(Arrays.asList(OvmPlanInterBean.create("{\"plan_name\":\"empty\"}"), OvmPlanInterBean.create(
                "{\"plan_name\":\"later\",\"inter_com_id\":\"later_inter\",\"inter_com_sort\":1,\"inter_com_state\":1}")));
        config.setOvmPlanBanner(Arrays.asList(OvmPlanBannerBean.create("{\"plan_name\":\"empty\"}"), OvmPlanBannerBean.create(
                "{\"plan_name\":\"later\",\"banner_id\":\"later_banner\",\"banner_sort\":1,\"banner_state\":1}")));
        config.setOvmPlanReward(Arrays.asList(OvmPlanRewardBean.create("{\"plan_name\":\"empty\"}"), OvmPlanRewardBean.create(
                "{\"plan_name\":\"later\",\"reward_id\":\"later_reward\",\"reward_sort\":1,\"reward_state\":1}")));
        dayz.gameInit(activity);

        for (String id : Arrays.asList("later_inter", "later_banner", "later_reward")) {
            assertNotNull(id, AProxyCollection.getAdImpl(id));
        }
    }

    @Test
    public void recreatedGameScreenTakesOverTheAdLayer() {
        // The first screen is destroyed and a new MainActivity is built and set up.
        game.pause().stop().destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        TestSupport.tapAd(again.get(), "xm_inter_full"); // 回到前台的热启动插屏

        dayz.playADAndUnlockReward("two", 2, new IUnlockRewardListener() {
            @Override public void onUnlockFailed(int code, String msg) {}
            @Override public void onUnlockReward(String itemId) {}
        });
        // The unlock dialog's base context is the new activity, not the destroyed one.
        assertSame(again.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        again.pause().stop().destroy();
    }

    @Test
    public void uMengReportReachesTheAnalyticsClient() {
        // Expects the analytics client to record the event name followed by its map.
        dayz.uMengReport("level_win", Collections.singletonMap("level", 3));
        assertTrue(MobclickAgent.getEvents().contains("level_win {level=3}"));
    }

    @Test
    public void onDestroyReleasesTheAdsAndTheReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        dayz.showBanner(bannerConfig());
        TestSupport.idle();
        assertNotNull(TestSupport.findAd(activity, "xm_banner"));

        // Destroying the screen removes the banner view and leaves no HotLaunchLogic receiver
        // registered on the application.
        game.pause().stop().destroy();
        assertNull(TestSupport.findAd(activity, "xm_banner"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(wrapper -> wrapper.broadcastReceiver instanceof HotLaunchLogic));
    }
}
