/*
 * Serializes a parameter map with a fresh Gson into a UTF-8 JSON request body; toRequestBody does
 * the same as encode.
 */
package gmcc.vod.sdk;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON bodies of the G5 platform's requests.
 */
public class ParamsEncoder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static RequestBody encode(Map<String, ?> params) {
        return RequestBody.create(new Gson().toJson(params), JSON);
    }

    /** The user that H5 pages get, as JSON. */
    public static Object getUserInfo() {
        // Returns the JSON as a String, typed as Object.
        return new Gson().toJson(new UserInfo());
    }

    public static RequestBody toRequestBody(Map<String, Object> params) {
        return encode(params);
    }
}
