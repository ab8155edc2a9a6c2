/*
 * Checks the plain helpers that the screens rely on, with no activity involved: reading the
 * service's JSON envelope, turning replies and Volley errors into messages, the configurable email
 * and number validator, and the helpers that find a spinner index for a value. It runs under the
 * Robolectric runner, which supplies org.json and the Android classes used by Volley, but it does
 * not extend AppTestBase.
 */
package client.hellowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import client.hellowtime.employer.EmpRegPage1;
import client.hellowtime.employer.PostJobPage1;
import client.hellowtime.hallowMain.MyValidator;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that every request callback and form rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void resultDataReadsSuccessAndFailureAndRefusesNonJson() throws Exception {
        // A success envelope has code 200 and a response object; getData gives that object as JSON
        // text, which is parsed again here to find job_list.
        ResultData ok = ResultData.getResultData("{\"code\":200,\"message\":\"Done\",\"response\":{\"job_list\":[]}}");
        assertEquals(200, ok.getResponseCode());
        assertEquals("Done", ok.getMessage());
        assertTrue(new JSONObject(ok.getData()).has("job_list"));

        // A failure envelope has no response member, so getData is null while the code and message
        // still come from the top level.
        ResultData failed = ResultData.getResultData("{\"code\":401,\"message\":\"Bad password\",\"error\":{\"message\":\"Bad password\"}}");
        assertEquals(401, failed.getResponseCode());
        assertEquals("Bad password", failed.getMessage());
        assertNull(failed.getData());

        // Text that is not JSON, such as an HTML error page, must raise JSONException; reaching
        // the next line means it was accepted and fails the test.
        try {
            ResultData.getResultData("<html>Service Unavailable</html>");
            throw new AssertionError("non-JSON accepted");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void volleyResultHandlerTellsSuccessAndWhyNot() {
        // Success means code 200; for a failure, getErrorMessage gives error.message, and for text
        // that is not JSON it gives the text itself.
        assertTrue(new VolleyResultHandler("{\"code\":200,\"response\":{}}", VolleyResultHandler.RESULT_TYPE_SIGNIN).isSuccess());
        VolleyResultHandler failed = new VolleyResultHandler("{\"code\":400,\"error\":{\"message\":\"Invalid OTP\"}}", VolleyResultHandler.RESULT_TYPE_SIGNIN);
        assertFalse(failed.isSuccess());
        assertEquals("Invalid OTP", failed.getErrorMessage());
        VolleyResultHandler garbled = new VolleyResultHandler("oops", VolleyResultHandler.RESULT_TYPE_SIGNIN);
        assertFalse(garbled.isSuccess());
        assertEquals("oops", garbled.getErrorMessage());

        // The static getErrorMessage maps a Volley error to a message: null gives a generic one,
        // connection and timeout errors give their class name before the retry hint, and a
        // ServerError is preceded by its status code, 500 here.
        assertEquals("Unknown Error. Please try again", VolleyResultHandler.getErrorMessage(null));
        assertEquals("NoConnectionError error: \nPlease try again.", VolleyResultHandler.getErrorMessage(new NoConnectionError()));
        assertEquals("TimeoutError error: \nPlease try again.", VolleyResultHandler.getErrorMessage(new TimeoutError()));
        assertEquals("Status Code:500\nServer error: \nPlease try again.", VolleyResultHandler.getErrorMessage(
                new ServerError(new NetworkResponse(500, new byte[0], false, 0, null))));
    }

    @Test
    public void validatorChecksEmailIdsByItsSettingsAndNumbers() {
        // buildValidator sets static settings, so each EmailID call is judged by the last settings
        // built. Judging from these cases, the flags allow dots, digits and underscores in the
        // part before @, and the numbers bound its length: "abc" has 3 characters, below the
        // minimum of 4, while "first.last" passes although the whole address has 22.
        MyValidator.buildValidator(true, true, false, 4, 20);
        assertTrue(MyValidator.EmailID("first.last@example.com"));
        assertTrue(MyValidator.EmailID("ravi99@mail.example.in"));
        assertFalse(MyValidator.EmailID("abc@example.com"));
        assertFalse(MyValidator.EmailID("first_last@example.com"));
        // A doubled dot, a domain without a dot and a doubled @ fail even with dots allowed.
        assertFalse(MyValidator.EmailID("first..last@example.com"));
        assertFalse(MyValidator.EmailID("ravi@example"));
        assertFalse(MyValidator.EmailID("ravi@@example.com"));
        MyValidator.buildValidator(false, false, true, 1, 30);
        assertTrue(MyValidator.EmailID("first_last@example.com"));
        assertFalse(MyValidator.EmailID("first.last@example.com"));
        assertFalse(MyValidator.EmailID("ravi99@example.com"));

        // Number accepts digits only and refuses the empty string.
        assertTrue(MyValidator.Number("9876543210"));
        assertFalse(MyValidator.Number("98765x3210"));
        assertFalse(MyValidator.Number(""));
    }

    @Test
    public void spinnerIndexHelpersFindTheLastMatchOrElseTheFirstEntry() {
        // The list holds both MSC and msc, and MSC gives 3, the later entry, so matching ignores
        // case and the last match wins; an absent value or a null list gives 0, the placeholder
        // entry.
        ArrayList<String> education = new ArrayList<>(Arrays.asList("Select Education", "MSC", "12th", "msc"));
        assertEquals(3, EmpRegPage1.getSpinnerIndex("MSC", education));
        assertEquals(2, EmpRegPage1.getSpinnerIndex("12th", education));
        assertEquals(0, EmpRegPage1.getSpinnerIndex("PhD", education));
        assertEquals(0, EmpRegPage1.getSpinnerIndex("MSC", null));

        ArrayList<Integer> ages = new ArrayList<>(Arrays.asList(18, 25, 25, 30));
        // The integer variant behaves the same way: 25 sits at 1 and 2, and 2 is returned.
        assertEquals(2, PostJobPage1.getSpinnerIndexInteger(25, ages));
        assertEquals(0, PostJobPage1.getSpinnerIndexInteger(40, ages));
        assertEquals(0, PostJobPage1.getSpinnerIndexInteger(25, null));
    }
}
