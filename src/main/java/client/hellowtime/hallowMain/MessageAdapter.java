/*
 * Feeds a list with MessageEntity objects, one row each, showing a numbered subject and the
 * message text. getView inflates a new activity_row_message row on every call without reusing
 * convertView, and shows nil for a subject or message that is missing or fails to read. The
 * context must be an Activity, because its layout inflater is obtained through a cast.
 */
package client.hellowtime.hallowMain;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import client.hellowtime.R;
import client.hellowtime.hallowMain.messageEntity.MessageEntity;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter
{
    private ArrayList<MessageEntity> msgEntities;
    private Context myContext;
    public MessageAdapter(ArrayList<MessageEntity> msgEntities, Context myContext)
    {
        this.msgEntities=msgEntities;
        this.myContext=myContext;
    }
    @Override
    public int getCount() {
        return  msgEntities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = ((Activity)myContext).getLayoutInflater();
        View result_listview = layoutInflater.inflate(R.layout.activity_row_message, null, true);

        try {
            TextView sub = (TextView)result_listview.findViewById(R.id.txtMsgSubject);
            TextView msg = (TextView)result_listview.findViewById(R.id.txtMsgDesc);

            try {
                // Rows are numbered from 1: position 0 shows "1> " followed by the subject.
                sub.setText(""+(position+1) +"> "+msgEntities.get(position).getSubject());
            }
            catch (Exception e) {
                e.printStackTrace();
                sub.setText(""+(position+1) +"> nil");
            }
            try {
                // An empty message, a null message or a failed lookup all end up showing nil.
                if(!msgEntities.get(position).getMessage().toString().equalsIgnoreCase(""))
                    msg.setText(msgEntities.get(position).getMessage());
                else
                    msg.setText("nil");
            }
            catch (Exception e) {
                e.printStackTrace();
                msg.setText("nil");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result_listview;
    }
}
