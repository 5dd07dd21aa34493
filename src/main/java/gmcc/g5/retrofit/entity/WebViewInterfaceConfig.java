/*
 * Three public strings plus a private funs list. getFuns returns the field itself, not a copy, and
 * gives null when it is absent.
 */
package gmcc.g5.retrofit.entity;

import java.util.ArrayList;

/**
 * H5 接口授权配置：业务编码、活动、页面地址和可调用的接口 id
 */
public class WebViewInterfaceConfig {
    public String businesscode;
    public String activitybusiness;
    public String activityinterlinkage;
    private ArrayList<Integer> funs;

    public ArrayList<Integer> getFuns() {
        return funs;
    }
}
