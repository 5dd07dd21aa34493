/*
 * Bridge action 5 returns the location cached in the app's preferences, read with a placeholder
 * default.
 */
package gmcc.vod.sdk;

import android.text.TextUtils;

public class LocationHandler extends JsApiHandler {
    // 获取定位信息原生能力接口id
    @Override
    public int getId() {
        return 5;
    }

    @Override
    public String getActionName() {
        return "getLocationInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        String location = AppConfig.getPrefs().getLocation("未知");
        // An empty value and the placeholder default both count as no location and give error
        // 3001.
        if (!TextUtils.isEmpty(location) && !location.equals("未知")) {
            return success(new LocationInfo(location));
        } else {
            return error(ErrorCode.LOCATION_FAILED_CODE, ErrorCode.LOCATION_FAILED_MESSAGE);
        }
    }
}
