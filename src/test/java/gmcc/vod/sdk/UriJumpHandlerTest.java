package gmcc.vod.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evledex.webview.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Jump links: their query parameters become a jump that ElementDataHelper carries out by type.
 */
@RunWith(RobolectricTestRunner.class)
public class UriJumpHandlerTest {

    @Test
    public void anH5LinkOpensTheBrowserAndOtherTypesAreHandledByTheirKind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UriJumpHandler handler = new UriJumpHandler(activity);

        // Type 1008 takes its page from htmlUrl and its title from name, both percent-decoded
        // before they reach the intent extras.
        handler.handleUri("g5://jump?type=1008&name=%E6%B4%BB%E5%8A%A8&htmlUrl=http%3A%2F%2F127.0.0.1%2Fh5%3Fa%3D1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5?a=1", started.getStringExtra("url"));
        assertEquals("活动", started.getStringExtra("title"));

        // Type 1013 takes its url from actionUrl rather than htmlUrl.
        handler.handleUri("g5://jump?type=1013&actionUrl=http%3A%2F%2F127.0.0.1%2Fcolumn");
        assertEquals("http://127.0.0.1/column", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // Types 1012 and 1016 and an empty string start no activity, so the next started intent is
        // null.
        handler.handleUri("g5://jump?type=1012&htmlUrl=http%3A%2F%2F127.0.0.1%2Fh5");
        handler.handleUri("g5://jump?type=1016&htmlUrl=http%3A%2F%2F127.0.0.1%2Fh5");
        handler.handleUri("");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Type 1002 with a contentID starts nothing and answers with the not-supported toast.
        handler.handleUri("g5://jump?type=1002&contentID=c1&sitcomNO=3");
        assertEquals("暂不支持播放该内容", ShadowToast.getTextOfLatestToast());
    }
}
