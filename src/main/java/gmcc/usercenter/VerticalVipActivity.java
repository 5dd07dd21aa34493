/*
 * Hosts VerticalVipFragment as the whole content of a plain activity, opened through
 * start(context).
 */
package gmcc.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import gmcc.vod.sdk.VerticalVipFragment;

/**
 * Shows VerticalVipFragment, the VIP subscription page, on its own.
 */
public class VerticalVipActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, VerticalVipActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, VerticalVipFragment.newInstance(true))
                    .commit();
        }
    }
}
