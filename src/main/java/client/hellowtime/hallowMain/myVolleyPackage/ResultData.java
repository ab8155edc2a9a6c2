package client.hellowtime.hallowMain.myVolleyPackage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply of the web service: {"code":200,"message":"..","response":{..}} on success, or
 * {"code":..,"message":"..","error":{"message":".."}} on failure.
 */
public class ResultData {

    private int responseCode;
    private String data;
    private String message;

    /**
     * Throws JSONException when the reply is not a JSON object or has no code.
     */
    public static ResultData getResultData(String response) throws JSONException {
        JSONObject mainObj = new JSONObject(response);
        ResultData resultData = new ResultData();
        resultData.responseCode = mainObj.getInt("code");
        resultData.message = mainObj.optString("message");
        JSONObject responseObj = mainObj.optJSONObject("response");
        if (responseObj != null) {
            resultData.data = responseObj.toString();
        } else if (mainObj.optJSONObject("error") != null && resultData.message.isEmpty()) {
            resultData.message = mainObj.getJSONObject("error").optString("message");
        }
        return resultData;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The "response" object as text, null when the reply has none.
     */
    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
