/*
 * Drives the whole app by hand and prints what each screen shows. The teacher server starts first
 * and the G5 server is built over its data (teacher.data), so both answer for the same teachers;
 * both URLs go into system properties before launch. Each step advances the main looper, acts,
 * settles, runs the service intents the app started, and follows started activities or back moves
 * until nothing changes. The three fields carry state across steps: the toast and permission
 * request already printed, and the one AutoLoginService instance. A finishing activity ends the
 * run, and an unknown step name throws.
 */
package com.bratevel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bratevel.teacher.modules.http.ApiManager;
import com.evledex.loginmodel.service.AutoLoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;

import g5platform.G5PlatformServer;
import gmcc.vod.sdk.ApiClient;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import teacherapi.TeacherApiServer;

/**
 * The start of the app here (README, "Start the app"): starts the stand-in servers, sets the
 * setting, launches the launcher activity under Robolectric and prints what is on the screen,
 * then after each step of the system property app.steps (comma separated):
 * click:ID, type:ID=TEXT, code (the code the server sent), code:DIGITS, allow (the permissions asked last are
 * granted) or restart (the launcher again); each step takes a second of the app's clock, as a person's tap would.
 * It plays the phone's part for the SDK's keep-alive service too (each intent the app starts for it is run), and
 * for its gallery (fillGallery).
 * Surefire runs it only when it is named: -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The setting that names the folder of the phone's pictures. */
    private static final String PICTURES = "app.pictures";
    /**
     * The toast printed last. show compares it by identity with ShadowToast's latest, so each
     * toast is printed once even when its text repeats.
     */
    private Toast shownToast;
    /**
     * The permission request printed last. getLastRequestedPermission keeps returning the same
     * object until a new request comes, so an identity check stops it from being printed again
     * after every later step.
     */
    private ShadowActivity.PermissionsRequest shownRequest;
    /**
     * Built from the first service intent the app starts and reused for every later one, so the
     * service keeps its state across steps as a running service on a phone does.
     */
    private ServiceController<AutoLoginService> service;

    @Test
    public void start() throws Exception {
        TeacherApiServer teacher = AppScreen.teacherServer();
        System.out.println("teacher API stand-in: " + teacher.url() + " (" + ApiManager.SETTING + ")");
        G5PlatformServer g5 = G5PlatformServer.forTeachers(teacher.data).start(0);
        // Set before launch, so the app's first G5 calls already go to this server through the
        // property ApiClient.SETTING names.
        System.setProperty(ApiClient.SETTING, g5.url());
        System.out.println("G5 platform stand-in: " + g5.url() + " (" + ApiClient.SETTING + ")");
        // Runs before launch, so the media store already holds the photos when the app starts.
        fillGallery();
        // RxJava's io scheduler is replaced by one over AppScreen.SDK_REQUESTS, so the SDK's
        // background requests run there instead of on RxJava's own io threads.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(AppScreen.SDK_REQUESTS));
        AppScreen app = new AppScreen().launch();
        show(app, "launch");
        // When app.steps is unset, the split gives one empty step, which the last else skips;
        // blank items between commas are skipped the same way. For example "click:next_step,code"
        // yields op ["click", "next_step"] and then ["code"].
        for (String step : System.getProperty("app.steps", "").split(",")) {
            String[] op = step.trim().split(":", 2);
            // Every step, even a skipped one, first moves the main looper's clock one second and
            // runs the tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (op[0].equals("click")) {
                app.click(op[1]);
            } else if (op[0].equals("type")) {
                // The text is split at the first '=' only, so "type:login_phone=a=b" types "a=b"
                // into login_phone.
                app.type(op[1].split("=", 2)[0], op[1].split("=", 2)[1]);
            } else if (op[0].equals("code")) {
                // Plain "code" takes the last SMS code the teacher server recorded. When there is
                // none, the step prints a note and skips the settling and printing below.
                String code = op.length > 1 ? op[1] : teacher.data.lastSmsCode();
                if (code == null) {
                    System.out.println("(the server sent no SMS code)");
                    continue;
                }
                app.typeCode(code);
            } else if (op[0].equals("allow")) {
                // The permissions are granted on the application shadow first, so checks made
                // while the result is handled already see them. The new int array is all zeros,
                // which is PERMISSION_GRANTED for each permission.
                ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
                if (asked == null) {
                    System.out.println("(the app asked for no permission)");
                    continue;
                }
                shadowOf(app.activity.getApplication()).grantPermissions(asked.requestedPermissions);
                app.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
            } else if (op[0].equals("back")) {
                // The back key goes to the screen's showing dialog first, as on a phone.
                Dialog dialog = app.activityDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    app.activity.onBackPressed();
                }
                AppScreen.idle();
            } else if (op[0].equals("restart")) {
                // A fresh AppScreen launches the launcher again; later steps act on this new one,
                // and the old activity is left as it is.
                app = new AppScreen().launch();
            } else if (!op[0].isEmpty()) {
                throw new IllegalArgumentException("unknown step " + step);
            } else {
                continue;
            }
            // Acting steps end here. The loop keeps following a started activity or going back
            // while either reports a move, settling and running services after each one, so
            // chained screens are reached before anything is printed.
            AppScreen.settle();
            runStartedServices();
            while (app.follow() || app.back()) {
                AppScreen.settle();
                runStartedServices();
            }
            // Nothing is left to print or act on once the activity finishes, so the run ends here.
            if (app.activity.isFinishing()) {
                System.out.println("== after " + step.trim() + ": the app is closed");
                return;
            }
            show(app, step.trim());
        }
    }

    /**
     * The phone's gallery: the pictures of the folder that the setting app.pictures names (default
     * src/test/resources/gallery) go into the host's media store, as photos that the phone holds.
     */
    private static void fillGallery() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // listFiles gives null for a missing folder or a path that is not a directory, and that is
        // treated as an empty gallery.
        File[] files = new File(System.getProperty(PICTURES, "src/test/resources/gallery")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null || !type.startsWith("image/")) {
                continue;
            }
            BitmapFactory.Options size = new BitmapFactory.Options();
            // Only the image's bounds are decoded, which fills outWidth and outHeight for the row
            // without building a bitmap.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), size);
            ContentValues picture = new ContentValues();
            picture.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            picture.put(MediaStore.MediaColumns.MIME_TYPE, type);
            picture.put(MediaStore.MediaColumns.SIZE, file.length());
            picture.put(MediaStore.MediaColumns.WIDTH, size.outWidth);
            picture.put(MediaStore.MediaColumns.HEIGHT, size.outHeight);
            // The row is inserted first to get its Uri; then the file's bytes are written through
            // that Uri.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
            // the phone's media store types a picture by its MIME type; Robolectric's leaves it to its caller
            ContentValues image = new ContentValues();
            image.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            resolver.update(uri, image, null, null);
        }
    }

    /**
     * Takes every service intent the application has started, in order, and delivers each one to
     * the shared AutoLoginService as a start command with flags 0 and startId 0. Settling after
     * each lets the work it posts finish, and intents started meanwhile are picked up by the same
     * loop.
     */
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

    private void show(AppScreen app, String after) throws InterruptedException {
        // Waits until the pictures have loaded, so the printed texts are complete.
        AppScreen.waitFor(() -> !app.picturesLoading());
        System.out.println("== after " + after + ": " + app.activity.getClass().getSimpleName());
        for (String text : app.texts()) {
            // Each text goes on one line: a line break with the spaces around it becomes " / ", so
            // "Hi\n  there" prints as "Hi / there".
            System.out.println("   " + text.trim().replaceAll("\\s*\n\\s*", " / "));
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(app.activity).getLastRequestedPermission();
        if (asked != null && asked != shownRequest) {
            shownRequest = asked;
            System.out.println("   [permission asked] " + String.join(", ", asked.requestedPermissions));
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("   [toast] " + AppScreen.toast());
        }
    }
}
