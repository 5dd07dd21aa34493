/*
 * Drives the app under Robolectric the way a person would. It launches the activity the manifest
 * marks as launcher and follows the activity starts the app asks for. When the current activity
 * finishes it returns to earlier ones, and it reads or clicks whatever is visible. Open activities
 * are kept as a stack of controllers, with the top one in activity. Activities started for a
 * result are mapped to the activity that receives their result. Static helpers wait for background
 * work, so a test usually launches, acts, settles and then reads the texts or the latest toast.
 */
package com.bratevel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bratevel.teacher.modules.http.ApiManager;
import com.bumptech.glide.request.Request;
import com.luck.picture.lib.thread.PictureThreadUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import teacherapi.TeacherApiServer;
import teacherapi.TeacherData;

/**
 * The app as a person meets it under Robolectric: the stand-in servers, the launcher activity as
 * the manifest names it, the activities it starts, and what is on the screen. Used by the tests
 * and by the start driver AppStart.
 */
public class AppScreen {
    /**
     * The top activity, used by every view lookup and click; start and back replace it.
     */
    public Activity activity;
    /**
     * Controllers of the open activities in start order, with the last one on top; back removes
     * finished ones from the end.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /**
     * Maps each activity started for a result to the activity that started it, which receives that
     * result in back.
     */
    private final Map<Activity, Activity> callers = new HashMap<>();

    /** Starts the stand-in teacher server with a fresh data set and points the app's setting at it. */
    public static TeacherApiServer teacherServer() throws Exception {
        // Port 0 lets the system choose a free port, so runs never clash. The URL goes into the
        // system property named by ApiManager.SETTING, so this must run before the app reads that
        // property.
        TeacherApiServer server = new TeacherApiServer(new TeacherData()).start(0);
        System.setProperty(ApiManager.SETTING, server.url());
        return server;
    }

