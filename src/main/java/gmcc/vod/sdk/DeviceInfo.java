/*
 * Snapshot of device identity: device id and serial number from the SDK utilities, using the held
 * application context, plus brand, model, a fixed OS name and the API level from Build.
 */
package gmcc.vod.sdk;

import android.os.Build;

public class DeviceInfo {
    public String deviceId;
    public String serialNumber;
    public String brand;
    public String model;
    public String osName;
    public int sdkVersion;

    public DeviceInfo() {
        deviceId = DeviceIdUtils.getDeviceId(AppContextHolder.context);
        serialNumber = SerialNumberUtils.getSerialNumber();
        brand = Build.BRAND;
        model = Build.MODEL;
        osName = "Android";
        sdkVersion = Build.VERSION.SDK_INT;
    }
}
