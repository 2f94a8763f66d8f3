/*
 * Fake ad placements for tests. Every subclass answers a show request through answer, which
 * records the placement id in asked and then, posted on the main looper, reports either the
 * failure code set in failures or a show. Every kind but the banner follows the show with a close.
 * Tests call reset, add placements to AProxyCollection, and run the main looper before checking
 * asked or a Result. Because the answer is posted, no listener hears anything until the looper
 * runs.
 */
package com.evrimex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evrimex.base.data.BannerConfig;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.proxy.AOvmBanner;
import com.evrimex.core.ovm.proxy.AOvmGameReward;
import com.evrimex.core.ovm.proxy.AOvmInterAD;
import com.evrimex.core.ovm.proxy.AOvmNExpress;
import com.evrimex.core.ovm.proxy.AOvmNTemplate;
import com.evrimex.core.ovm.proxy.AOvmSplash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Placements a test registers in AProxyCollection: each records its id when asked to show, then answers as told. */
public final class FakeAds {
    /** Placement ids in the order they were asked to show. */
    public static final List<String> asked = new ArrayList<>();
    /** placement id -> error code to fail with; absent: shown, then closed. */
    public static final Map<String, Integer> failures = new HashMap<>();

    /**
     * Both collections are static, so without this call one test's records and failure settings
     * carry into the next.
     */
    public static void reset() {
        asked.clear();
        failures.clear();
    }

    /** Like an ad SDK, answers later on the main looper. */
    static void answer(String placementId, IOVMADListener listener, boolean closes) {
        // The id is recorded at once, before the answer is posted, so asked keeps the order of the
        // requests even while replies are pending.
        asked.add(placementId);
        // The failure is read now, not when the post runs. Changing failures after a show request
        // does not change that request's answer.
        Integer code = failures.get(placementId);
        // Posting instead of calling back directly lets the code under test return from its show
        // call first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != null) {
                // A failing placement reports neither a show nor a close.
                listener.onAdFail(code, "fake failure");
            } else {
                listener.onAdShow();
                if (closes) {
                    listener.onAdClose();
                }
            }
        });
    }

    /**
     * Covers interstitials only; other kinds are added with AProxyCollection.addAdImpl directly.
     */
    public static void register(String... interIds) {
        for (String id : interIds) {
            AProxyCollection.addAdImpl(id, new Inter(id));
        }
    }

    public static final class Inter extends AOvmInterAD {
        public Inter(String id) { super(id); }
        /**
         * Always ready, so no readiness check skips this placement.
         */
        @Override public boolean isInterAdReady() { return true; }
        @Override public void showInterAd(IOVMADListener l) { answer(placementId, l, true); }
        @Override public void initSelf() {}
        @Override public void load() {}
        @Override public void realLoad() {}
        @Override public void onDestroy() {}
    }

    public static final class Template extends AOvmNTemplate {
        public Template(String id) { super(id); }
        @Override public boolean isNativeTemplateAdReady() { return true; }
        @Override public void showNativeTemplateAd(IOVMADListener l) { answer(placementId, l, true); }
        @Override public void initSelf() {}
        @Override public void load() {}
        @Override public void realLoad() {}
        @Override public void onDestroy() {}
    }

    public static final class Express extends AOvmNExpress {
        public Express(String id) { super(id); }
        /**
         * Has no readiness override, unlike the other kinds.
         */
        @Override public void showNativeExpressAd(IOVMADListener l) { answer(placementId, l, true); }
        @Override public void initSelf() {}
        @Override public void load() {}
        @Override public void realLoad() {}
        @Override public void onDestroy() {}
    }

    public static final class Reward extends AOvmGameReward {
        public Reward(String id) { super(id); }
        @Override public boolean isGameRewardAdReady() { return true; }
        @Override public void showGameRewardAD(IOVMADListener l) { answer(placementId, l, true); }
        /**
         * Does nothing and records nothing; only showGameRewardAD goes through answer.
         */
        @Override public void fastShowAd() {}
        @Override public void initSelf() {}
        @Override public void load() {}
        @Override public void realLoad() {}
        @Override public void onDestroy() {}
    }

    /** A banner stays shown: it reports only its show or its failure. */
    public static final class Banner extends AOvmBanner {
        public Banner(String id) { super(id); }
        @Override public boolean isBannerAdReady() { return true; }
        /**
         * closes is false, so a successful banner reports only its show.
         */
        @Override public void showBanner(BannerConfig c, IOVMADListener l) { answer(placementId, l, false); }
        @Override public void initSelf() {}
        @Override public void load() {}
        @Override public void realLoad() {}
        @Override public void onDestroy() {}
    }

    public static final class Splash extends AOvmSplash {
        public Splash(String id) { super(id); }
        /**
         * The Activity and container are ignored; only the listener is answered.
         */
        @Override public void loadAndShowSplash(Activity act, FrameLayout container, IOVMADListener l) { answer(placementId, l, true); }
        @Override public void onDestroy(Activity act) {}
    }

    /** Records what the ad layer reports to the game. */
    public static final class Result implements IOVMADListener {
        /**
         * Events in arrival order. code keeps the last failure code and stays 0 until a failure
         * arrives.
         */
        public final List<String> events = new ArrayList<>();
        public int code;
        @Override public void onAdShow() { events.add("show"); }
        @Override public void onAdClose() { events.add("close"); }
        @Override public void onAdFail(int c, String msg) { code = c; events.add("fail"); }
    }
}
