/*
 * Chooses which pair of base and H5 URLs UrlHelper will hold, then fetches the app configuration
 * and tells GetTemplateConfigCallback whether the tool is opened. detectOutDomain probes the outer
 * host first. If that fails, detectInDomain probes a second host and picks the inner URLs on
 * success or falls back to the outer ones. setLocalDomain skips probing and forces the inner URLs.
 * When the tool is opened, initTemplateConfig sends a report and keeps the first token it returns.
 */
package com.example.paidkyb.util;

import android.text.TextUtils;

import com.example.paidkyb.MyApplication;
import com.example.paidkyb.bean.ReportBean;
import com.example.paidkyb.callback.ObjCallBack;
import com.example.paidkyb.helper.ConfigHelper;
import com.example.paidkyb.helper.UrlHelper;
import com.example.paidkyb.listener.GetTemplateConfigCallback;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取工具的获取配置文件的相关方法
 */

public class GetTemplateConfigUtil {
    /**
     * 请求外部域名判断是否可用
     *
     * @param getTemplateConfigCallback
     */
    public static void detectOutDomain(final GetTemplateConfigCallback getTemplateConfigCallback) {
        // Connect and read each time out after 5000 ms, so an unreachable host lands in onError,
        // and the inner probe, instead of waiting on default timeouts.
        RequestParams requestParams = new RequestParams("http://mapi.outer.example/generate_204");
        requestParams.setConnectTimeout(5000);
        requestParams.setReadTimeout(5000);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //域名可连通
                UrlHelper.getInstance().setBaseUrl("https://mapi.outer.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.outer.example/");
                requestAppConfig(getTemplateConfigCallback);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //域名不可连通
                detectInDomain(getTemplateConfigCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 请求内部域名判断是否可用
     */
    private static void detectInDomain(final GetTemplateConfigCallback getTemplateConfigCallback) {
        RequestParams requestParams = new RequestParams("http://c.51y5.net/generate_204");
        requestParams.setConnectTimeout(5000);
        requestParams.setReadTimeout(5000);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UrlHelper.getInstance().setBaseUrl("https://mapi.inner.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.inner.example/");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // If the second probe also fails, the outer URLs are used anyway, so a base URL is
                // set before the config request.
                UrlHelper.getInstance().setBaseUrl("https://mapi.outer.example/");
                UrlHelper.getInstance().setH5BaseUrl("https://app.outer.example/");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess or onError, so the config request starts
                // once one URL pair above is set; a cancelled probe also ends here with UrlHelper
                // unchanged.
                requestAppConfig(getTemplateConfigCallback);
            }
        });
    }

    /**
     * Posts fixed model, app, channel, version and name fields to the report endpoint; only
     * requestAppConfig calls it, and only when the tool is opened.
     */
    private static void initTemplateConfig() {
        //新增模板配置的统计上报接口调用
        Map<String, Object> paramAddReport = new HashMap<>();
        paramAddReport.put("model_id", "30");
        paramAddReport.put("app_id", 896);
        paramAddReport.put("channel_id", "6");
        paramAddReport.put("version", 111);
        paramAddReport.put("app_name", "捷信超贷");

        Http.post(CallUrls.REPORT, paramAddReport, new ObjCallBack<ReportBean>() {
            @Override
            public void onSuccess(ReportBean model) {
                // A token is stored only while none is saved, so the first report's token is kept
                // and later ones are ignored.
                if (TextUtils.isEmpty(SystemParams.getInstance().getString("uvToken"))) {
                    SystemParams.getInstance().setString("uvToken", model.getToken());
                }
            }
        });
    }

    private static void requestAppConfig(final GetTemplateConfigCallback getTemplateConfigCallback) {
        Map<String, Object> paramRequest = new HashMap<>();
        paramRequest.put("product_id", MyApplication.getAppPackageID());
        paramRequest.put("channel_id", MyApplication.getChannelID());
        paramRequest.put("sign", "asd");
        Http.post(CallUrls.APPCONFIG, paramRequest, new ObjCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> model) {
                // Every returned entry goes into ConfigHelper before the is_open_tool check, so
                // the config is stored even when the tool stays closed.
                for (Map.Entry<String, String> e : model.entrySet()) ConfigHelper.getInstance().putConfig(e.getKey(), e.getValue());
                if (model.containsKey("is_open_tool")) {
                    // The tool opens only on an exact string match; any other value or a missing
                    // key reports false, and the report is sent only after the callback gets true.
                    if (model.get("is_open_tool").equals("1.1.1")) {
                        getTemplateConfigCallback.openToolCallback(true);
                        initTemplateConfig();
                    } else {
                        getTemplateConfigCallback.openToolCallback(false);
                    }
                } else {
                    getTemplateConfigCallback.openToolCallback(false);
                }
            }
        });
    }

    /**
     * 强制域名使用内网
     */

    public static void setLocalDomain(GetTemplateConfigCallback getTemplateConfigCallback) {
        // Sets the inner URLs directly with no probe, then requests the config as the probing path
        // does.
        UrlHelper.getInstance().setBaseUrl("https://mapi.inner.example/");
        UrlHelper.getInstance().setH5BaseUrl("https://app.inner.example/");
        requestAppConfig(getTemplateConfigCallback);
    }
}
