// Stand-in for the XXPermissions library (com.hjq.permissions.XXPermissions): asks for the platform's runtime permissions
// through the activity's result registry and answers granted and refused ones apart.
package com.hjq.permissions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike the library, which sends special permissions such as all-files access to their settings
 * pages, every name here goes through the platform's runtime request.
 */
public final class XXPermissions {

    private static final AtomicInteger sRequestCount = new AtomicInteger();

    private final Context context;
    private final Set<String> permissions = new LinkedHashSet<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Without an activity to ask in, the missing permissions are answered as refused. */
    public void request(OnPermissionCallback callback) {
        String[] requested = permissions.toArray(new String[0]);
        if (isGranted(context, requested)) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = findActivity(context);
        if (activity == null) {
            answer(null, callback, new ArrayList<>(permissions), requested);
            return;
        }
        List<String> granted = new ArrayList<>();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + sRequestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (Boolean.TRUE.equals(entry.getValue())) {
                            granted.add(entry.getKey());
                        }
                    }
                    answer(activity, callback, granted, requested);
                });
        launcher[0].launch(requested);
    }

    private static void answer(ComponentActivity activity, OnPermissionCallback callback, List<String> granted,
                               String[] requested) {
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : requested) {
            if (!granted.contains(permission)) {
                denied.add(permission);
                never |= activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
