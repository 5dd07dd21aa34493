// Stand-in for the Robust hot-patch library's patch hook (com.meituan.robust.ChangeQuickRedirect); no patch is ever loaded here.
package com.meituan.robust;

/**
 * Declares no methods, unlike Robust's ChangeQuickRedirect, which has isSupport and accessDispatch
 * for patches.
 */
public interface ChangeQuickRedirect {
}
