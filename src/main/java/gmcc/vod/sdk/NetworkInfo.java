/*
 * Network type name and connection state read from NetworkUtils at construction time.
 */
package gmcc.vod.sdk;

import com.blankj.utilcode.util.NetworkUtils;

public class NetworkInfo {
    public String networkType = NetworkUtils.getNetworkType().toString();
    public boolean connected = NetworkUtils.isConnected();

    public NetworkInfo() {
    }
}
