/*
 * Tests the paid-content cover against a fake VideoPlayer whose fields the test sets directly and
 * whose pause, resume and cover calls only record state. Each tick runs the main looper for one
 * simulated second, so the controller acts on a position change at the next tick. The tests cover
 * the trial limit (a position in milliseconds against trialSeconds), the login gate that a
 * logged-out purchase goes through, and the tip text built from the trial length and the play
 * type.
 */
package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import gmcc.g5.retrofit.entity.svod.PayInfoEntity;
import gmcc.g5.ui.LoginEntryActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayCoverControllerTest {

    /** A player at a set position, recording what the controller asks of it. */
    static class Player implements VideoPlayer {
        final Activity activity;
        int position;
        /**
         * In seconds, while position is in milliseconds: a 360 s trial ends at 360 000 ms.
         */
        int trialSeconds = 360;
        int playType;
        boolean playing = true;
        boolean coverShown;

        Player(Activity activity) {
            this.activity = activity;
        }

        public boolean isPlaying() { return playing; }
        public int getCurrentPosition() { return position; }
        public boolean isLive() { return false; }
        public int getTrialSeconds() { return trialSeconds; }
        public void pause() { playing = false; }
        public boolean isPayCoverBlocked() { return false; }
        public void setPayCoverShown(boolean shown) { coverShown = shown; }
        public void resumePlay() { playing = true; }
        public void goBack() { }
        public Activity getActivity() { return activity; }
        public void exitFullScreen() { }
        public void enterFullScreen() { }
        public void setPortraitMode(boolean portrait) { }
        public boolean isVipOnly() { return false; }
        public boolean isPurchaseRequired() { return true; }
        public boolean isVipFree() { return false; }
        public int getPlayType() { return playType; }
        public String getProductId() { return "vip_month"; }
    }

    /**
     * Runs the main looper's tasks that fall due within the next simulated second.
     */
    private static void tick() {
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void trialEndPausesPlayAndShowsTheCoverUntilClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Player player = new Player(activity);
        PayCoverController controller = new PayCoverController(player);
        controller.attach(container, new PayInfoEntity());
        // Unpaused, so ticks check the player's position.
        controller.setTimerPaused(false);

        // One millisecond before 360 000 ms, so play continues.
        player.position = 359_999;
        tick();
        assertTrue(player.playing);
        assertFalse(controller.isCoverVisible());

        // Exactly 360 000 ms: the trial is over.
        player.position = 360_000;
        tick();
        assertFalse(player.playing);
        assertTrue(player.coverShown);
        assertTrue(controller.isCoverVisible());

        // Closing resumes play, and the next tick past the trial pauses it again.
        container.findViewById(R.id.pay_cover_close).performClick();
        assertTrue(player.playing);
        assertFalse(controller.isCoverVisible());
        tick();
        assertFalse(player.playing);
        assertTrue(controller.isCoverVisible());
    }

    @Test
    public void purchaseGoesThroughTheLoginGateWhenLoggedOut() {
        // No logged-in user, so the purchase has to go through login first.
        LoginCache.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        PayCoverController controller = new PayCoverController(new Player(activity));
        controller.attach(container, new PayInfoEntity());

        container.findViewById(R.id.pay_cover_action).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEntryActivity.class.getName(), started.getComponent().getClassName());
        // The login entry carries the purchase intent as an extra, with the product id inside.
        Intent target = started.getParcelableExtra("login_target");
        assertEquals("vip_month", target.getStringExtra("product_id"));
    }

    @Test
    public void tipTextFloorsTheTrialToMinutesAndNamesASeries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Player player = new Player(activity);
        // 119 s is floored to 1 minute (119 / 60 = 1), not rounded to 2; play type 2 selects the
        // series wording.
        player.trialSeconds = 119;
        player.playType = 2;
        assertEquals("试看1分钟，因版权原因，观看完整版请购买本系列", new PayCoverController(player).getTipText());
    }
}
