/*
 * Shows banner ads according to the first banner plan from the server config, with a fallback to a
 * placement read from the channel arguments, and refreshes them on a timer. start checks the
 * plan's switches and then either requests two placements at once or tries placements one at a
 * time, in random or list order, until one shows. Each path reports to mFlushBannerCallback, which
 * forwards to the caller's listener and posts a delayed main-thread message. That message hides
 * every banner and runs start again. The instance is a singleton, so its plan, index, pool and
 * pair states carry over between runs.
 */
package com.evrimex.core.ovm.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrimex.base.data.Constants;
import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.data.SdkProperties;
import com.evrimex.base.proxy.AProxyCollection;
import com.evrimex.base.util.common.NumUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.core.ovm.OVMManager;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.BannerState;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.ovm.proxy.AOvmBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Banner 根据策略的展示逻辑
 */
public final class BannerStrategy {
    /**
     * Set by reset on each start that passes the plan checks. It stays null until then, which is
     * why flushBanner has a fallback.
     */
    private OvmPlanBannerBean mTargetStrategy;
    /**
     * Saved by start so that the handler's refresh can call start again with the same listener. It
     * may be null, so every use checks it.
     */
    private IOVMADListener mGameBannerCallback;
    /**
     * Used only in list-order mode. reset sets it to 0, and each failure pre-increments it to move
     * to the next entry.
     */
    private int mDisplayIndex = 0; //0-N index;
    /**
     * Pair states for double mode, created on the first double show and reused after that.
     */
    private BannerState b1State, b2State;

    /**
     * Filled from the plan list in startDisplayCheck, and one entry is removed per attempt. An
     * empty pool means the random round has run out.
     */
    private final List<OvmAdInfo> randomPlayOvmList = new ArrayList<>(); //随机队列使用的数据源

    /**
     * handleMessage ignores msg.what. Both the refresh message (0) and the one-closed message
     * (100) therefore lead to the same hide-all-and-restart.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //定时刷新banner
            clearAllBanner();
            // Restarting re-reads ServerAdConfig, so a changed plan takes effect at the next
            // refresh.
            start(mGameBannerCallback);
        }
    };

    /**
     * The holder class creates the instance on first access, and JVM class initialisation makes
     * this thread-safe.
     */
    public static BannerStrategy strategy() {
        return SingleTon.strategy;
    }

    private static final class SingleTon {
        private static final BannerStrategy strategy = new BannerStrategy();
    }

