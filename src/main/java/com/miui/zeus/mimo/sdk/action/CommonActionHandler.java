/*
 * Routes ad clicks to the right action: launching an installed app by deep link or package name,
 * sending the user to an app market link, downloading and installing an APK, or opening the
 * landing page in WebViewActivity or as a deep link. onAdClick resolves the click type for the
 * tapped area, and handleClickAsync debounces the click and runs handleClick on
 * ThreadUtils.executor. handleClick may first show a confirmation popup on the UI thread and then
 * continue on the executor. The adInfo field is set on each handled click and read later by the
 * broadcast receivers, the download callbacks and the popup. Receivers are registered lazily on
 * the application context and stay registered until they unregister themselves or release() is
 * called.
 */
package com.miui.zeus.mimo.sdk.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.AdErrorInfo;
import com.miui.zeus.mimo.sdk.ActionEventTracker;
import com.miui.zeus.mimo.sdk.AdCacheStore;
import com.miui.zeus.mimo.sdk.AdLogger;
import com.miui.zeus.mimo.sdk.AdReporter;
import com.miui.zeus.mimo.sdk.AppContext;
import com.miui.zeus.mimo.sdk.ActivityTracker;
import com.miui.zeus.mimo.sdk.ActivityUtils;
import com.miui.zeus.mimo.sdk.AppInfoUtils;
import com.miui.zeus.mimo.sdk.DeepLinkLauncher;
import com.miui.zeus.mimo.sdk.DeepLinkUtils;
import com.miui.zeus.mimo.sdk.DownloadManager;
import com.miui.zeus.mimo.sdk.DownloadTask;
import com.miui.zeus.mimo.sdk.DownloadTaskListener;
import com.miui.zeus.mimo.sdk.EventReporter;
import com.miui.zeus.mimo.sdk.ExecutorHolder;
import com.miui.zeus.mimo.sdk.IdGenerator;
import com.miui.zeus.mimo.sdk.KeyUtils;
import com.miui.zeus.mimo.sdk.ReceiverManager;
import com.miui.zeus.mimo.sdk.ResourceCleaner;
import com.miui.zeus.mimo.sdk.ThreadUtils;
import com.miui.zeus.mimo.sdk.TrackUtils;
import com.miui.zeus.mimo.sdk.UrlEncoder;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateDeepLinkTipsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import mimo_1011.s.s.s;

/**
 * Only the application context is kept, so receivers registered here can outlive the caller's
 * Activity until release() is called.
 */
public final class CommonActionHandler<T extends BaseAdInfo> {

    /**
     * 网站通用点击行为实现集合
     * <p>
     * 功能：打开落地页、拉起deep link、跳转应用市场下载、app应用唤起
     */

    private static final int MIN_MARKET_VERSION = 1914670;
    /**
     * Debounce window: a click is accepted only when strictly more than this many milliseconds
     * have passed since the last accepted click.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;

    private static final String LOG_TAG = s.d(new byte[]{}, "");
    /**
     * Created in the constructor and shared by DownloadManager downloads and the market broadcast
     * receiver, so both report through the same listener.
     */
    private DownloadStateCallback downloadCallback;
    /**
     * Used only by launchApp, and only when the ad enables deep-link handling through this proxy.
     */
    private RemoteInstallProxy installProxy;
    private Context appContext;
    /**
     * Most recent download task. startDownload reuses it to install when it finished and its file
     * still exists.
     */
    private DownloadTask downloadTask;
    /**
     * Last ad handled by handleClick. PackageChangeReceiver, DownloadStateCallback,
     * reportClickTrack and the popup read it, and handleClick sets it before registering any
     * receiver.
     */
    private T adInfo;
    private ActionEventTracker eventTracker;
    /**
     * Non-null exactly while registered by this handler; it is reset to null on unregister so
     * registerPackageReceiver can register again.
     */
    private PackageChangeReceiver packageReceiver;
    private MarketDownloadBroadcastReceiver marketReceiver;
    /**
     * Generated by setDownloadListener and used as the ReceiverManager key under which
     * WebViewActivity finds downloadListener. It stays null if no listener was ever set.
     */
    private String sessionId;
    /**
     * Written by DownloadStateCallback and PackageChangeReceiver; read through isDownloading.
     */
    private boolean downloading;
    private BaseMimoDownloadListener downloadListener;
    /**
     * Non-null while the confirmation popup is showing. It is cleared when either button dismisses
     * it, or by release().
     */
    private Dialog popupDialog;
    private DialogCallback dialogCallback;
    /**
     * Wall-clock time of the last accepted click. It starts at 0, so the first click always
     * passes.
     */
    private long lastClickTime;

