// Stand-in for the Robust hot-patch library's dispatcher (com.meituan.robust.PatchProxy): with no patch loaded, every call
// answers "not supported", so the instrumented method runs its own code.
package com.meituan.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        // Ignores every argument and always reports isSupported false, unlike Robust, which asks
        // the redirect and runs a matching patch.
        return new PatchProxyResult();
    }
}
