/*
 * Turns ad lifecycle events into analytics actions and sends them. track schedules a task on a
 * shared executor. The task builds an AdAction, named after the event and optionally scoped to
 * sourceId, and adds request, device, package, version, time and click-coordinate parameters.
 * fillParams then packs ad style, click, error and timing details into one nested JSON object,
 * plus a numeric recall token. For click, view and video start, pause and finish events, the ad's
 * monitor URLs are adjusted and attached before the action reaches the analytics tracker. The add
 * and put helpers omit entries with an empty key, and string entries with an empty value, instead
 * of sending blanks.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns the analytics handle built in its constructor. sourceId is read inside each
 * task, not when track is called, so a value set after track but before the task runs still
 * applies to that event.
 */
public final class AdEventTracker implements TrackerCallback {

    /**
     * Passed as the first argument to the NamedTask that track creates.
     */
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * When null or empty, actions are created from the event name alone. Otherwise it is passed as
     * the first argument to Actions.newAdAction.
     */
    public String sourceId;
    /**
     * Public and read by the task when it runs, so it holds whatever handle is stored in the field
     * at that moment.
     */
    public Analytics analytics;

    /**
     * The update flag is set before the instance is obtained, and the debug flag is then applied
     * to that instance.
     */
    public AdEventTracker() {
        Warmup.warmUp();
        Analytics.setUpdateEnable(false);
        analytics = Analytics.getInstance(AppContext.getContext());
        analytics.setDebugOn(DebugConfig.isDebugEnabled());
    }

