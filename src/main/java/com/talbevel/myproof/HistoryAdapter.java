package com.talbevel.myproof;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.HistoryModel;

import java.util.ArrayList;

/** List adapter for the subscription history: each plan with its dates and invoice. */
public class HistoryAdapter extends BaseAdapter {

    ArrayList<HistoryModel> array;
    Context mContext;

    public HistoryAdapter(Context context, ArrayList<HistoryModel> content) {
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
        HistoryModel plan = array.get(position);
        ((TextView) convertView.findViewById(R.id.txtrowtitle)).setText(plan.getPlantype());
        ((TextView) convertView.findViewById(R.id.txtrowtext)).setText("Start: " + plan.getStartDate()
                + "\nEnd: " + plan.getEndDate() + "\nInvoice: " + plan.getInvoiceId());
        return convertView;
    }
}
