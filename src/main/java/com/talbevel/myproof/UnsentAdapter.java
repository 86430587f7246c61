/*
 * Feeds a ListView with one row per OfflineVideoDB record, showing the record's name after the
 * word "Offline", its stored date-time text and a share icon. getView inflates unsent_row for a
 * new row and caches its four child views in a ViewHolder kept as that view's tag. Tapping a row's
 * share icon opens the system chooser with a fixed message that does not depend on the row. The
 * constructor keeps the caller's list itself, so changes to it appear once the adapter is told its
 * data changed.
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

import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UnsentAdapter extends BaseAdapter {

    ArrayList<OfflineVideoDB> array;
    LayoutInflater vi;
    Context mContext;
    SimpleDateFormat sdf;
    Date resultdate;

    public UnsentAdapter(Context context, ArrayList<OfflineVideoDB> array) {
        super();
        this.array = array;
        this.mContext = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Parses each row's stored text in getView; built without a locale, it reads month names
        // in the device's default locale.
        sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");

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
        // indexOf compares with equals, so when several records are equal every one of them gets
        // the index of the first match.
        return array.indexOf(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type, also for an empty list
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so ListView hands back only a recycled row built for
        // that same position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;

        // A null convertView means there is no recycled row; the new one is inflated without
        // attaching it, since ListView adds it to the parent.
        if (convertView == null) {
            convertView = inflater1.inflate(R.layout.unsent_row, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Text that does not match the pattern only prints a stack trace, and the row still
            // shows the raw stored string below.
            resultdate = sdf.parse(array.get(position).getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txtunsentvideoname.setText("Offline " + array.get(position).getVideoName());
        holder.txtunsentvideodate.setText(array.get(position).getDateTime());

        holder.imgshare.setImageResource(R.drawable.shareicon);
        holder.imgunsent.setImageResource(R.drawable.videoimg);

        // A new listener is set on each bind, replacing any listener the reused row had.
        holder.imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIt();
            }
        });

        return convertView;
    }

    private void shareIt() {
        // ACTION_SEND with text/plain lets any app that accepts plain text appear in the chooser;
        // the subject and body are fixed strings.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Now Learn Android with AndroidSolved clicke here to visit https://blog.example/ ");
        mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private class ViewHolder {
        public ImageView imgshare, imgunsent;
        public TextView txtunsentvideoname, txtunsentvideodate;

        public ViewHolder(View view) {
            imgshare = (ImageView) view.findViewById(R.id.imgshare);
            imgunsent = (ImageView) view.findViewById(R.id.imgunsent);
            txtunsentvideoname = (TextView) view.findViewById(R.id.txtunsentvideoname);
            txtunsentvideodate = (TextView) view.findViewById(R.id.txtunsentvideodate);
        }
    }
}
