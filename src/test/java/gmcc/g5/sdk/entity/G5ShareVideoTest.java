/*
 * Checks that G5ShareVideo.getSignature yields Base64 of a JSON object holding the ids, with
 * parentId omitted while it is unset.
 */
package gmcc.g5.sdk.entity;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class G5ShareVideoTest {

    @Test
    public void signatureIsBase64OfTheIdsAndLeavesOutAMissingParent() throws Exception {
        G5ShareVideo video = new G5ShareVideo();
        video.id = "12";
        // With only id set, the signature must equal this exact string.
        assertEquals("eyJpZCI6IjEyIn0=", video.getSignature());

        video.parentId = "7";
        // Once parentId is set, the signature is decoded with NO_WRAP as UTF-8 and parsed, so both
        // fields can be checked by name.
        JSONObject decoded = new JSONObject(new String(Base64.decode(video.getSignature(), Base64.NO_WRAP), "UTF-8"));
        assertEquals("12", decoded.getString("id"));
        assertEquals("7", decoded.getString("parentId"));
    }
}
