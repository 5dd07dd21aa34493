/*
 * Turns PHM page elements into display text and jumps. The title, description and corner badge
 * getters read the first element data or the extra data, and return empty or null when parts are
 * missing. handleJump routes a unified item by its vodType. handleClick passes the first data's
 * action URL to UriJumpHandler. Every entry point returns quietly on null input, except
 * createClickEvent.
 */
package gmcc.vod.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evledex.webview.activity.WebViewActivity;

import java.util.ArrayList;

import gmcc.g5.retrofit.entity.PHMEntity;
import gmcc.home.phm.bean.UnifyConverEntity;

/**
 * PHM 元素的展示数据（标题、描述、角标）和点击跳转
 */
public class ElementDataHelper {
    /**
     * Eager singleton. setElements is its only mutable state.
     */
    private static final ElementDataHelper INSTANCE = new ElementDataHelper();

    private ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean> elements;

    public static ElementDataHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 按内容类型跳转：H5 和栏目页打开内置浏览器，应用拉起 actionUrl，云游戏打开游戏；
     * 本 SDK 不带播放器，视频和直播类内容只提示。
     */
    public void handleJump(Context context, UnifyConverEntity item, boolean newTask, String source, Bundle extras) {
        // Null input, or an item without a type, does nothing: no toast and no log.
        if (context == null || item == null || item.vodType == null) {
            return;
        }
        LogUtils.log("[ElementDataHelper]: jump " + item.vodType + " source=" + source);
        // Types not listed below, such as video or live, fall into the default branch and only
        // show a toast.
        switch (item.vodType) {
            case TYPE_H5:
            case TYPE_ONE_LEVEL:
            case TYPE_SECOND_LEVEL: {
                // htmlUrl is preferred and actionUrl is the fallback. When both are empty the tap
                // does nothing.
                String url = TextUtils.isEmpty(item.htmlUrl) ? item.actionUrl : item.htmlUrl;
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.start(context, item.name, url);
                }
                break;
            }
            case TYPE_APP:
                openApp(context, item.actionUrl, newTask, extras);
                break;
            case TYPE_CLOUD_GAME:
                openGame(context, item.gameId);
                break;
            // These types are deliberately inert. The user sees no message.
            case TYPE_NOTHING:
            case TYPE_UNKNOWN:
                break;
            default:
                Toast.makeText(context, "暂不支持播放该内容", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void openApp(Context context, String actionUrl, boolean newTask, Bundle extras) {
        if (TextUtils.isEmpty(actionUrl)) {
            return;
        }
        try {
            // actionUrl is parsed as an intent: URI. A malformed URI, or no activity to receive
            // it, throws and ends in the catch below.
            Intent intent = Intent.parseUri(actionUrl, Intent.URI_INTENT_SCHEME);
            if (extras != null) {
                // Caller extras are added after parsing, so they overwrite any extras with the
                // same keys encoded in the URI.
                intent.putExtras(extras);
            }
            // A non-Activity context cannot start an activity without a new task, so the flag is
            // forced there even when newTask is false.
            if (newTask || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Every failure, including a parse error, shows the same "app not installed" message.
            Toast.makeText(context, "未安装对应应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 云游戏平台不在本工程内：只提示
     */
    public void openGame(Context context, String gameId) {
        LogUtils.log("[ElementDataHelper]: openGame " + gameId);
        if (context != null) {
            Toast.makeText(context, "云游戏暂不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击元素：元素动作的 actionURL 是跳转链接，交给 UriJumpHandler 解析
     */
    public void handleClick(Fragment fragment, PHMEntity.NavsBean.PageListBean.ElementsBean element, String reportUrl, String pageName) {
        LogUtils.log("[ElementDataHelper]: click " + reportUrl);
        // Each link in this chain must exist. Only the first element data and its action are ever
        // used.
        if (fragment == null || fragment.getContext() == null || element == null
                || element.elementDatas == null || element.elementDatas.isEmpty()
                || element.elementDatas.get(0).elementAction == null) {
            return;
        }
        // A new handler is built per click from the fragment's context. pageName goes along as the
        // source.
        new UriJumpHandler(fragment.getContext()).handleUriWithSource(element.elementDatas.get(0).elementAction.actionURL, pageName);
    }

    /**
     * 点击上报数据：元素 id、标题、位置和类型
     */
    public GameClickEvent createClickEvent(int position, PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // The title goes through String.valueOf and the position becomes a string. A null element
        // throws here, unlike the other methods.
        return new GameClickEvent(element.id, String.valueOf(getTitle(element)), String.valueOf(position), element.type);
    }

    public void setElements(ArrayList<PHMEntity.NavsBean.PageListBean.ElementsBean> elements) {
        this.elements = elements;
    }

    /**
     * Title order: the first data's non-empty name, then extraData.elementTitle, otherwise an
     * empty string.
     */
    public CharSequence getTitle(PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        if (element == null) {
            return "";
        }
        if (element.elementDatas != null && !element.elementDatas.isEmpty()) {
            String name = element.elementDatas.get(0).getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return element.extraData == null || element.extraData.elementTitle == null ? "" : element.extraData.elementTitle;
    }

    /**
     * 名称列表的第二项是描述
     */
    public CharSequence getDescription(PHMEntity.NavsBean.PageListBean.ElementsBean.ElementDatasBean data) {
        // The description is the second name entry. A list of one name, or a null value in the
        // second slot, gives an empty string.
        if (data == null || data.name == null || data.name.size() < 2 || data.name.get(1).value == null) {
            return "";
        }
        return data.name.get(1).value;
    }

    public String getCornerType(PHMEntity.NavsBean.PageListBean.ElementsBean element) {
        // Returns null, not an empty string, when there is no element or no extra data.
        return element == null || element.extraData == null ? null : element.extraData.SuperScript;
    }
}
