/*
 * Access rule from bridge configuration listing which handler ids pages matching urlPattern may
 * call.
 */
package gmcc.vod.sdk;

import java.util.ArrayList;

public class AppRule {
    public String name;
    public String remark;
    // urlPattern 以*号结尾时按前缀匹配
    public String urlPattern;
    public ArrayList<Integer> ids;

    public AppRule() {
    }
}
