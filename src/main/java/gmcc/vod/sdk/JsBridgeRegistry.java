/*
 * Creates the JS bridge handlers for a web view and forwards page lifecycle events to them. A
 * static list fixes which handler classes exist and their registration order; registerHandlers
 * instantiates each by reflection, rejects duplicate ids, injects collaborators and registers it
 * under its action name. Interface rules and rate limits are loaded separately from server config
 * into static fields shared by every instance. setInterceptor has to run before registerHandlers,
 * since the interceptor is read at registration time.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evledex.commonmodel.bean.NewConfigSet;

import com.evledex.loginmodel.service.AutoLoginService;

import gmcc.g5.retrofit.entity.WebViewInterfaceConfig;
import gmcc.webview.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * JS 桥注册
 */
public class JsBridgeRegistry {

    /**
     * 接口配置
     */
    private static ArrayList<AppRule> appRules;
    /**
     * 调用频率配置
     */
    private static RateConfig frequencyConfig;

    /**
     * Launcher handed to each LaunchSchemeHandler; it forwards to SchemeLauncher.launch.
     */
    private static EventSink eventSink = SchemeLauncher::launch;

    /**
     * Login callback handed to each RequestLoginHandler; it delegates to
     * AutoLoginService.startUserLogin.
     */
    private static DataSink dataSink = AutoLoginService::startUserLogin;

    /**
     * 处理器类型列表
     */
    private static ArrayList<Class> handlerClasses = new ArrayList<>();

    static {
        // This order is the registration order; every class added needs an id no other class uses,
        // or registerHandlers throws.
        handlerClasses.add(LoginHandler.class);
        handlerClasses.add(AuthTokenHandler.class);
        handlerClasses.add(ClientInfoHandler.class);
        handlerClasses.add(DeviceInfoHandler.class);
        handlerClasses.add(UserInfoHandler.class);
        handlerClasses.add(LaunchSchemeHandler.class);
        handlerClasses.add(HideShareHandler.class);
        handlerClasses.add(LocationHandler.class);
        handlerClasses.add(RequestLoginHandler.class);
        handlerClasses.add(ApplyTokenHandler.class);
        handlerClasses.add(HWUserInfoHandler.class);
        handlerClasses.add(NetworkInfoHandler.class);
        handlerClasses.add(ForegroundHandler.class);
        handlerClasses.add(VipInfoHandler.class);
        handlerClasses.add(UpdateDialogHandler.class);
    }

    /**
     * 已注册的处理器
     */
    private List<JsApiHandler> handlers = new ArrayList<>();
    /**
     * Given to HideShareHandler during registration, so it stays null there if setInterceptor was
     * not called first.
     */
    private Interceptor interceptor;

    public static ArrayList<AppRule> getInterfaceConfigs() {
        return appRules;
    }

    public static RateConfig getFrequencyConfig() {
        return frequencyConfig;
    }

    /**
     * Replaces any earlier rules wholesale; each server config becomes one AppRule copying its
     * business code, description, URL pattern and function ids.
     */
    public static void loadConfigs(List<WebViewInterfaceConfig> configs) {
        appRules = new ArrayList<>();
        for (WebViewInterfaceConfig config : configs) {
            AppRule appRule = new AppRule();
            appRule.name = config.businesscode;
            appRule.remark = config.activitybusiness;
            appRule.urlPattern = config.activityinterlinkage;
            appRule.ids = config.getFuns();
            appRules.add(appRule);
        }
    }

    public static void loadFrequencyConfig() {
        // An absent or empty value returns early and keeps the previous frequencyConfig; a parse
        // failure is printed and also keeps it.
        String rateConfig = NewConfigSet.getConfigValue("H5_INVOKE_INTERFACE_FREQUENCY_2");
        if (TextUtils.isEmpty(rateConfig)) {
            return;
        }
        try {
            frequencyConfig = new Gson().fromJson(rateConfig, RateConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册JS桥处理器
     *
     * @param webView 注册处理器的目标web view
     */
    public JsBridgeRegistry registerHandlers(BridgeWebView webView) {
        // 用于方法id查重
        ArrayList<Integer> usedIds = new ArrayList<>();
        for (Class<?> handlerCls : handlerClasses) {
            JsApiHandler handler = null;
            try {
                // Each handler has a public no-arg constructor; the web view is set afterwards.
                handler = (JsApiHandler) handlerCls.getConstructor().newInstance();
                handler.webView = webView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ids are checked within this call only; a repeated id throws, and handlers registered
            // before it stay in the list and on the web view.
            if (usedIds.contains(handler.getId())) {
                throw new IllegalArgumentException("方法id重复");
            }
            usedIds.add(handler.getId());
            handlers.add(handler);
            // Collaborators are attached before the handler is registered with the page.
            attachDependencies(handler);
            webView.registerHandler(handler.getActionName(), handler);
        }
        return this;
    }

    /**
     * With no registered handlers this and the other forwarding methods do nothing.
     */
    public void onPageResume() {
        for (JsApiHandler handler : handlers) {
            handler.enable();
        }
    }

    public void onPagePause() {
        for (JsApiHandler handler : handlers) {
            handler.disable();
        }
    }

    public void onPageDestroy() {
        for (JsApiHandler handler : handlers) {
            handler.onDestroy();
        }
    }

    /**
     * Tells every handler about each URL load and whether the web view overrode it.
     */
    public void onUrlLoading(boolean overridden, String url) {
        for (JsApiHandler handler : handlers) {
            handler.onStateChanged(overridden, url);
        }
    }

    public void onPageStarted(String url) {
        for (JsApiHandler handler : handlers) {
            handler.onUrlChanged(url);
        }
    }

    public void onPageFinished(String url) {
        for (JsApiHandler handler : handlers) {
            handler.onPageFinished(url);
        }
    }

    /**
     * 注入依赖
     */
    private void attachDependencies(JsApiHandler handler) {
        // Only these three handler types receive a collaborator; the rest are left as constructed.
        if (handler instanceof HideShareHandler) {
            ((HideShareHandler) handler).setShareButton(interceptor);
        } else if (handler instanceof LaunchSchemeHandler) {
            ((LaunchSchemeHandler) handler).setLauncher(eventSink);
        } else if (handler instanceof RequestLoginHandler) {
            ((RequestLoginHandler) handler).setLoginCallback(dataSink);
        }
    }

    public JsBridgeRegistry setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }
}
