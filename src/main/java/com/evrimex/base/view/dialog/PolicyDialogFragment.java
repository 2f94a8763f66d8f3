/*
 * Shows the privacy page from the SDK config inside a centred dialog that holds a WebView, keeping
 * one shared instance in a static field until the fragment is destroyed. showPolicyWithWebView
 * stores the URL as fragment arguments. When shown, the fragment inflates the layout, configures
 * the WebView and loads that URL, then sizes its window in onStart and again on each configuration
 * change. Links open inside the same WebView. An SSL error raises a ZyCommonDialog that either
 * closes everything or reloads the page. dismiss tears the WebView down, and onDestroy clears the
 * shared instance so the next call builds a fresh fragment.
 */
package com.evrimex.base.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrimex.base.data.SdkConfig;
import com.evrimex.base.interf.SingleClickListener;
import com.evrimex.base.util.common.AppUtil;
import com.evrimex.base.util.common.StringUtil;
import com.evrimex.base.util.common.ZyLog;
import com.evrimex.base.util.ui.DisplayMetricsTool;
import com.evrimex.base.util.ui.ResIdHelper;

/**
 * Description：使用内置WebView加载privacy的dialog
 */
public class PolicyDialogFragment extends DialogFragment {
    /**
     * Shared instance handed out by getInstance; it is reset to null in onDestroy.
     */
    private static PolicyDialogFragment policyDialogFragment;
    /**
     * Host activity captured in onAttach(Activity); used for inflation, window sizing and the SSL
     * prompt.
     */
    private Context context;

    public static void showPolicyWithWebView(Activity activity) {
        PolicyDialogFragment dialog = getInstance();
        dialog.setURL(SdkConfig.get().properties().getPrivacyUrl());
        // On a fresh instance an empty URL leaves the arguments null, so nothing is shown.
        if (dialog.getArguments() == null) return;
        // If the fragment is already added, only its existing dialog window is shown again instead
        // of adding the fragment a second time.
        if (!dialog.isAdded()) dialog.show(activity.getFragmentManager(), "policy");
        else dialog.getDialog().show();
    }

    public static PolicyDialogFragment getInstance() {
        if (policyDialogFragment == null) {
            policyDialogFragment = new PolicyDialogFragment();
        }
        return policyDialogFragment;
    }

    /**
     * An empty URL is logged and ignored, so any earlier arguments stay in place.
     */
    public void setURL(String url) {
        if(StringUtil.isEmpty(url)) {
            ZyLog.showError("launch webView error,url is empty");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_URL, url);
        setArguments(bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * super here passes the host on to onAttach(Activity) when it is an Activity, which is where
     * context is set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags change the host activity's own window, making it fullscreen and keeping the
        // soft keyboard hidden, not just this dialog's window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        int style = ResIdHelper.get().getStyleId("dialog_zy_common_style");
        setStyle(DialogFragment.STYLE_NO_TITLE, style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The DialogFragment default returns null, so in practice the WebView layout is always
        // inflated here.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root == null) {
            root = LayoutInflater.from(context).inflate(ResIdHelper.get().getLayoutId("zy_act_webview"), container, false);
            initView(root);
        }
        return root;
    }

    private WebView mWebView;
    private static final String TARGET_URL = "target_url";

    private void initView(View root) {
        // Arguments are non-null here because showPolicyWithWebView returns before show when they
        // are missing.
        String url = getArguments().getString(TARGET_URL, null);
        mWebView = root.findViewById(ResIdHelper.get().getId("zy_wb"));
        View closeView = root.findViewById(ResIdHelper.get().getId("zy_wb_cls"));
        closeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Calls the overridden dismiss below, so the WebView is destroyed as well.
                dismiss();
            }
        });
        configWV();
        mWebView.loadUrl(url);
    }

    private void configWV() {
        WebSettings webSetting = mWebView.getSettings();
        // 设置是否支持缩放
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //缩放百分比，WebView默认为100，支持整数类型
        webSetting.setTextZoom(100);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // Pages loaded over HTTPS may not pull in HTTP sub-resources.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WClient());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only from this point, so sizing cannot happen earlier, in
        // onCreate.
        setWindowSizeAndPosition();
    }

    /**
     * Portrait uses 90% of screen width and 70% of height, and landscape uses 80% and 90%. For
     * example, a 1080x1920 portrait screen gives a 972x1344 window.
     */
    public void setWindowSizeAndPosition() {
        Window window = getDialog().getWindow();
        if (window == null) {
            ZyLog.showError("PolicyDialogFragment#setWindowSizeAndPosition window is null. ");
            return;
        }
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        if (AppUtil.isVertical(context)) {
            params.width = (int) (DisplayMetricsTool.sWidth(context) * 0.9);
            params.height = (int) (DisplayMetricsTool.sHeight(context) * 0.7);
        } else {
            params.width = (int) (DisplayMetricsTool.sWidth(context) * 0.8);
            params.height = (int) (DisplayMetricsTool.sHeight(context) * 0.9);
        }

        window.setAttributes(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the size after rotation, because portrait and landscape use different ratios.
        setWindowSizeAndPosition();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The WebView is released after the dialog is removed. A later show inflates a new one
        // through onCreateView.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared reference so getInstance builds a new fragment next time.
        policyDialogFragment = null;
    }

    // 在当前WebView内打开链接，SSL错误时询问用户
    class WClient extends WebViewClient {
        /**
         * This overload exists only from API 24, hence the lint suppression.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation, including link taps, is reloaded into this same view, and
            // returning true stops the default handling.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            showTip(sslErrorHandler);
        }

        private void showTip(final SslErrorHandler sslErrorHandler) {
            ZyCommonDialog.Builder builder = new ZyCommonDialog.Builder(context);
            builder.setText("网络异常，请重试")
                    .setCancelButton("取消", new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Cancelling the handler abandons the failed load. The dismiss call
                            // then closes the policy fragment itself, while the prompt closes
                            // through its own default closeDialog.
                            sslErrorHandler.cancel();
                            dismiss();
                        }
                    }).
                    setOkButton("重试", new SingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Retry also cancels the pending request first, then reloads the page,
                            // which can raise the prompt again if the error persists.
                            sslErrorHandler.cancel();
                            if (mWebView != null) {
                                mWebView.reload();
                            }
                        }
                    });
            ZyCommonDialog commonDialog = builder.create();
            commonDialog.show();
        }
    }
}
