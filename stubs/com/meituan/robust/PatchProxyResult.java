// Stand-in for the Robust hot-patch library's dispatch result (com.meituan.robust.PatchProxyResult).
package com.meituan.robust;

public class PatchProxyResult {

    /** True when a patch ran in place of the method; result is then what it returned. */
    public boolean isSupported;
    public Object result;
}
