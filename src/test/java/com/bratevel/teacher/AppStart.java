package com.bratevel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Toast;

import com.bratevel.teacher.modules.http.ApiManager;
import com.evledex.loginmodel.service.AutoLoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import g5platform.G5PlatformServer;
import gmcc.vod.sdk.ApiClient;
import teacherapi.TeacherApiServer;

/**
 * The start of the app here (README, "Start the app"): starts the stand-in servers, sets the
 * setting, launches the launcher activity under Robolectric and prints what is on the screen,
 * then after each step of the system property app.steps (comma separated):
 * click:ID, type:ID=TEXT, code (the code the server sent), code:DIGITS or restart (the launcher again). It plays the phone's
 * part for the SDK's keep-alive service too: each intent the app starts for it is run.
 * Surefire runs it only when it is named: -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private Toast shownToast;
    private ServiceController<AutoLoginService> service;

    @Test
    public void start() throws Exception {
        TeacherApiServer teacher = AppScreen.teacherServer();
        System.out.println("teacher API stand-in: " + teacher.url() + " (" + ApiManager.SETTING + ")");
        G5PlatformServer g5 = G5PlatformServer.forTeachers(teacher.data).start(0);
        System.setProperty(ApiClient.SETTING, g5.url());
        System.out.println("G5 platform stand-in: " + g5.url() + " (" + ApiClient.SETTING + ")");
        AppScreen app = new AppScreen().launch();
        show(app, "launch");
        for (String step : System.getProperty("app.steps", "").split(",")) {
            String[] op = step.trim().split(":", 2);
            if (op[0].equals("click")) {
                app.click(op[1]);
            } else if (op[0].equals("type")) {
                app.type(op[1].split("=", 2)[0], op[1].split("=", 2)[1]);
            } else if (op[0].equals("code")) {
                String code = op.length > 1 ? op[1] : teacher.data.lastSmsCode();
                if (code == null) {
                    System.out.println("(the server sent no SMS code)");
                    continue;
                }
                app.typeCode(code);
            } else if (op[0].equals("restart")) {
                app = new AppScreen().launch();
            } else if (!op[0].isEmpty()) {
                throw new IllegalArgumentException("unknown step " + step);
            } else {
                continue;
            }
            AppScreen.settle();
            if (app.follow()) {
                AppScreen.settle();
            }
            runStartedServices();
            app.back();
            show(app, step.trim());
        }
    }

    private void runStartedServices() throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(AutoLoginService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, 0);
            AppScreen.settle();
        }
    }

    private void show(AppScreen app, String after) {
        System.out.println("== after " + after + ": " + app.activity.getClass().getSimpleName()
                + (app.activity.isFinishing() ? " (finished)" : ""));
        for (String text : app.texts()) {
            System.out.println("   " + text.trim().replaceAll("\\s*\n\\s*", " / "));
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("   [toast] " + AppScreen.toast());
        }
    }
}
