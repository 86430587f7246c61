package com.talbevel.myproof;

import android.content.Context;
import android.widget.TextView;

import com.talbevel.myproof.modelclass.HistoryModel;

import java.util.ArrayList;

/** List adapter for the subscription history: each plan with its dates and invoice. */
public class HistoryAdapter extends TwoLineAdapter<HistoryModel> {

    public HistoryAdapter(Context context, ArrayList<HistoryModel> content) {
        super(context, content);
    }

    @Override
    void bind(HistoryModel plan, TextView title, TextView text) {
        title.setText(plan.getPlantype());
        text.setText("Start: " + plan.getStartDate() + "\nEnd: " + plan.getEndDate() + "\nInvoice: " + plan.getInvoiceId());
    }
}
