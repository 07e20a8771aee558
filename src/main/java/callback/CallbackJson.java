package callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plain reply of the control-center server: {"status": code, "msg": message}.
 */
public class CallbackJson {

    public static String getCallBackJson(int status, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