    /**
     * Returns at once and does no work on the caller's thread. The device id, package info and
     * timestamp are all read later, inside the task. uri is used twice: as a parameter of its own
     * and when rewriting the monitor URLs.
     */
    @Override
    public void track(AdEvent event, BaseAdInfo adInfo, ViewTimeInfo viewTimeInfo, AdErrorInfo adErrorInfo, final String uri) {
        // The action is built and sent off the calling thread
        ExecutorHolder.taskExecutor.execute(new NamedTask(TAG, mimo_1011.s.s.s.d(new byte[]{}, "")) {
            @Override
            public void runTask() throws Exception {
                // The log text uses event.getName(), while the action name and event code below
                // use event.name(), the enum constant's name.
                String eventStr = mimo_1011.s.s.s.d(new byte[]{}, "") + event.getName();
                AdLogger.log(mimo_1011.s.s.s.d(new byte[]{}, ""), eventStr);
                AdAction action;
                // TextUtils.isEmpty treats null and "" alike, so an unset sourceId selects the
                // one-argument factory.
                if (TextUtils.isEmpty(sourceId)) {
                    action = Actions.newAdAction(event.name());
                } else {
                    action = Actions.newAdAction(sourceId, event.name());
                }
                // addStringParam drops this entry when uri is null or empty, so the key is absent
                // rather than blank.
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), uri);
                String guid = DeviceInfo.getDeviceId(AppContext.getContext());
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), guid);
                String packageName = AppContext.getContext().getPackageName();
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), packageName);
                // addLongParam never filters on the value, so a version code of 0 is still sent.
                long versionCode = AndroidUtils.getVersionCode(AppContext.getContext());
                addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), versionCode);
                String versionName = AndroidUtils.getVersionName(AppContext.getContext());
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), versionName);
                // Wall-clock time of the task run, which can lag the track call if the executor is
                // busy.
                long timestamp = System.currentTimeMillis();
                addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), timestamp);
                // Without viewTimeInfo none of the six click keys are added. With it, all six are
                // added even when zero, because addLongParam ignores the value.
                if (viewTimeInfo != null) {
                    long clickDownTime = viewTimeInfo.clickDownTime;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickDownTime);

                    long clickDownWinX = viewTimeInfo.clickDownX;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickDownWinX);

                    long clickDownWinY = viewTimeInfo.clickDownY;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickDownWinY);

                    long clickUpTime = viewTimeInfo.clickUpTime;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickUpTime);

                    long clickUpWinX = viewTimeInfo.clickUpX;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickUpWinX);

                    long clickUpWinY = viewTimeInfo.clickUpY;
                    addLongParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), clickUpWinY);
                }

                // Sent as a separate parameter, even though the same constant name already names
                // the action.
                String eventCode = event.name();
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), eventCode);

                // getPassBack turns an empty pass-back into null, and addStringParam then skips
                // it.
                String passBack = getPassBack(adInfo);
                addStringParam(action, mimo_1011.s.s.s.d(new byte[]{}, ""), passBack);

                // Runs even when both adInfo and adErrorInfo are null. In that case the JSON
                // object holds at most the enabled flag.
                fillParams(action, adErrorInfo, adInfo);

                // Monitor URLs need an ad. Events other than the five listed leave urls null, so
                // nothing is attached for them.
                if (adInfo != null) {
                    String logTag = "";
                    List<String> urls = null;
                    if (event == AdEvent.CLICK) {
                        logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
                        urls = adInfo.getClickMonitorUrls();
                        // Only click URLs go through resolveUrls. With a null viewTimeInfo the
                        // ad's list comes back unchanged, empty entries included.
                        urls = resolveUrls(viewTimeInfo, urls);
                    } else if (event == AdEvent.VIEW) {
                        logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
                        urls = adInfo.getViewMonitorUrls();
                    } else if (event == AdEvent.VIDEO_START) {
                        logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
                        urls = adInfo.getPlayMonitorUrls();
                    } else if (event == AdEvent.VIDEO_PAUSE) {
                        logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
                        urls = adInfo.getStopMonitorUrls();
                    } else if (event == AdEvent.VIDEO_FINISH) {
                        logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
                        urls = adInfo.getFinishMonitorUrls();
                    }
                    // applyUri is called with false as its third argument. Its result is checked
                    // again below before it is logged and attached.
                    if (urls != null && !urls.isEmpty()) {
                        urls = DeepLinkUtils.applyUri(urls, uri, false);
                    }
                    if (urls != null && !urls.isEmpty()) {
                        // Joins the tag chosen above with the Gson JSON of the final list. For
                        // example, two URLs appear as a JSON array of two strings.
                        String urlInfo = mimo_1011.s.s.s.d(new byte[]{}, "") + logTag
                                + mimo_1011.s.s.s.d(new byte[]{}, "") + GsonHolder.getGson().toJson(urls);
                        AdLogger.debug(mimo_1011.s.s.s.d(new byte[]{}, ""), urlInfo);
                        action.addAdMonitor(urls);
                    }
                }
                // The one place the action leaves this class. It goes to a named tracker using the
                // GUID id type.
                analytics.getTracker(mimo_1011.s.s.s.d(new byte[]{}, ""))
                        .track(mimo_1011.s.s.s.d(new byte[]{}, ""), action, LogEvent.IdType.TYPE_GUID);
            }
        });
    }

    /**
     * Public and accepts any Action. Detail fields collect in one JSONObject, which is added under
     * a single key only if it ends non-empty. The recall token is added on its own as a long. The
     * enabled flag is put before the length check, so it counts toward that check whenever its key
     * is non-empty.
     */
    public void fillParams(Action action, AdErrorInfo adErrorInfo, BaseAdInfo inputAdInfo) {
        JSONObject jsonObject = new JSONObject();
        String recallToken = null;
        if (inputAdInfo != null) {
            String adType = inputAdInfo.getTemplateType();
            putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), adType);
            long adStyle = inputAdInfo.getAdStyle();
            putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), adStyle);
            // Reward ads add two more fields. toastType stays null unless the install guide toast
            // is shown, and putString then omits it.
            if (inputAdInfo.isRewardAd()) {
                String topCardType = inputAdInfo.getTopCardType();
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), topCardType);
                String toastType = inputAdInfo.isShowInstallGuideToast() ? inputAdInfo.getInstallGuideToastTypeReturnValue() : null;
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), toastType);
            }
        }
        if (adErrorInfo != null) {
            ClickInfo clickInfo = adErrorInfo.getClickInfo();
            if (clickInfo != null) {
                String clickX = clickInfo.getClickX();
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), clickX);
                String clickY = clickInfo.getClickY();
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), clickY);
                ClickAreaType clickAreaType = clickInfo.getClickAreaType();
                // Both the click area and the ad are required, because the event type comes from
                // inputAdInfo.typeOf(clickAreaType).
                if (clickAreaType != null && inputAdInfo != null) {
                    String clickAreaTypeId = clickAreaType.getTag();
                    putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), clickAreaTypeId);

                    ClickEventType clickEventType = inputAdInfo.typeOf(clickAreaType);
                    // Encodes the click event type as 0, 1 or 2. Any other type, including null,
                    // adds no entry under this key.
                    if (clickEventType == ClickEventType.DEFAULT) {
                        putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), 0);
                    } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), 1);
                    } else if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), 2);
                    }
                }

                // putPoint skips null points, so any of the three positions may be absent.
                // putPointList skips a null or empty button list.
                ClickPosition clickPos = clickInfo.getClickPosition();
                if (clickPos != null) {
                    AreaPoint downPos = clickPos.downPosition;
                    putPoint(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), downPos);

                    AreaPoint upPos = clickPos.upPosition;
                    putPoint(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), upPos);

                    AreaPoint menuPos = clickPos.menuPosition;
                    putPoint(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), menuPos);

                    List<AreaPoint> buttonPos = clickPos.buttonPositions;
                    putPointList(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), buttonPos);

                    // Both times are added even when zero, since putLong ignores the value.
                    long timestamp = clickPos.timestamp;
                    putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), timestamp);

                    long clickTime = clickPos.clickTime;
                    putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), clickTime);

                    String floatView = clickPos.floatView;
                    putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), floatView);

                    String toast = clickPos.toast;
                    putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), toast);
                }
            }

            ExtraClick extraClick = adErrorInfo.getExtraClick();
            if (extraClick != null) {
                AreaPoint areaPoint = extraClick.point;
                putPoint(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), areaPoint);

                String clickSource = extraClick.clickSource;
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), clickSource);


                String backAppClick = extraClick.backAppClick;
                putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), backAppClick);
            }

            // Parsed with false passed as the default. Only a present, non-empty string adds the
            // key.
            String hasSlide = adErrorInfo.getHasSlide();
            if (!TextUtils.isEmpty(hasSlide)) {
                boolean doHasSlide = ParseUtils.parseBoolean(hasSlide, false);
                putBoolean(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), doHasSlide);
            }

            // Load and start times use 0 as the parse default. An empty string adds no key.
            String loadTime = adErrorInfo.getLoadTime();
            if (!TextUtils.isEmpty(loadTime)) {
                long loadTimeValue = ParseUtils.parseLong(loadTime, 0);
                putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), loadTimeValue);
            }

            String startTime = adErrorInfo.getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                long startTimeValue = ParseUtils.parseLong(startTime, 0);
                putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), startTimeValue);
            }

            String errorCode = adErrorInfo.getErrorCode();
            if (!TextUtils.isEmpty(errorCode)) {
                // Uses -7777 as the parse default, unlike the 0 used for the time fields.
                long errorCodeValue = ParseUtils.parseLong(errorCode, -7777);
                putLong(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), errorCodeValue);
            }

            String errorMsg = adErrorInfo.getErrorMessage();
            // putString skips a null or empty message, so no check is needed here.
            putString(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), errorMsg);

            // The recall token comes only from the error info. Without it, the token stays null
            // and is never added.
            recallToken = adErrorInfo.getRecallToken();
        }

        // Read on every call, whether or not ad or error info is present.
        boolean zeusOpen = AndroidUtils.isEnabled(AppContext.getContext());
        putBoolean(jsonObject, mimo_1011.s.s.s.d(new byte[]{}, ""), zeusOpen);

        if (jsonObject.length() > 0) {
            action.addParam(mimo_1011.s.s.s.d(new byte[]{}, ""), jsonObject);
        }

        if (!TextUtils.isEmpty(recallToken)) {
            // Parsed with 0L as the default and added only when the raw token is non-empty.
            long recallTokenLong = ParseUtils.parseLong(recallToken, 0L);
            action.addParam(mimo_1011.s.s.s.d(new byte[]{}, ""), recallTokenLong);
        }
    }

    // Fills the click data into each non-empty monitor url
    private List<String> resolveUrls(ViewTimeInfo viewTimeInfo, List<String> urls) {
        // Null input returns urls itself, keeping any empty entries. Otherwise a new list is built
        // without them; for example, [a, "", b] yields two resolved URLs.
        if (viewTimeInfo == null || urls == null) {
            return urls;
        }
        List<String> resolvedUrls = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                String urlResolved = DeepLinkUtils.applyViewTimeInfo(AppContext.getContext(), url, viewTimeInfo);
                resolvedUrls.add(urlResolved);
            }
        }
        return resolvedUrls;
    }

    /**
     * Returns null for a missing ad or an empty pass-back, so callers only see a non-empty value
     * or null.
     */
    private String getPassBack(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        String passBack = adInfo.getAdPassBack();
        if (!TextUtils.isEmpty(passBack)) {
            return passBack;
        }
        return null;
    }

    /**
     * A null action, empty key or empty value adds nothing. Callers can pass possibly-missing
     * strings without checking them first.
     */
    private void addStringParam(AdAction action, String key, String value) {
        if (action == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        action.addParam(key, value);
    }

    /**
     * Unlike addStringParam, the value is never checked, so zero and negative numbers are added as
     * given.
     */
    private void addLongParam(AdAction action, String key, long value) {
        if (action == null || TextUtils.isEmpty(key)) {
            return;
        }
        action.addParam(key, value);
    }

    /**
     * Same guards as addStringParam, with a null check on the object in place of the empty check.
     */
    private void addObjectParam(AdAction action, String key, JSONObject value) {
        if (action == null || TextUtils.isEmpty(key) || value == null) {
            return;
        }
        action.addParam(key, value);
    }

    /**
     * JSONException is caught and printed, so one failed put does not stop the rest of fillParams.
     */
    private void putLong(JSONObject jsonObject, String key, long value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty and null values are skipped, which keeps blank strings out of the nested JSON.
     */
    private void putString(JSONObject jsonObject, String key, String value) {
        if (jsonObject == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like putLong, it checks only the key, so false is written, not skipped.
     */
    private void putBoolean(JSONObject jsonObject, String key, boolean value) {
        if (jsonObject == null || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a nested object holding the point's x, y, rawX and rawY. Any Exception is caught
     * here, not only JSONException, and a failure leaves the key unset.
     */
    private void putPoint(JSONObject jsonObject, String key, AreaPoint areaPoint) {
        if (jsonObject == null || TextUtils.isEmpty(key) || areaPoint == null) {
            return;
        }
        try {
            JSONObject pointObj = new JSONObject();
            String pointXKey = mimo_1011.s.s.s.d(new byte[]{}, "");
            pointObj.put(pointXKey, areaPoint.x);
            String pointYKey = mimo_1011.s.s.s.d(new byte[]{}, "");
            pointObj.put(pointYKey, areaPoint.y);
            String rawXKey = mimo_1011.s.s.s.d(new byte[]{}, "");
            pointObj.put(rawXKey, areaPoint.rawX);
            String rawYKey = mimo_1011.s.s.s.d(new byte[]{}, "");
            pointObj.put(rawYKey, areaPoint.rawY);
            jsonObject.put(key, pointObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null entries are skipped, so a list holding only nulls still puts an empty list. The Java
     * list itself is stored as the value, not a JSONArray.
     */
    private void putPointList(JSONObject jsonObject, String key, List<AreaPoint> areaPointList) {
        if (jsonObject == null || TextUtils.isEmpty(key) || areaPointList == null || areaPointList.isEmpty()) {
            return;
        }
        try {
            List<JSONObject> pointJsonList = new ArrayList<>();
            for (AreaPoint areaPoint : areaPointList) {
                if (areaPoint != null) {
                    JSONObject pointObj = new JSONObject();
                    String pointXKey = mimo_1011.s.s.s.d(new byte[]{}, "");
                    pointObj.put(pointXKey, areaPoint.x);
                    String pointYKey = mimo_1011.s.s.s.d(new byte[]{}, "");
                    pointObj.put(pointYKey, areaPoint.y);
                    String rawXKey = mimo_1011.s.s.s.d(new byte[]{}, "");
                    pointObj.put(rawXKey, areaPoint.rawX);
                    String rawYKey = mimo_1011.s.s.s.d(new byte[]{}, "");
                    pointObj.put(rawYKey, areaPoint.rawY);
                    pointJsonList.add(pointObj);
                }
            }
            jsonObject.put(key, pointJsonList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