    /**
     * 隐藏所有的banner
     */
    private void clearAllBanner() {
        // Hides every AOvmBanner in the proxy collection, including banners this class did not
        // request.
        Map<Object, Object> allAds = AProxyCollection.allAds();
        for (Map.Entry<Object, Object> entry : allAds.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof AOvmBanner) {
                ((AOvmBanner) value).hideBanner();
            }
        }
    }

    public void start(final IOVMADListener listener) {
        mGameBannerCallback = listener; //确保定时刷新的回调在调用过接口的情况下可用
        //获取广告策略
        OvmPlanBannerBean strategy = checkStrategyAvailable();
        // With no plan, only the default placement is tried. Its listener is mFlushBannerCallback,
        // so a success still schedules a refresh.
        if (null == strategy) {
            //没有广告策略 只展示默认位置
            showDefaultBanner(mFlushBannerCallback);
            return;
        }
        // A switched-off plan fails at once with no default fallback.
        if (strategy.getPlan_state() == 0) {
            //广告策略关闭 严格遵守后台配置
            mFlushBannerCallback.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }
        // Both the plan's lock_city flag and OVMManager's city check must hold to block the
        // banner.
        if (strategy.getLock_city() == 1 && OVMManager.get().isHitCity()) {
            mFlushBannerCallback.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
            return;
        }
        //同步一个位置状态给广告
        OVMManager.get().updateBannerPosition(strategy.getBanner_position());

        //重置变量
        reset(strategy);
        //双位置
        if (strategy.getBanner_double() == 1 && mTargetStrategy.getOvmAdInfoList().size() == 2) {
            // Double mode needs banner_double == 1 and exactly two entries. For example, three
            // entries with banner_double == 1 go to the single-placement logic instead.
            showDoubleBanner();
            return;
        }
        //单位置逻辑
        startDisplayCheck();
    }

    /**
     * Points the two state objects at the first two entries' placement ids and requests both. Each
     * result comes back through its own listener, which updates its slot.
     */
    private void showDoubleBanner() {
        List<OvmAdInfo> infoList = mTargetStrategy.getOvmAdInfoList();
        OvmAdInfo ovmAdInfo1 = infoList.get(0);
        OvmAdInfo ovmAdInfo2 = infoList.get(1);
        if (null != b1State) {
            b1State.reset();
            b1State.placementId = ovmAdInfo1.getPlacementId();
        } else {
            b1State = new BannerState(ovmAdInfo1.getPlacementId());
        }
        if (null != b2State) {
            b2State.reset();
            b2State.placementId = ovmAdInfo2.getPlacementId();
        } else {
            b2State = new BannerState(ovmAdInfo2.getPlacementId());
        }
        // Both requests go out back to back. The combined result is only reported once
        // handleDoubleBanner sees neither slot still waiting.
        OVMManager.get().showBanner(ovmAdInfo1.getPlacementId(), banner1Listener);
        OVMManager.get().showBanner(ovmAdInfo2.getPlacementId(), banner2Listener);
    }

    /**
     * banner1 展示监听
     */
    private final IOVMADListener banner1Listener = new IOVMADListener() {
        @Override
        public void onAdShow() {
            ZyLog.showLog("banner1\u663e\u793a");
            // The state is stored before handleDoubleBanner runs because that method reads both
            // slots.
            b1State.state = BannerState.SHOW;
            handleDoubleBanner();
        }

        @Override
        public void onAdClose() {
            ZyLog.showLog("banner1 close");
            b1State.state = BannerState.CLOSE;
            handleDoubleBanner();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showLog("banner1 fail:" + msg);
            b1State.state = BannerState.FAIL;
            handleDoubleBanner();
        }
    };

    /**
     * banner2 展示监听
     */
    private final IOVMADListener banner2Listener = new IOVMADListener() {
        @Override
        public void onAdShow() {
            ZyLog.showLog("banner2\u663e\u793a");
            b2State.state = BannerState.SHOW;
            handleDoubleBanner();
        }

        @Override
        public void onAdClose() {
            ZyLog.showLog("banner2 close:");
            b2State.state = BannerState.CLOSE;
            handleDoubleBanner();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showLog("banner2 fail:" + msg);
            b2State.state = BannerState.FAIL;
            handleDoubleBanner();
        }
    };

    /**
     * 双banner 逻辑
     * 状态值：-2134569 展示，-2134568 关闭，-2134567 失败，-2134566 等待回调
     */
    private void handleDoubleBanner() {
        // The conditions are checked in order, and the first matching pair decides the outcome.
        // Pairs that match none, such as CLOSE with FAIL, report nothing to the caller.
        if (b1State.state == BannerState.UNKNOWN || b2State.state == BannerState.UNKNOWN) {
            //banner 仍在请求广告
            ZyLog.showLog("\u7b49\u5f85banner\u56de\u8c03 ...");
        } else if (b1State.state == BannerState.SHOW && b2State.state == BannerState.SHOW) {
            //两个banner都显示成功，计为业务层展示成功
            mFlushBannerCallback.onAdShow();
        } else if (b1State.state == BannerState.SHOW && b2State.state == BannerState.FAIL) {
            //banner2 失败
            if (!TextUtils.equals(b2State.placementId, defaultBannerPos())) {
                //banner2 不是默认位置
                b2State.placementId = defaultBannerPos();
                // Example: banner1 SHOW and banner2 FAIL on a server placement. banner2's id
                // becomes the default and the default is requested through banner2Listener. If
                // that also fails, the id now equals the default, so the pair is reported as
                // shown.
                showDefaultBanner(banner2Listener);
            } else {
                //认为成功
                mFlushBannerCallback.onAdShow();
            }
        } else if (b1State.state == BannerState.SHOW && b2State.state == BannerState.CLOSE) {
            //banner2 关闭
            handleOneClose(b2State);
        } else if (b1State.state == BannerState.CLOSE && b2State.state == BannerState.SHOW) {
            //banner1 关闭
            handleOneClose(b1State);
        } else if (b1State.state == BannerState.CLOSE && b2State.state == BannerState.CLOSE) {
            //banner1 banner2 都关闭
            mFlushBannerCallback.onAdClose();
        } else if (b1State.state == BannerState.CLOSE && b2State.state == BannerState.FAIL) {
            //banner1 关闭 banner2 失败，不处理
        } else if (b1State.state == BannerState.FAIL && b2State.state == BannerState.SHOW) {
            //banner1 失败
            if (!TextUtils.equals(b1State.placementId, defaultBannerPos())) {
                //banner1 不是默认位置
                b1State.placementId = defaultBannerPos();
                showDefaultBanner(banner1Listener);
            } else {
                //认为成功
                mFlushBannerCallback.onAdShow();
            }
        } else if (b1State.state == BannerState.FAIL && b2State.state == BannerState.CLOSE) {
            //banner1 失败 banner2 关闭，不处理
        } else if (b1State.state == BannerState.FAIL && b2State.state == BannerState.FAIL) {
            //banner1 banner2 都失败 --> 业务层认为失败
            mFlushBannerCallback.onAdFail(Constants.ERR_CODE, "double banner failed");
        }
    }

    /**
     * 显示一个关闭后的处理
     *
     * @param bannerState 状态信息
     */
    private void handleOneClose(BannerState bannerState) {
        // Posts message 100 carrying the closed slot's state. The handler ignores obj, so after
        // the delay both banners are hidden and the whole strategy restarts.
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = bannerState;
        // For example, refresh_time 30 gives 30000 ms. mFlushBannerCallback.onAdClose removes
        // pending 100 messages, so a full close cancels this restart.
        handler.sendMessageDelayed(msg, mTargetStrategy.getRefresh_time() * 1000L);
    }

    /**
     * 找到banner展示逻辑
     */
    private void startDisplayCheck() {
        // reset has just cleared the pool and zeroed mDisplayIndex, so each start begins a fresh
        // round.
        if (mTargetStrategy.isAllSameSort()) {
            //随机顺序 重置数据
            randomPlayOvmList.addAll(mTargetStrategy.getOvmAdInfoList());
            startRandomDisplayNext();
        } else {
            //根据顺序从0-N取值播放
            startDisplayNext(mDisplayIndex);
        }
    }

    /**
     * 轮询数据 --> 直到不空为止，为空说明所有ovm位置都请求失败，需要回调失败了,同时刷新banner
     */
    private void startRandomDisplayNext() {
        if (randomPlayOvmList.size() == 0) {
            //所有的ovm 展示失败时 检查默认广告位
            boolean isServerTargetContainDefault = findDefaultPlacementInServer(mTargetStrategy.getOvmAdInfoList());
            // If the default placement is an enabled entry of the plan, it has already been tried,
            // so the round reports failure. Otherwise the default is the last resort.
            if (isServerTargetContainDefault) {
                //服务器下发的广告播放能覆盖默认位置 认为真实失败
                mFlushBannerCallback.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed");
            } else {
                //所有广告失败 播放默认广告
                showDefaultBanner(mFlushBannerCallback);
            }
            return;
        }
        //随机取一个数
        int position = NumUtil.randomNum(randomPlayOvmList.size());
        //取出对应的 ovm id
        OvmAdInfo ovmAdInfo = randomPlayOvmList.get(position);
        //删除取出来的值
        randomPlayOvmList.remove(ovmAdInfo);
        //展示ovm类型的banner
        startDisplay(ovmAdInfo);
    }

    /**
     * banner展示顺序轮询
     *
     * @param index index
     */
    private void startDisplayNext(int index) {
        List<OvmAdInfo> infoList = mTargetStrategy.getOvmAdInfoList();
        // Example: with three entries the indices tried are 0, 1 and 2. A failure at 2 passes 3,
        // which lands here.
        if (index >= infoList.size()) {
            //所有的ovm 展示失败时 检查默认广告位
            boolean isServerTargetContainDefault = findDefaultPlacementInServer(infoList);
            if (isServerTargetContainDefault) {
                //服务器下发的广告播放能覆盖默认位置 认为真实失败
                mFlushBannerCallback.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed");
            } else {
                //所有广告失败 播放默认广告
                showDefaultBanner(mFlushBannerCallback);
            }
            return;
        }
        //取出对应的id
        OvmAdInfo ovmAdInfo = infoList.get(index);
        //展示ovm类型的banner
        startDisplay(ovmAdInfo);
    }

    /**
     * 展示 banner
     *
     * @param ovmAdInfo ovm
     */
    private void startDisplay(OvmAdInfo ovmAdInfo) {
        // An entry with state 0 is failed through interim without a request, so the next candidate
        // is tried at once in the same call chain.
        if (ovmAdInfo.getState() == 0) {
            interim.onAdFail(Constants.ERR_CODE, "BannerStrategy#placementId is closed");
            return;
        }
        // interim passes shows and closes on to mFlushBannerCallback and turns failures into the
        // next attempt.
        OVMManager.get().showBanner(ovmAdInfo.getPlacementId(), interim);
    }

    /**
     * 是否找到默认的广告位
     *
     * @return true 找到
     */
    private boolean findDefaultPlacementInServer(List<OvmAdInfo> infoList) {
        String defaultBannerId = defaultBannerPos();
        // With no default configured this returns false. The caller then calls showDefaultBanner,
        // which fails with its own message.
        if (TextUtils.isEmpty(defaultBannerId)) return false;
        for (OvmAdInfo info : infoList) {
            // The id must match and the entry must be enabled. A disabled entry with the default
            // id was skipped by startDisplay, so it does not count as tried.
            if (TextUtils.equals(info.getPlacementId(), defaultBannerId) && info.getState() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * banner loop
     */
    private final IOVMADListener mFlushBannerCallback = new IOVMADListener() {

        @Override
        public void onAdShow() {
            if (mGameBannerCallback != null) {
                mGameBannerCallback.onAdShow();
            }
            // Removing the pending refresh before flushBanner posts a new one keeps a single timer
            // running.
            handler.removeMessages(0);
            //循环刷新
            flushBanner();
        }

        @Override
        public void onAdClose() {
            //广告被关闭时不需要刷新
            handler.removeMessages(0);
            // Closing cancels both the refresh and any pending one-closed restart, so no banner
            // comes back on its own.
            handler.removeMessages(100);
            if (mGameBannerCallback != null) {
                mGameBannerCallback.onAdClose();
            }
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showLog("mFlushBannerCallback#onAdFail");
            // A failure cancels the refresh and schedules nothing new, so the cycle stops until
            // start is called again.
            handler.removeMessages(0);
            if (mGameBannerCallback != null) {
                mGameBannerCallback.onAdFail(code, msg);
            }
        }
    };

    /**
     * banner 展示中间类
     */
    private final IOVMADListener interim = new IOVMADListener() {
        @Override
        public void onAdShow() {
            mFlushBannerCallback.onAdShow();
        }

        @Override
        public void onAdClose() {
            //清空随机队列
            randomPlayOvmList.clear();
            mFlushBannerCallback.onAdClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("BannerStrategy#onAdFail code:" + code + ";msg:" + msg);
            // Each failure advances to another candidate. The chain ends when the pool is empty or
            // the index passes the list size.
            if (mTargetStrategy.isAllSameSort()) {
                //拓展的随机类型
                startRandomDisplayNext();
            } else {
                //拓展的顺序类型
                startDisplayNext(++mDisplayIndex);
            }

        }
    };

    private void flushBanner() {
        // Uses 30 seconds while no plan has been set. A refresh_time of 0 or less turns refreshing
        // off. For example, 45 schedules message 0 after 45000 ms.
        int second = this.mTargetStrategy == null ? 30 : this.mTargetStrategy.getRefresh_time();
        if (second > 0) {
            handler.sendEmptyMessageDelayed(0, second * 1000L);
        }
    }

    private void reset(OvmPlanBannerBean strategy) {
        mTargetStrategy = strategy;
        mDisplayIndex = 0;
        randomPlayOvmList.clear();
    }

    public OvmPlanBannerBean getTarget() {
        return mTargetStrategy;
    }

    private OvmPlanBannerBean checkStrategyAvailable() {
        ServerAdConfig adConfig = ServerAdConfig.getConfig();
        List<OvmPlanBannerBean> ovmPlanBannerList = adConfig.getOvmPlanBanner();
        // Only the first plan is ever used, and the list returned by the config must not be null.
        if (ovmPlanBannerList.isEmpty()) return null;
        return ovmPlanBannerList.get(0);
    }

    /**
     * 根据planName 找到对应的banner逻辑
     *
     * @param planName        策略名称
     * @param ovmPlanBannerList 策略列表
     * @return 对应的策略
     */
    private OvmPlanBannerBean findTargetBannerStrategy(String planName, List<OvmPlanBannerBean> ovmPlanBannerList) {
        // Returns the first plan whose name equals planName, or null when none does.
        for (OvmPlanBannerBean bannerPlan : ovmPlanBannerList) {
            if (TextUtils.equals(bannerPlan.getPlan_name(), planName)) {
                return bannerPlan;
            }
        }
        return null;
    }

    /**
     * 展示默认广告位
     */
    private void showDefaultBanner(IOVMADListener adListener) {
        String pos = defaultBannerPos();
        // An empty or missing default fails the given listener at once, with no request made.
        if (TextUtils.isEmpty(pos)) {
            adListener.onAdFail(Constants.ERR_CODE, "\u9ed8\u8ba4\u5e7f\u544a\u4f4d\u672a\u914d\u7f6e");
        } else {
            OVMManager.get().showBanner(pos, adListener);
        }
    }

    /**
     * 获取默认的位置
     *
     * @return 默认位置
     */
    private String defaultBannerPos() {
        SdkProperties sdkProperties = SdkConfig.get().properties();
        if (null == sdkProperties) return null;
        JSONObject argsJson = sdkProperties.getChannelArgs();
        if (argsJson == null) return null;
        // Returns null when the properties, the channel arguments or the pos_banner key are
        // absent.
        if (!argsJson.has("pos_banner")) return null;
        return argsJson.optString("pos_banner");
    }
}
