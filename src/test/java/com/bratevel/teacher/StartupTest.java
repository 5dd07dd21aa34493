/*
 * Checks the first run of the app under Robolectric: the startup screen opens with the
 * service-agreement summary, and refusing the agreement finishes the activity without leaving a
 * dialog open.
 */
package com.bratevel.teacher;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bratevel.teacher.activity.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void firstRunAsksForTheAgreementAndRefusingCloses() throws Exception {
        // launch() returns the same AppScreen, so app.activity is the first screen the app shows.
        AppScreen app = new AppScreen().launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MApplication);
        assertTrue(app.activity instanceof StartupActivity);
        TextView summary = app.view("summary_agreement");
        assertTrue(summary.getText().toString().contains("《服务协议》"));

        // no_button refuses the agreement, so the activity closes instead of going on to login.
        app.click("no_button");
        assertTrue(app.activity.isFinishing());
        assertNull(AppScreen.dialog());
    }
}
