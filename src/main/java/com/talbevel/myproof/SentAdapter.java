/*
 * Binds each sent report from the list to a recycled row. The row hides the archive-only parts of
 * the shared layout, then shows the report text or the date, the report id and a thumbnail loaded
 * from the video's image link. Tapping the thumbnail opens the video's link in ShowWebView, and
 * the share icon offers the same link to any app through a chooser.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbevel.myproof.modelclass.OnlineVideo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * List adapter for sent reports: thumbnail, report text or date, report id and share, drawn with the
 * report row of sent_row_archive. Row taps are left to the list's item click listener.
 */
public class SentAdapter extends BaseAdapter {

    /**
     * The adapter keeps the list it was given; a caller that changes that list must call
     * notifyDataSetChanged.
     */
    ArrayList<OnlineVideo> array;
    Context mContext;

    public SentAdapter(Context context, ArrayList<OnlineVideo> content) {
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
        // The row position stands in for an id; no stable id exists.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only rows inflated here are hidden, which is enough because this adapter's recycled rows
        // were all inflated here and stay hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sent_row_archive, parent, false);
            convertView.findViewById(R.id.linearArchiveRow1).setVisibility(View.GONE);
            convertView.findViewById(R.id.btnundo).setVisibility(View.GONE);
        }
        final OnlineVideo video = array.get(position);
        TextView txtname = (TextView) convertView.findViewById(R.id.txtsunsentvideoname);
        TextView txtdate = (TextView) convertView.findViewById(R.id.txtsunsentvideodate);
        ImageView imgthumb = (ImageView) convertView.findViewById(R.id.imgsunsent);

        // The server's date is UTC "yyyy-MM-dd HH:mm:ss"; the row shows it in device time.
        String date = video.getCreated_date();
        // SimpleDateFormat is not thread-safe, so each row makes its own.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An example: a server time of 12:00:00 shows as 14:00:00 on a device two hours ahead of
        // UTC, with day, month and year reordered.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = df.parse(date);
            date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With no report text the date becomes the title and the second line hides; otherwise the
        // text is the title and the date shows below it.
        txtname.setText(video.getReport_text().equals("") ? date : video.getReport_text());
        txtdate.setVisibility(video.getReport_text().equals("") ? View.GONE : View.VISIBLE);
        txtdate.setText(date);
        ((TextView) convertView.findViewById(R.id.txtsritext)).setText("Report id: " + video.getReportid());

        // Glide cancels any earlier load into a recycled ImageView, so a row never keeps a
        // thumbnail from a previous position.
        Glide.with(mContext).load(video.getIlink()).crossFade().into(imgthumb);
        // Listeners are set on every bind, so a recycled row always acts on the video it shows
        // now.
        imgthumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ShowWebView.class);
                i.putExtra("senturl", video.getLink());
                mContext.startActivity(i);
            }
        });
        convertView.findViewById(R.id.imgsshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("plain/text");
                share.putExtra(Intent.EXTRA_SUBJECT, "MyProof");
                share.putExtra(Intent.EXTRA_TEXT, video.getLink());
                // The chooser lists every app that takes the share intent, rather than using a
                // default app.
                mContext.startActivity(Intent.createChooser(share, "Send mail..."));
            }
        });
        return convertView;
    }
}
