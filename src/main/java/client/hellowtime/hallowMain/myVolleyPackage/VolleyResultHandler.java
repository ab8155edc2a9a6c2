/*
 * Turns server replies and Volley failures into pass/fail results and messages for the user.
 * isSuccess parses a JSON reply and records an error text as a side effect, which the instance
 * getErrorMessage then returns, so that method only has a value after isSuccess has run. The
 * static getErrorMessage builds a text from a VolleyError alone.
 */
package client.hellowtime.hallowMain.myVolleyPackage;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class VolleyResultHandler
{
    public static final int RESULT_TYPE_LOGIN = 1001;
    public static final int RESULT_TYPE_SIGNIN = 1002;
    public static final int RESULT_TYPE_UPDATE_DRIVER_LOCATION = 1003;
    public static final int RESULT_TYPE_END_JOURNEY = 1004;

    private int resultType;
    private String resultString;
    private String errorMsg;

    public VolleyResultHandler(String result, int resultType)
    {
        this.resultString = result;
        this.resultType = resultType;
    }

    public boolean isSuccess()
    {
        JSONObject mainObj;
        try
        {
            mainObj = new JSONObject(resultString);
            // Success means the reply parses as a JSON object that has a "response" key; otherwise
            // the message is taken from error.message.
            if(!mainObj.has("response"))
            {
                JSONObject obj = mainObj.getJSONObject("error");
                errorMsg = obj.getString("message");
                return false;
            }
        }
        catch (Exception e)
        {
            // Any failure returns false with the raw reply as the message, such as a non-JSON
            // reply or one that lacks both "response" and "error.message".
            errorMsg = resultString;
            return false;
        }

            return true;
    }

    public String getErrorMessage()
    {
        return errorMsg;
    }

    public static String getErrorMessage(VolleyError error)
    {
        String resultString = "";
        if (error == null)
            resultString = "Unknown Error. Please try again";
        else
        {
            if (error.getMessage() != null)
                resultString = error.getMessage();
            resultString = resultString + "\nPlease try again.";
            // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
            // first to get its own label.
            if (error instanceof NoConnectionError)
                resultString = "NoConnectionError error: " + resultString;
            else if (error instanceof NetworkError)
                resultString = "Network error:" + resultString;
            else if (error instanceof ServerError)
                resultString = "Server error: " + resultString;
            else if (error instanceof AuthFailureError)
                resultString = "AuthFailureError error: " + resultString;
            else if (error instanceof ParseError)
                resultString = "ParseError error: " + resultString;
            else if (error instanceof TimeoutError)
                resultString = "TimeoutError error: " + resultString;
            else
                resultString = "Unknown Error from server" + resultString;

            // The status is prepended last so it comes first: a ServerError with a null message
            // and status 500 yields "Status Code:500", a newline, "Server error: ", a newline,
            // then "Please try again."
            if (error != null && error.networkResponse != null)
            {
                int statusCode = error.networkResponse.statusCode;
                resultString = "Status Code:" + statusCode + "\n" + resultString;
            }
        }
        return resultString;
    }
}