    /** Starts the launcher activity that the manifest declares. */
    public AppScreen launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving within the app's own package matches only its own launcher activity; if the
        // manifest declares none, info is null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        return start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    private AppScreen start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Pauses the previous top activity only while it is still running, as the system does when
        // another activity comes in front; a finishing activity is left alone.
        if (!opened.isEmpty() && !activity.isFinishing()) {
            opened.get(opened.size() - 1).pause();
        }
        // setup takes the activity through create, start, resume and visible, so it is fully on
        // screen before idle runs the work it has queued.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
        activity = started.get();
        opened.add(started);
        idle();
        return this;
    }

    /** Runs the main thread's due work. */
    public static void idle() {
        // Robolectric's paused main looper runs posted messages only when asked to; this runs
        // every message that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background requests finish until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give the 10 seconds. The condition is checked after each
        // idle, so main-thread work queued by finished requests is counted. A timeout returns
        // false rather than throwing, and the caller decides what to do.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The SDK's requests (RxJava's io scheduler) run here where the start hands them over (AppStart). */
    static final ThreadPoolExecutor SDK_REQUESTS = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    /**
     * Waits until the app's request pool, the picture selector's loading pool and the SDK's request pool have nothing
     * left to run, then runs the main thread's work.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = MApplication.getThreadPoolExecutor();
        ThreadPoolExecutor pictures = (ThreadPoolExecutor) PictureThreadUtils.getIoPool();
        // A pool is idle when every task it has received has completed. These counts are
        // approximate, which is why the check below runs twice.
        BooleanSupplier done = () -> pool.getTaskCount() == pool.getCompletedTaskCount()
                && pictures.getTaskCount() == pictures.getCompletedTaskCount()
                && SDK_REQUESTS.getTaskCount() == SDK_REQUESTS.getCompletedTaskCount();
        // Checking twice around a 20 ms pause catches work that a finishing task hands to another
        // pool just as the first check passes.
        waitFor(() -> done.getAsBoolean() && sleep() && done.getAsBoolean());
        idle();
    }

    private static boolean sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so the next sleep in waitFor throws and ends the wait.
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** Takes the next activity start that the app asked for, or null. */
    public Intent started() {
        // Each call removes the intent it returns, so a start can be taken only once, and follow
        // draws from the same list.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the app to start an activity, and takes it. */
    public Intent waitStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took, because the condition itself removes
        // it from the list; on timeout the result is null.
        waitFor(() -> (next[0] = started()) != null);
        return next[0];
    }

    /** Goes on to the activity that the current one started, if it is declared in the manifest. */
    public boolean follow() throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Implicit intents, such as those meant for other apps, and components missing from the
        // manifest are not followed.
        if (next == null || next.getComponent() == null
                || RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0) == null) {
            return false;
        }
        Activity caller = activity;
        // The for-result record is read while the caller is still the top activity, before start
        // replaces activity.
        ShadowActivity.IntentForResult forResult = takeStart(caller, next);
        start(next);
        // A request code of -1 means a plain start whose result nobody waits for, so only codes of
        // zero or more are tracked.
        if (forResult != null && forResult.requestCode >= 0) {
            callers.put(activity, caller);
        }
        return true;
    }

    /** The start that the activity asked for with this intent, with its request code (-1: no result wanted). */
    private static ShadowActivity.IntentForResult takeStart(Activity caller, Intent intent) {
        // Starts for a result are kept in a separate list, so records are skipped until one
        // matches this intent by action, data, type, component and categories; extras are not
        // compared.
        ShadowActivity.IntentForResult start = shadowOf(caller).getNextStartedActivityForResult();
        while (start != null && !start.intent.filterEquals(intent)) {
            start = shadowOf(caller).getNextStartedActivityForResult();
        }
        return start;
    }

    /**
     * When the current activity has finished, goes back to the last one still open and resumes it; an activity
     * started for a result hands its result to the one that started it first. False when none is left to go back to.
     */
    public boolean back() {
        // Nothing happens while the top activity is still alive or is the only one, so the last
        // activity is never removed.
        if (!activity.isFinishing() || opened.size() == 1) {
            return false;
        }
        // Several finished activities can be stacked on top, for example one that finished itself
        // after starting a result screen. All of them are removed until a live activity or the
        // bottom is reached.
        while (activity.isFinishing() && opened.size() > 1) {
            Activity finished = opened.remove(opened.size() - 1).get();
            Activity caller = callers.remove(finished);
            if (caller != null) {
                // Passes the finished activity's result code and data to its caller, as
                // onActivityResult would receive them. The starting intent is what lets
                // Robolectric find the request code.
                shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
            }
            activity = opened.get(opened.size() - 1).get();
        }
        // The bottom activity may itself be finishing; it is then not resumed, but true is still
        // returned.
        if (!activity.isFinishing()) {
            opened.get(opened.size() - 1).resume();
            idle();
        }
        return true;
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a dismissed dialog never hides the
        // activity's views.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog when it is the current activity's (another's stays behind it), or null. */
    Dialog activityDialog() {
        Dialog dialog = dialog();
        // The dialog's context may be a wrapper, and ActivityUtils unwraps it to the activity
        // before comparing.
        return dialog != null && ActivityUtils.getActivityByContext(dialog.getContext()) == activity ? dialog : null;
    }

    /** A view by its id name, in the showing dialog first, else in the activity. */
    public <T extends View> T view(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = activityDialog();
        // The dialog is searched first because it covers the activity; a match there that is not
        // shown falls back to the activity.
        View found = dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (found == null || !found.isShown()) {
            // find skips hidden views, whereas findViewById would return the first match even when
            // it is hidden.
            found = find(activity.getWindow().getDecorView(), id);
        }
        if (found == null) {
            // A missing or hidden view throws with the id name, so a test fails at the step that
            // went wrong.
            throw new IllegalArgumentException("no visible view " + idName);
        }
        @SuppressWarnings("unchecked")
        T view = (T) found;
        return view;
    }

    private static View find(View view, int id) {
        // Depth-first in child order: the first shown view with the id wins.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a visible view by its id name; "ID#N" takes the N-th of them, as in a list's rows. */
    public AppScreen click(String idName) {
        // For example, "row_title#3" looks up row_title to learn its id, collects every shown view
        // with that id, and clicks the third; the index counts from 1.
        String[] name = idName.split("#");
        View view = view(name[0]);
        if (name.length > 1) {
            List<View> rows = new ArrayList<>();
            collectViews(activity.getWindow().getDecorView(), view.getId(), rows);
            view = rows.get(Integer.parseInt(name[1]) - 1);
        }
        view.performClick();
        // Runs the main-thread work posted by the click, so the screen shows its effect before the
        // next step.
        idle();
        return this;
    }

    private static void collectViews(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectViews(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    public AppScreen type(String idName, String text) {
        EditText edit = view(idName);
        edit.setText(text);
        idle();
        return this;
    }

    /** Types a code into the four SMS boxes. */
    public AppScreen typeCode(String code) {
        for (int i = 0; i < code.length(); i++) {
            // Each character goes into its own box, sms_cod1 to sms_cod4, so "1234" puts "3" into
            // sms_cod3. A longer code asks for a box that does not exist and throws.
            type("sms_cod" + (i + 1), code.substring(i, i + 1));
        }
        return this;
    }

    public static String toast() {
        // When no toast has been shown this returns the text "null", so comparisons never meet a
        // null reference.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The Glide request of a view that shows a picture (Glide keeps it in the view's tag), or null. */
    private static Request pictureRequest(View view) {
        // Glide keeps its request in the view's tag under this id; any other tag value gives null.
        Object tag = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        return tag instanceof Request ? (Request) tag : null;
    }

    /** Whether a picture of the screen is still loading. */
    public boolean picturesLoading() {
        return loading(activity.getWindow().getDecorView());
    }

    private static boolean loading(View view) {
        Request picture = pictureRequest(view);
        // A view counts as loading only while its request is running; a finished or failed request
        // does not count.
        if (picture != null && picture.isRunning()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The visible texts of the screen, and the pictures loaded into it (by their source): the activity, then the
     * showing dialog.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = activityDialog();
        if (dialog != null) {
            // Marks where the dialog's texts begin in the list.
            texts.add("[对话框]");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses. An empty field with the hint
            // "phone" reads "(phone)", then "[(phone)]" once marked as an EditText.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (view instanceof CheckBox) {
                // A checkbox is always listed, with [x] or [ ], even when it has no text.
                texts.add((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + shown);
            } else if (!shown.isEmpty()) {
                texts.add(view instanceof EditText ? "[" + shown + "]" : shown);
            }
        }
        Request picture = view instanceof ImageView ? pictureRequest(view) : null;
        if (picture != null && picture.isComplete()) {
            // Pulls the model out of the request's text form. A model made only of digits is a
            // resource id and is shown by its entry name after @; other models, such as URLs, are
            // shown as they are.
            String model = picture.toString().replaceAll(".*\\[model=(.*), transcodeClass=.*", "$1");
            texts.add("[picture " + (model.matches("\\d+") ? "@" + view.getResources().getResourceEntryName(
                    Integer.parseInt(model)) : model) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
