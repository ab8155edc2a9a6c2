/*
 * Shows the signed-in user's message inbox and lets the user send a message to the admin.
 * onCreateView inflates the layout and wires two buttons. The refresh button swaps in a fresh copy
 * of this fragment, and the compose button opens a dialog that passes the subject and text to
 * contactAdmin. It then calls getInboxMsgList, which posts the user id to the server and fills the
 * list view from the JSON reply. The dialog is kept in a field so that contactAdmin's response
 * callbacks can close it.
 */
package client.hellowtime.hallowMain;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import client.hellowtime.R;
import client.hellowtime.employer.EmpRegPage3;
import client.hellowtime.hallowMain.messageEntity.MessageEntity;
import client.hellowtime.hallowMain.myVolleyPackage.ResultData;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyRequestHandler;
import client.hellowtime.hallowMain.myVolleyPackage.VolleyResultHandler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Messages extends Fragment {
    /**
     * Gets its adapter only from getInboxMsgList's response handler, or null when the message
     * array cannot be read.
     */
    ListView allInboxMsg;
    /**
     * Rebuilt from scratch on each response that carries a non-empty message array, then handed to
     * a new MessageAdapter.
     */
    ArrayList<MessageEntity> inboxMsgList;
    /**
     * Set anew on each compose tap; contactAdmin's callbacks dismiss whichever dialog was opened
     * most recently.
     */
    Dialog msgSender;



    public Messages() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        try
        {
            FloatingActionButton fab = (FloatingActionButton)view.findViewById(R.id.btnRefreshMsg);
            // Refresh works by replacing this fragment with a new Messages instance in
            // mainFragmentContainer, so onCreateView runs again and getInboxMsgList fetches the
            // inbox afresh.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Messages fragmentMessages = new Messages();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.mainFragmentContainer, fragmentMessages);
                        fragmentTransaction.commit();

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        allInboxMsg = (ListView) view.findViewById(R.id.messagesInbox);
        ImageButton composeMsg =    (ImageButton)view.findViewById(R.id.imgBtnComposeMsg);
        // Each tap builds a new dialog from activity_send_message; the previous one is not reused.
        composeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    msgSender = new Dialog(Messages.this.getContext());
                    msgSender.setContentView(R.layout.activity_send_message);
                    msgSender.setTitle("Message to Admin...!!!");

                    final EditText sub = (EditText) msgSender.findViewById(R.id.edtMsgSub);
                    final EditText msg = (EditText) msgSender.findViewById(R.id.edtMsgText);

                    Button send = (Button) msgSender.findViewById(R.id.btnMsgSend);
                    Button cancel = (Button) msgSender.findViewById(R.id.btnMsgCancel);

                    send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            String subStr = sub.getText().toString();
                            String msgStr = msg.getText().toString();

                            // Both fields must be non-empty, but text made only of spaces passes
                            // this check. The dialog stays open while the request runs and is
                            // closed by contactAdmin's callbacks.
                            if(!(subStr.equalsIgnoreCase(""))&&!(msgStr.equalsIgnoreCase("")))
                            {
                                contactAdmin(subStr,msgStr);

                            }
                            else {
                                Toast.makeText(getContext(),"Empty Fields Not Allowed... !!", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            msgSender.dismiss();
                        }
                    });

                    // Only the cancel button or a server reply closes the dialog; taps outside it
                    // are ignored.
                    msgSender.setCanceledOnTouchOutside(false);
                    msgSender.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });
        try
        {
            // The inbox is requested each time the view is created, so returning to this fragment
            // reloads it.
            getInboxMsgList();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }

    public void  getInboxMsgList()
    {
        // Posts userid to ServerIp + "GetMessage". It expects a reply shaped like
        // {"response":{"message_list":[{message_id, message, send_by, sender_date, subject},
        // ...]}}.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "GetMessage", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                VolleyResultHandler volleyResultHandler = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {
                    // A reply that is not JSON, or that lacks a "response" object, throws
                    // JSONException and ends at the "Invalid Server Response" toast below.
                    JSONObject responseObj = new JSONObject(response);
                    responseObj = responseObj.getJSONObject("response");
                    if (responseObj != null) {

                        // optJSONArray gives null when "message_list" is missing or is not an
                        // array. The length() call below then throws, and the catch treats this as
                        // an empty inbox.
                        JSONArray jsonMsgArr = responseObj.optJSONArray("message_list");

                        try
                        {
                            // A zero-length array skips everything, so the list view keeps
                            // whatever adapter it already had.
                            if (jsonMsgArr.length() > 0)
                            {
                                inboxMsgList = new ArrayList<MessageEntity>();

                                for (int i = 0; i < jsonMsgArr.length(); i++)
                                {
                                    // A failure on one entry only skips that entry. For example,
                                    // with three entries where the second lacks "subject", the
                                    // list ends with the first and third.
                                    try {
                                        JSONObject jsonObject = jsonMsgArr.getJSONObject(i);

                                        MessageEntity msg = new MessageEntity();
                                        msg.setMessage_id(jsonObject.getString("message_id"));
                                        msg.setMessage(jsonObject.getString("message"));
                                        msg.setSend_by(jsonObject.getString("send_by"));
                                        msg.setSender_date(jsonObject.getString("sender_date"));
                                        msg.setSubject(jsonObject.getString("subject"));
                                        inboxMsgList.add(msg);
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }


                                }

                                try {
                                    // getActivity() supplies the adapter's context; the view is
                                    // built even if some entries were skipped.
                                    MessageAdapter rowMessageAdapter = new MessageAdapter(inboxMsgList, getActivity());
                                    allInboxMsg.setAdapter(rowMessageAdapter);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            try
                            {
                                // The toast is guarded because getActivity() returns null once the
                                // fragment is detached. After it, the adapter is cleared so the
                                // list shows nothing.
                                Toast.makeText(getActivity().getApplicationContext(),"Your Inbox Found Empty", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e2)
                            {
                                e2.printStackTrace();
                            }

                            allInboxMsg.setAdapter(null);

                        }


                    } else {
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    try
                    {
                        // Guarded like the other toasts, because the reply can arrive after the
                        // fragment has left its activity.
                        Toast.makeText(getActivity(), "Invalid Server Response", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e2)
                    {
                        e2.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                try
                {
                    Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_LONG).show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                System.out.println(error);
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs as the POST form body.
                Map<String, String> params = new HashMap<String, String>();

                params.put("userid", HallowSplash.currentUserId);

                return params;
            }
        };
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getActivity())) {

        }

    }

    /**
     * Posts subject, message, userid and roleid to ServerIp + "SendMessage" and reports the
     * outcome with a toast. A reply with code 200 closes msgSender.
     */
    public void contactAdmin(final String sub,final String msg)
    {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                EmpRegPage3.ServerIp + "SendMessage", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Tag", response.toString());
                VolleyResultHandler volleyResultHandler = new VolleyResultHandler(response, VolleyResultHandler.RESULT_TYPE_SIGNIN);
                try {
                    ResultData resultData = ResultData.getResultData(response);
                    // Any other code leaves the dialog open with its text, so the user can press
                    // send again.
                    if (resultData.getResponseCode() == 200) {
                        Toast.makeText(getContext(),"Message  successfully Sent... !!!",Toast.LENGTH_LONG).show();
                        msgSender.dismiss();

                    }
                    else
                    {
                        Toast.makeText(getContext(),"Message Sending Failed... !!!\nTry again...", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception exe) {
                    // A reply that ResultData cannot parse also closes the dialog, unlike a
                    // non-200 code.
                    exe.printStackTrace();
                    Toast.makeText(getContext(),"Invalid Server Response", Toast.LENGTH_LONG).show();
                    msgSender.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println(error);
                Toast.makeText(getContext(), "Internet Error", Toast.LENGTH_LONG).show();
                // A network error closes the dialog too, which discards what the user typed.
                msgSender.dismiss();

            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // String concatenation turns a null value into the text "null" rather than leaving
                // the parameter out.
                params.put("subject", "" +sub);
                params.put("message", "" +msg);
                params.put("userid",""+HallowSplash.currentUserId);
                String roleId = "";
                try
                {
                    // The employer check comes first, so it wins if both entities are set. If
                    // neither is set, roleid is sent as an empty value.
                    if(LoginPage.currentEmployerEntity != null)
                    {
                        roleId = "100002";
                    }
                    else if (LoginPage.currentJobSeekerEntity != null)
                    {
                        roleId = "100003";
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                params.put("roleid", "" +roleId);
                return params;
            }
        };
        if (!VolleyRequestHandler.getInstance().addRequest(strReq, getContext())) {

        }
    }
}
