/*
 * Turns a jump URI into a UnifyConverEntity and hands it to ElementDataHelper, which performs the
 * navigation. handleUri has no source and simply delegates. handleUriWithSource reads thirteen
 * fixed query parameters, defaults and converts the two numeric ones, and maps the type code to a
 * VodType through parseVodType. The only state is the Context given at construction, which is
 * passed on to each jump.
 */
package gmcc.vod.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import gmcc.home.phm.bean.UnifyConverEntity;
import gmcc.home.phm.manager.VodType;

public class UriJumpHandler {
    private Context context;

    public UriJumpHandler(Context context) {
        this.context = context;
    }

    public void handleUri(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 6225, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        handleUriWithSource(uri, null);
    }

    public void handleUriWithSource(String uri, String source) {
        if (PatchProxy.proxy(new Object[]{uri, source}, this, changeQuickRedirect, false, 6226, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty string ends here without any jump.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        Uri parsedUri = Uri.parse(uri);

        // Names are matched exactly, including case. Any absent parameter comes back as null and
        // is passed on as null, except the two defaulted below.
        String strType = parsedUri.getQueryParameter("type");
        String strContentId = parsedUri.getQueryParameter("contentID");
        String strSitcomNo = parsedUri.getQueryParameter("sitcomNO");
        String strMediaId = parsedUri.getQueryParameter("mediaID");
        String strName = parsedUri.getQueryParameter("name");
        String strGameId = parsedUri.getQueryParameter("gameID");
        String strHtmlUrl = parsedUri.getQueryParameter("htmlUrl");
        String strActionUrl = parsedUri.getQueryParameter("actionUrl");
        String strChannelId = parsedUri.getQueryParameter("channelID");
        String strLiveUrl = parsedUri.getQueryParameter("liveUrl");
        String strLiveId = parsedUri.getQueryParameter("liveID");
        String strIsOrderVideo = parsedUri.getQueryParameter("isOrderVideo");
        String strShowOrderNav = parsedUri.getQueryParameter("showOrderNav");

        // Absent or empty sitcomNO and isOrderVideo become "0" before parsing. For example,
        // "?type=1002" gives sitcomNo 0 and isOrderVideo 0, while adding "&sitcomNO=3" gives
        // sitcomNo 3.
        strSitcomNo = StringUtils2.isNotEmpty(strSitcomNo) ? strSitcomNo : "0";
        strIsOrderVideo = StringUtils2.isNotEmpty(strIsOrderVideo) ? strIsOrderVideo : "0";

        int sitcomNo = NumberParser.toInt(strSitcomNo);
        int isOrderVideo = NumberParser.toInt(strIsOrderVideo);

        // The empty strings and false are fixed values, not read from the URI; showOrderNav is
        // passed on as the raw string.
        UnifyConverEntity item = new UnifyConverEntity(strContentId, parseVodType(strType),
            "", false, strName, "", sitcomNo, strGameId, strHtmlUrl, strActionUrl, strChannelId, strMediaId,
            strLiveUrl, strLiveId, isOrderVideo, strShowOrderNav);
        // The source is null when the call came through handleUri.
        ElementDataHelper.getInstance().handleJump(context, item, true, source, null);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps the type string to a VodType by exact match: "1001" gives TYPE_2D, "1015" gives
     * TYPE_TX_LIVE and "10018" gives TYPE_TX_FREE. Anything else, such as "1016" or " 1001" with a
     * leading space, falls to TYPE_UNKNOWN.
     */
    private static VodType parseVodType(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 6227, new Class[]{String.class}, VodType.class);
        if (proxy.isSupported) {
            return (VodType) proxy.result;
        }
        // Checked first because a switch on a null String throws NullPointerException; empty input
        // also maps to TYPE_UNKNOWN.
        if (TextUtils.isEmpty(type)) {
            return VodType.TYPE_UNKNOWN;
        }
        switch (type) {
            case "1001":
                return VodType.TYPE_2D;
            case "1002":
                return VodType.TYPE_TELEPLAY;
            case "1003":
                return VodType.TYPE_VR;
            case "1004":
                return VodType.TYPE_LIVE_BROADCAST;
            case "1005":
                return VodType.TYPE_VR_LIVE_BROADCAST;
            case "1006":
                return VodType.TYPE_MULTI;
            case "1007":
                return VodType.TYPE_CLOUD_GAME;
            case "1008":
                return VodType.TYPE_H5;
            case "1009":
                return VodType.TYPE_APP;
            case "1010":
                return VodType.TYPE_2D_LIVE;
            case "1011":
                return VodType.TYPE_VR_LIVE;
            case "1012":
                return VodType.TYPE_NOTHING;
            case "1013":
                return VodType.TYPE_ONE_LEVEL;
            case "1014":
                return VodType.TYPE_SECOND_LEVEL;
            case "1015":
                return VodType.TYPE_TX_LIVE;
            case "10018":
                return VodType.TYPE_TX_FREE;
            default:
                return VodType.TYPE_UNKNOWN;
        }
    }

}
