/*
 * Keeps one process-wide Volley request queue behind an eagerly created singleton and adds string
 * requests to it with a fixed retry policy. The queue is created lazily by addRequest or
 * explicitly by initRequestQueue, and addNonUIRequest assumes one of those has already run.
 */
package client.hellowtime.hallowMain.myVolleyPackage;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class VolleyRequestHandler
{
    private static VolleyRequestHandler ourInstance = new VolleyRequestHandler();
    RequestQueue queue;

    public static VolleyRequestHandler getInstance()
    {
        return ourInstance;
    }

    private VolleyRequestHandler()
    {

    }

    public void initRequestQueue(Context appContext)
    {
        queue = Volley.newRequestQueue(appContext);
    }

    public boolean addRequest(StringRequest strReq, Context appContext)
    {
        if (queue == null)
            initRequestQueue(appContext);
        // The timeout is 60 * 2000 = 120000 ms, two minutes per attempt, with Volley's default
        // retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60 * 2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strReq);
        return true;
    }

    public boolean addNonUIRequest(StringRequest strReq, Context appContext)
    {
        strReq.setRetryPolicy(new DefaultRetryPolicy(60 * 2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strReq);
        return true;
    }
}
