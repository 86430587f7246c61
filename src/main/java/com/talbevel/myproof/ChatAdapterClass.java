package com.talbevel.myproof;

import android.content.Context;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.ChatScreen;

import java.util.ArrayList;

/** List adapter for the recipients' comments: who wrote, on which report, and what. */
public class ChatAdapterClass extends TwoLineAdapter<ChatScreen> {

    public ChatAdapterClass(Context context, ArrayList<ChatScreen> content) {
        super(context, content);
    }

    @Override
    void bind(ChatScreen chat, TextView title, TextView text) {
        title.setText(chat.getName() + " (Report id: " + chat.getReportid() + ") " + chat.getCreated_date());
        text.setText(chat.getMessage());
    }
}
