// Stand-in for AgentWeb (com.just.agentweb.PermissionInterceptor): may stop an action that needs these permissions.
package com.just.agentweb;

public interface PermissionInterceptor {
    /** True stops the action. */
    boolean intercept(String url, String[] permissions, String action);
}
