/*
 * Bridge action 4 answers at once with a freshly built DeviceInfo, so its values reflect the
 * moment of each call.
 */
package gmcc.vod.sdk;

public class DeviceInfoHandler extends JsApiHandler {
    // 获取设备基本信息原生能力接口id
    @Override
    public int getId() {
        return 4;
    }

    @Override
    public String getActionName() {
        return "getDeviceInfoForG5";
    }

    @Override
    protected ResultEntity execute(String json) {
        return success(new DeviceInfo());
    }
}