    /**
     * The tracker may be null; trackEventIf then creates an ActionEventTracker on first use.
     */
    public CommonActionHandler(Context context, ActionEventTracker tracker) {
        this.downloadCallback = new DownloadStateCallback();
        this.appContext = context.getApplicationContext();
        this.eventTracker = tracker;
        this.installProxy = new RemoteInstallProxy(AppContext.get());
    }

    /**
     * Rejected clicks leave lastClickTime unchanged, so they do not extend the window. Example:
     * with the last accepted click at 10000 ms, a click at 10800 is rejected (800 is not more than
     * 1000) and a click at 11001 is accepted.
     */
    private boolean shouldProceedClick() {
        long now = System.currentTimeMillis();
        if (now - this.lastClickTime > CLICK_INTERVAL_MS) {
            this.lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Tries to open an installed app and tracks a start event and a success or fail event. Each
     * event is the deep-link variant when the deep link is valid, otherwise the package-name
     * variant. The direct path asks DeepLinkLauncher (fail codes -10001 and -10002). The proxy
     * path asks installProxy first and falls back to DeepLinkLauncher (fail codes -10003 and
     * -10004). Returns whether anything was launched.
     */
    private boolean launchApp(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            boolean isDeepLink = DeepLinkUtils.isValid(adInfo.getDeeplink());
            if (isDeepLink) {
                trackEvent(AdEvent.APP_LAUNCH_START_DEEPLINK, adInfo);
            } else {
                trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
            }
            // Direct path: one DeepLinkLauncher attempt, given both the deep link and the package
            // name.
            if (!adInfo.isHandleDeeplinkViaMsaEnable()) {
                boolean launched = launchDeepLink(adInfo.getDeeplink(), adInfo.getPackageName());
                if (launched) {
                    if (isDeepLink) {
                        trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    } else {
                        trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    }
                } else if (isDeepLink) {
                    trackEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo,
                            AdErrorInfo.create(-10001, s.d(new byte[]{}, "")));
                } else {
                    trackEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo,
                            AdErrorInfo.create(-10002, s.d(new byte[]{}, "")));
                }
                return launched;
            }
            // Proxy path: the attempt is bracketed by one EventReporter report before the proxy
            // call and one carrying its outcome.
            EventReporter.report(adInfo.getUpId(),
                    s.d(new byte[]{}, ""),
                    null, System.currentTimeMillis(), null);
            boolean launched = installProxy.handleMarketInstallInfo(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink);
            if (launched) {
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, ""));
            } else {
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, ""));
            }
            EventReporter.report(adInfo.getUpId(),
                    launched ? s.d(new byte[]{}, "") : s.d(new byte[]{}, ""),
                    null, System.currentTimeMillis(), null);
            // Fallback when the proxy did not launch, so the overall result and events reflect
            // whichever attempt succeeded.
            if (!launched) {
                launched = launchDeepLink(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            if (launched) {
                if (isDeepLink) {
                    trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                } else {
                    trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                }
            } else if (isDeepLink) {
                trackEventWithError(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo,
                        AdErrorInfo.create(-10003, s.d(new byte[]{}, "")));
            } else {
                trackEventWithError(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo,
                        AdErrorInfo.create(-10004, s.d(new byte[]{}, "")));
            }
            return launched;
        } catch (Throwable th) {
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""), th);
            return false;
        }
    }

    /**
     * Registers at most once at high priority. The receiver compares the broadcast data's package
     * against adInfo, so it relies on handleClick having set that field first.
     */
    private void registerPackageReceiver() {
        if (this.packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(s.d(new byte[]{}, ""));
            filter.addAction(s.d(new byte[]{}, ""));
            filter.addAction(s.d(new byte[]{}, ""));
            filter.addDataScheme(s.d(new byte[]{}, ""));
            this.packageReceiver = new PackageChangeReceiver();
            this.appContext.registerReceiver(this.packageReceiver, filter);
        }
    }

    /**
     * Same disabled-area test as onAdClick but without side effects. A null area counts as
     * enabled, and a null ad as disabled.
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType clickArea) {
        if (adInfo == null) {
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""));
            return false;
        }
        if (clickArea != null) {
            if (adInfo.typeOf(clickArea) == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                } else {
                    AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on ThreadUtils.executor. For download ads: if the app is installed it is launched,
     * otherwise the market link, landing page or a direct download is used. For other ads, a deep
     * link is tried before the landing page. Each branch ends in notifyDialogCallback unless the
     * popup is abandoned, no activity is available, or the landing page is empty.
     */
    private void handleClick(T adInfo) {
        if (adInfo == null) {
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""));
            return;
        }
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // When true, launchH5OrDeeplink launches the landing page as a deep link even if it is a
        // network URL.
        boolean inTbDeeplink = TextUtils.equals(s.d(new byte[]{}, ""), jumpTargetType);
        if (adInfo.isAppDownloadAd()) {
            // After the optional popup, launchApp is tried first. The package-name fallback tracks
            // events only when the deep link is valid, because that validity is passed as its
            // tracking flag.
            if (AndroidUtils.isAppInstalled(this.appContext, adInfo.getPackageName())) {
                showPopupOrContinue(adInfo, false, new ContinueCallback() {
                    @Override
                    public void onContinueResult(boolean continued) {
                        if (!launchApp(adInfo)) {
                            launchByPackageName(adInfo,
                                    DeepLinkUtils.isValid(adInfo.getDeeplink()));
                        }
                        notifyDialogCallback(continued);
                    }
                });
                return;
            }
            // Float card data, when present, takes priority over the landing page URL as the
            // market target.
            String url = !TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getFloatCardData()
                    : adInfo.getLandingPageUrl();
            AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + url + s.d(new byte[]{}, ""));
            // Registered before the market or landing page is opened, so install broadcasts for
            // this package are caught.
            registerPackageReceiver();
            if (!TextUtils.isEmpty(url)) {
                // For button-download ads neither the market intent nor the landing page is
                // opened; only the receivers are registered. Otherwise the market intent is tried
                // first and the landing page is the fallback.
                if (!(adInfo.isButtonDownload() || openDeepLinkIntent(url))) {
                    launchH5OrDeeplink(adInfo, inTbDeeplink, false);
                }
                registerMarketReceiver(adInfo.getPackageName());
            } else {
                startDownload(adInfo);
            }
            notifyDialogCallback(false);
            return;
        }
        // A non-download ad with a deep link tries the app first, behind the optional popup. On
        // failure it falls back to the landing page and passes the popup result on, so the landing
        // page step does not show a second popup.
        if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            showPopupOrContinue(adInfo, false, new ContinueCallback() {
                @Override
                public void onContinueResult(boolean continued) {
                    if (!launchApp(adInfo)) {
                        launchH5OrDeeplink(adInfo, inTbDeeplink, continued);
                    } else {
                        notifyDialogCallback(continued);
                    }
                }
            });
        } else {
            launchH5OrDeeplink(adInfo, inTbDeeplink, false);
        }
    }

    /**
     * Fires a tracking request on the IO executor. The URL is built from the base URL and the
     * URL-encoded action URL of whatever adInfo holds when the task runs.
     */
    private void reportClickTrack() {
        ExecutorHolder.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TrackUtils.track(AppInfoUtils.getBaseUrl(appContext) +
                        s.d(new byte[]{}, "") + UrlEncoder.encode(adInfo.getActionUrl()) + s.d(new byte[]{}, ""));
            }
        });
    }

    /**
     * The debounce check runs on the calling thread; rejected clicks are dropped without any
     * callback.
     */
    public void handleClickAsync(final T adInfo) {
        if (!shouldProceedClick()) {
            return;
        }
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adInfo);
            }
        });
    }

    /**
     * Each call generates a fresh session id, which launchWebPage later uses to publish this
     * listener.
     */
    public void setDownloadListener(BaseMimoDownloadListener listener) {
        this.downloadListener = listener;
        this.sessionId = IdGenerator.generate();
    }

    /**
     * An empty landing page returns silently, without notifying the dialog callback. A network
     * URL, when not forced to deep-link mode, opens WebViewActivity. Anything else is launched as
     * a deep link with no package (fail code -1008). Example: arriving from an accepted popup
     * (continued true), the popup is skipped, popupContinued is false, and the callback still
     * receives true.
     */
    private void launchH5OrDeeplink(T adInfo, final boolean inTbDeeplink, final boolean continued) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
        if (URLUtil.isNetworkUrl(landingPageUrl) && !inTbDeeplink) {
            launchWebPage(this.appContext, adInfo);
            notifyDialogCallback(continued);
            return;
        }
        // Passing continued as the skip flag means a user who already confirmed one popup is not
        // asked again.
        showPopupOrContinue(adInfo, continued, new ContinueCallback() {
            @Override
            public void onContinueResult(boolean popupContinued) {
                if (launchDeepLink(adInfo.getLandingPageUrl(), null)) {
                    trackEvent(AdEvent.APP_H5_LAUNCH_SUCCESS, adInfo);
                } else {
                    trackEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, CommonActionHandler.this.adInfo,
                            AdErrorInfo.create(-1008, s.d(new byte[]{}, "")));
                }
                notifyDialogCallback(continued || popupContinued);
            }
        });
    }

    /**
     * The callback is read when each result is delivered, so replacing it affects results not yet
     * posted.
     */
    public void setDialogCallback(DialogCallback listener) {
        this.dialogCallback = listener;
    }

    /**
     * Registers at most once and binds the receiver to the first package name. Later calls with
     * another package reuse the existing receiver.
     */
    private void registerMarketReceiver(String packageName) {
        if (this.downloadCallback != null && this.marketReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(s.d(new byte[]{}, ""));
            this.marketReceiver = new MarketDownloadBroadcastReceiver(packageName);
            this.marketReceiver.setDownloadListener(this.downloadCallback);
            this.appContext.registerReceiver(this.marketReceiver, filter);
        }
    }

    /**
     * With no click area, the click is handled with the ad's existing click type, and the dialog
     * callback gets false immediately, even if the debounce rejects the click. A disabled area
     * does nothing. Otherwise the resolved type is stored on the ad before handling. The switch
     * only logs.
     */
    public void onAdClick(T adInfo, ClickAreaType clickArea) {
        if (adInfo == null) {
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""));
            return;
        }
        if (clickArea == null) {
            AdLogger.debug(LOG_TAG, s.d(new byte[]{}, ""));
            handleClickAsync(adInfo);
            notifyDialogCallback(false);
            return;
        }
        ClickEventType clickType = adInfo.typeOf(clickArea);
        if (clickType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
            } else {
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
            }
            return;
        }
        switch (clickType) {
            case CLICK_AUTO_DOWNLOAD:
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                } else {
                    AdLogger.debug(LOG_TAG, s.d(new byte[]{}, "") + clickArea.getDescribe() + s.d(new byte[]{}, ""));
                }
                break;
        }
        adInfo.setClickEventType(clickType);
        handleClickAsync(adInfo);
    }

    /**
     * Undoes everything the handler registered or showed. One try block covers all steps, so an
     * exception in an early step skips the remaining ones and is only logged.
     */
    public void release() {
        try {
            if (this.marketReceiver != null) {
                // The market receiver's own release runs before it is unregistered.
                this.marketReceiver.release();
                this.appContext.unregisterReceiver(this.marketReceiver);
                this.marketReceiver = null;
            }
            if (this.packageReceiver != null) {
                this.appContext.unregisterReceiver(this.packageReceiver);
                this.packageReceiver = null;
            }
            if (this.popupDialog != null) {
                this.popupDialog.dismiss();
                this.popupDialog = null;
            }
            ReceiverManager.getInstance().remove(this.sessionId);
            ResourceCleaner.clean();
        } catch (Exception e) {
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""));
        }
    }

    /**
     * Also called from DownloadStateCallback and PackageChangeReceiver as the download and install
     * state changes.
     */
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * Only URLs matching one of the two prefixes are sent, and only when the checked package is
     * new enough. The intent targets that package explicitly. NEW_TASK is needed because the start
     * comes from the application context. Returns true once startActivity returns, and false when
     * it throws.
     */
    private boolean openDeepLinkIntent(String url) {
        if (!TextUtils.isEmpty(url) && isDeepLinkScheme(url) && isMarketVersionSupported(this.appContext)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage(s.d(new byte[]{}, ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                this.appContext.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""), e);
            }
        }
        return false;
    }

    /**
     * The flag gates tracking only; the launch is attempted either way. Fail code -10005 covers
     * both a null package name and a failed launch.
     */
    private void launchByPackageName(T adInfo, boolean inTb) {
        trackEventIf(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo, null, inTb);
        if (adInfo.getPackageName() != null && AndroidUtils.launchApp(this.appContext, adInfo.getPackageName())) {
            trackEventIf(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo, null, inTb);
        } else {
            trackEventIf(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo,
                    AdErrorInfo.create(-10005, s.d(new byte[]{}, "")), inTb);
        }
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    /**
     * The ad cannot travel in the intent, so it is stored in AdCacheStore under a fresh id, and
     * downloadListener is stored in ReceiverManager under sessionId. WebViewActivity receives both
     * keys as extras. Start failures are tracked with code -1007.
     */
    private void launchWebPage(Context context, T adInfo) {
        if (context == null || adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            String adInfoId = IdGenerator.generate();
            AdCacheStore.put(adInfoId, adInfo);
            ReceiverManager.getInstance().put(this.sessionId, this.downloadListener);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(s.d(new byte[]{}, ""), adInfoId);
            intent.putExtra(s.d(new byte[]{}, ""), this.sessionId);
            // setFlags replaces any existing flags. Here the context is the application context,
            // so NEW_TASK is always required.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            AdLogger.info(LOG_TAG, s.d(new byte[]{}, ""));
        } catch (Exception e) {
            trackEventWithError(AdEvent.APP_H5_LAUNCH_FAIL, this.adInfo,
                    AdErrorInfo.create(-1007, s.d(new byte[]{}, "")));
            AdLogger.error(LOG_TAG, s.d(new byte[]{}, ""), e);
        }
    }

    /**
     * pkgName may be null, as in the landing-page deep link path.
     */
    private boolean launchDeepLink(String deeplink, String pkgName) {
        AdLogger.debug(LOG_TAG, s.d(new byte[]{}, ""), deeplink);
        DeepLinkLauncher launcher = DeepLinkLauncher.getInstance();
        return launcher.launch(this.appContext, deeplink, pkgName);
    }

    /**
     * Expects a non-null URL; openDeepLinkIntent checks emptiness first.
     */
    private boolean isDeepLinkScheme(String url) {
        return url.startsWith(s.d(new byte[]{}, "")) ||
                url.startsWith(s.d(new byte[]{}, ""));
    }

    /**
     * Compares the version code of a fixed package with MIN_MARKET_VERSION.
     */
    public boolean isMarketVersionSupported(Context context) {
        return AndroidUtils.getAppVersionCode(context,
                s.d(new byte[]{}, "")) >= MIN_MARKET_VERSION;
    }

    /**
     * Does nothing while a download is in progress. The task returned by DownloadManager replaces
     * the previous one.
     */
    private void startDownload(T adInfo) {
        if (this.downloadTask != null && this.downloadTask.inProgress) {
            return;
        }
        // 状态 8 且文件仍在时直接安装，否则重新下载
        if (this.downloadTask == null || this.downloadTask.status != 8 || !TrackUtils.isFileExists(this.downloadTask.filePath)) {
            this.downloadTask = DownloadManager.getInstance().download(this.appContext, adInfo, this.downloadCallback);
        } else {
            this.downloadTask.installApk();
        }
    }

    /**
     * Always tracked, with no error info.
     */
    private void trackEvent(AdEvent event, BaseAdInfo adInfo) {
        trackEventWithError(event, adInfo, null);
    }

    private void trackEventWithError(AdEvent event, BaseAdInfo adInfo, AdErrorInfo errorInfo) {
        trackEventIf(event, adInfo, errorInfo, true);
    }

    /**
     * A false flag drops the event entirely. Otherwise a tracker is created on first use when the
     * constructor was given none.
     */
    private void trackEventIf(AdEvent event, BaseAdInfo adInfo, AdErrorInfo errorInfo, boolean enabled) {
        if (!enabled) {
            return;
        }
        if (this.eventTracker == null) {
            this.eventTracker = new ActionEventTracker();
        }
        this.eventTracker.track(event, adInfo, errorInfo);
    }

    /**
     * Always delivered on the UI thread. If no callback is set at run time, the result is dropped.
     */
    private void notifyDialogCallback(final boolean continued) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogCallback != null) {
                    dialogCallback.onDialogResult(continued);
                }
            }
        });
    }

    /**
     * When no popup is needed, the callback runs synchronously on the calling thread with false.
     * The popup is skipped when the ad is null, when the flag is set (callers pass true after an
     * earlier popup was accepted), or when the ad does not ask for it. Otherwise the callback runs
     * only if the user presses continue.
     */
    private void showPopupOrContinue(final T adInfo, boolean inTb, final ContinueCallback callback) {
        if (adInfo == null || inTb || !adInfo.isShowSdkPopup()) {
            if (callback != null) {
                callback.onContinueResult(false);
            }
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPopupDialog(callback);
            }
        });
    }

    /**
     * If there is no valid current activity, or a popup is already showing, the callback is never
     * called. The pending action is then dropped, and no dialog result is delivered.
     */
    private void showPopupDialog(final ContinueCallback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        AdLogger.debug(LOG_TAG, s.d(new byte[]{}, ""));
        if (this.popupDialog == null || !this.popupDialog.isShowing()) {
            // The view event is tracked with the adInfo field, not a parameter.
            trackEvent(AdEvent.CUSTOM_POPUP_WINDOW_VIEW, this.adInfo);
            final MimoTemplateDeepLinkTipsView view = MimoTemplateDeepLinkTipsView.newInstance(activity);
            // An empty listener makes the content view clickable, so taps inside it are consumed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Abandon only dismisses. The callback is not invoked, so no launch or dialog result
            // follows.
            view.setClickAbandonBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                }
            });
            // The continuation is moved back to the executor, so launching and tracking run off
            // the UI thread as on the path without a popup.
            view.setContinueCancelBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        popupDialog = null;
                    }
                    ThreadUtils.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onContinueResult(true);
                            }
                        }
                    });
                }
            });
            // The dialog style is resolved by resource name at run time.
            this.popupDialog = new Dialog(activity,
                    KeyUtils.getStyleId(s.d(new byte[]{}, "")));
            this.popupDialog.setContentView(view);
            adjustDialogWindow(activity, this.popupDialog);
            // Non-cancelable, so only the two buttons can close it.
            this.popupDialog.setCanceledOnTouchOutside(false);
            this.popupDialog.setCancelable(false);
            this.popupDialog.show();
        }
    }

    /**
     * Landscape uses a fixed 349 dp width. Portrait uses the screen width minus 21.8 dp on each
     * side. Example: a 1080 px wide screen at density 3 gives about 1080 − 2 × 65 = 950 px. Height
     * wraps the content.
     */
    private void adjustDialogWindow(Activity activity, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) {
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = AndroidUtils.dp2px(activity, 349.0f);
        } else {
            params.width = (AndroidUtils.getScreenWidth(activity) - AndroidUtils.dp2px(activity, 21.8f)) - AndroidUtils.dp2px(activity, 21.8f);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * continued is true only when the user pressed continue on the popup.
     */
    public interface ContinueCallback {
        void onContinueResult(boolean continued);
    }

    /**
     * Receives, on the UI thread, whether the user went through the popup.
     */
    public interface DialogCallback {
        void onDialogResult(boolean continued);
    }

    /**
     * Forwards download and install events to downloadListener and keeps the downloading flag in
     * step. The flag is set true for started, paused, progress, finished and install start. It is
     * set false for cancel, install success, install failure and download failure.
     */
    public class DownloadStateCallback implements DownloadTaskListener {
        private DownloadStateCallback() {
        }

        /**
         * A JSON clone gets the start time, so the shared adInfo is not modified. With no current
         * ad, null is recorded.
         */
        @Override
        public void onDownloadStarted(DownloadTask task) {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setDownloading(true);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadStarted();
            }
            BaseAdInfo info;
            if (CommonActionHandler.this.adInfo != null) {
                info = CommonActionHandler.this.adInfo.cloneByJson();
            } else {
                info = null;
            }
            if (info != null) {
                info.setDownloadStartTime(System.currentTimeMillis());
            }
            AdReporter.getInstance().record(info);
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setDownloading(true);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadPaused();
            }
        }

        @Override
        public void onDownloadCancel() {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setDownloading(false);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadCancel();
            }
        }

        @Override
        public void onDownloadProgress(DownloadTask task, int progress) {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), progress);
            setDownloading(true);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadProgressUpdated(progress);
            }
        }

        /**
         * Triggers installation directly when the downloaded file exists.
         */
        @Override
        public void onDownloadFinished(DownloadTask task, String filePath) {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), filePath);
            setDownloading(true);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadFinished();
            }
            if (TrackUtils.isFileExists(filePath)) {
                AndroidUtils.installApk(CommonActionHandler.this.appContext, filePath);
            }
        }

        @Override
        public void onInstallStart() {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setDownloading(true);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onInstallStart();
            }
        }

        @Override
        public void onInstallSuccess() {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setDownloading(false);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onInstallSuccess();
            }
        }

        @Override
        public void onInstallFailed(int errorCode) {
            AdLogger.error(s.d(new byte[]{}, ""),
                    s.d(new byte[]{}, "") + errorCode);
            setDownloading(false);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onInstallFailed(errorCode);
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int errorCode) {
            AdLogger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), errorCode);
            setDownloading(false);
            if (CommonActionHandler.this.downloadListener != null) {
                CommonActionHandler.this.downloadListener.onDownloadFailed(errorCode);
            }
        }

        /**
         * Deep-link results are ignored here.
         */
        @Override
        public void onDeepLinkResult(String result) {
        }
    }

    /**
     * Reacts only to broadcasts whose package matches the current ad. Two of the three registered
     * actions clear the flag, unregister this receiver and send the click tracking request. The
     * other action only clears the flag.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        private PackageChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }
            String pkgName = uri.getSchemeSpecificPart();
            // adInfo is non-null here because handleClick sets it before registering this
            // receiver.
            if (!TextUtils.isEmpty(pkgName) && TextUtils.equals(adInfo.getPackageName(), pkgName)) {
                String action = intent.getAction();
                int actionIndex = -1;
                // The hash picks a candidate action and equals confirms it, so an unrelated action
                // with the same hash keeps index -1 and is ignored.
                switch (action.hashCode()) {
                    case -810471698:
                        if (action.equals(s.d(new byte[]{}, ""))) {
                            actionIndex = 0;
                            break;
                        }
                        break;
                    case 525384130:
                        if (action.equals(s.d(new byte[]{}, ""))) {
                            actionIndex = 1;
                            break;
                        }
                        break;
                    case 1544582882:
                        if (action.equals(s.d(new byte[]{}, ""))) {
                            actionIndex = 2;
                            break;
                        }
                        break;
                }
                switch (actionIndex) {
                    case 0:
                    case 2:
                        setDownloading(false);
                        try {
                            // Throws IllegalArgumentException if the receiver was already
                            // unregistered, for example by release(). The field is reset only on
                            // success.
                            CommonActionHandler.this.appContext.unregisterReceiver(CommonActionHandler.this.packageReceiver);
                            CommonActionHandler.this.packageReceiver = null;
                        } catch (IllegalArgumentException e) {
                            AdLogger.error(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), e);
                        }
                        // Sent after unregistering, once per matching broadcast that reaches this
                        // point.
                        CommonActionHandler.this.reportClickTrack();
                        return;
                    case 1:
                        setDownloading(false);
                        return;
                    default:
                        return;
                }
            }
        }
    }

}
