package com.talbevel.myproof;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.ChatScreen;

import java.util.ArrayList;

/** List adapter for the recipients' comments: who wrote, on which report, and what. */
public class ChatAdapterClass extends BaseAdapter {

    ArrayList<ChatScreen> array;
    Context mContext;

    public ChatAdapterClass(Context context, ArrayList<ChatScreen> content) {
        this.array = content;
        mContext = context;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_row, parent, false);
        }
        ChatScreen chat = array.get(position);
        ((TextView) convertView.findViewById(R.id.txtrowtitle)).setText(chat.getName()
                + " (Report id: " + chat.getReportid() + ") " + chat.getCreated_date());
        ((TextView) convertView.findViewById(R.id.txtrowtext)).setText(chat.getMessage());
        return convertView;
    }
}
