/*
 * Models one message passed over the JS bridge, either a call (handler name, data, callback id) or
 * a reply (response id, response data), and converts it to and from JSON. toJson writes the five
 * fields into one object; parseList reads a JSON array of such objects back, leaving any missing
 * key as null.
 */
package gmcc.vod.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message2 {

    private String responseId;

    private String responseData;

    private String callbackId;

    private String data;

    private String handlerName;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are absent from the output
            // rather than written as null.
            jo.put("callbackId", getCallbackId());
            jo.put("data", getData());
            jo.put("handlerName", getHandlerName());
            jo.put("responseData", getResponseData());
            jo.put("responseId", getResponseId());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error yields null rather than partial text.
            return null;
        }
        return jo.toString();
    }

    public static List<Message2> parseList(String jsonString) {
        List<Message2> list = new ArrayList<Message2>();
        try {
            // The catch sits outside the loop, so the first malformed element ends parsing and the
            // messages read so far are returned; an unparsable string gives an empty list.
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                Message2 message = new Message2();
                JSONObject jo = jsonArray.getJSONObject(i);
                // getString turns non-string values into text, e.g. a numeric handlerName 7 is
                // stored as "7".
                message.setHandlerName(jo.has("handlerName") ? jo.getString("handlerName") : null);
                message.setCallbackId(jo.has("callbackId") ? jo.getString("callbackId") : null);
                message.setResponseData(jo.has("responseData") ? jo.getString("responseData") : null);
                message.setResponseId(jo.has("responseId") ? jo.getString("responseId") : null);
                message.setData(jo.has("data") ? jo.getString("data") : null);
                list.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
