/*
 * Binds the list of deleted reports to rows, turning the first entry into a header row and every
 * other entry into a report row with thumbnail, title, local time and report id. Tapping the
 * thumbnail opens the report link in ShowWebView, and the share icon hands the link to a chooser.
 * The undo button asks for confirmation before posting a revert request to the server. The adapter
 * holds the same list object it was given, so when a revert succeeds and parseData removes the
 * row, the caller's list shrinks too.
 */
package com.talbevel.myproof;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.talbevel.common.AppUtility;
import com.talbevel.myproof.modelclass.ArchiveVideo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ArchiveAdapter extends BaseAdapter {

    /**
     * The list passed in by the caller, not a copy; index 0 is expected to hold the header entry,
     * since getView renders position 0 as a header.
     */
    ArrayList<ArchiveVideo> array;

    Context mContext;
    LayoutInflater vi;

    SharedPreferences mPreference;
    SharedPreferences.Editor editor;


    private AppUtility mAppUtility;
    /**
     * act is used only to build AppUtility, which shows and dismisses the progress dialog during a
     * revert.
     */
    public ArchiveAdapter(Context context, ArrayList<ArchiveVideo> content,Activity act) {

        this.array = content;

        mContext = context;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPreference = mContext.getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();
        mAppUtility = new AppUtility(mContext,act);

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
        // indexOf returns the first element equal to the item, so for a list of distinct entries
        // the id equals the position.
        return array.indexOf(getItem(position));
    }

    @Override
    public int getViewTypeCount() {
        // With one view type per position, ListView only hands back a convertView that was last
        // used at the same position, so a recycled row never switches between the header and
        // report layouts.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.sent_row_archive, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }


        // Position 0 is the header slot, because the activity appends its header entry last and
        // then reverses the list. Only the header container and its text are set here; no click
        // listeners are attached to this row.
        if (position == 0) {
            holder.linearArchiveRow.setVisibility(View.GONE);
            holder.linearArchiveRow1.setVisibility(View.VISIBLE);
            holder.txtheader.setText(array.get(position).getStrHeader());
        } else {

            holder.linearArchiveRow.setVisibility(View.VISIBLE);
            holder.linearArchiveRow1.setVisibility(View.GONE);
            if (array.size() - 1 == position) {
            }

            String dateStr1 = array.get(position).getCreated_date();
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df1.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date1 = null;
            String cformattedDate1 = null;
            try {
                date1 = df1.parse(dateStr1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            df1.setTimeZone(TimeZone.getDefault());
            cformattedDate1 = df1.format(date1);
            SimpleDateFormat sdf11 = new SimpleDateFormat("yyyyMMddHHmmss");
            String currentDateandTime = sdf11.format(date1);



            // created_date is read as a UTC timestamp in "yyyy-MM-dd HH:mm:ss" and then converted
            // to the device zone. For example, a stored 13:05:00 is shown as 14:05:00 on a device
            // one hour ahead of UTC.
            String dateStr = array.get(position).getCreated_date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            String cformattedDate = null;
            try {
                date = df.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            df.setTimeZone(TimeZone.getDefault());
            cformattedDate = df.format(date);
            // Created without a zone, so this formatter also uses the device default zone; the row
            // shows the day first, as dd/MM/yyyy HH:mm:ss.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentDateandTime1 = sdf1.format(date);


            // With no report text, the converted time becomes the row title and the separate date
            // line is hidden so the time is not shown twice. Otherwise the text is the title and
            // the date line shows below it.
            if (array.get(position).getReport_text().equals("")) {

                holder.txtsunsentvideoname.setText(currentDateandTime1);
                holder.txtsunsentvideodate.setVisibility(View.GONE);
            } else {

                holder.txtsunsentvideoname.setText(array.get(position).getReport_text());
                holder.txtsunsentvideodate.setVisibility(View.VISIBLE);
            }
            holder.txtsunsentvideodate.setText(currentDateandTime1);

            holder.txtsritext.setText("Report id: " + array.get(position).getReportid());

            holder.imgsshare.setImageResource(R.drawable.shareicon);

            // The thumbnail is loaded from the image link with a cross-fade, while tapping it
            // opens the report's main link, which is a separate field.
            Glide.with(mContext).load(array.get(position).getIlink()).crossFade().into(holder.imgsunsent);

            // Listeners are set again on each bind so that a recycled row's handlers capture this
            // bind's position.
            holder.imgsunsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, ShowWebView.class);
                    i.putExtra("senturl", array.get(position).getLink());
                    mContext.startActivity(i);
                }
            });

            holder.btnundo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    showRevertBox(position);

                }
            });

            holder.imgsshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareIt(position);
                }
            });
        }

        return convertView;
    }

    /**
     * Confirmation dialog for undoing a delete; only OK goes on to the network call, while Cancel
     * or back just close it.
     */
    public void showRevertBox(final int position){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage("Do you want to Retrieve this Deleted Report? Retrieved report will be saved in Sent Reports.");
        alertDialog.setCancelable(true);

        alertDialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        getRevertRecord(position);


                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();
                    }
                });

        AlertDialog d = alertDialog.create();
        d.show();

        // Called after show so it applies to the created dialog. Touching outside no longer
        // dismisses it, though back still does because of setCancelable(true).
        d.setCanceledOnTouchOutside(false);

        TextView view1 = (TextView) d.findViewById(android.R.id.message);

        // The title view's id is looked up by name in the framework resources; if no view is
        // found, the title keeps its default gravity.
        TextView titleView = (TextView) d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));

        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }


    }

    /**
     * Posts the revert request for the report at position and shows a progress dialog that either
     * listener closes. The body nests the arguments twice: {"method":
     * "User.RevertbackVideoByUserID", "params": {"params": {"user_id", "video_id", "plan_type":
     * "Paid"}}}.
     */
    private void getRevertRecord(final int position) {

        mAppUtility.ShowProgressDialog(mContext.getResources().getString(R.string.loading), false);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        // The id shown on the row as "Report id" is what the server receives as video_id.
        paramsdata.put("video_id", array.get(position).getReportid());
        paramsdata.put("plan_type", "Paid");


        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.RevertbackVideoByUserID");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        // response
                        Log.e("******", "***" + response);

                        // The position captured when the request was sent is passed on, and
                        // parseData removes that index on success.
                        parseData(response, position);


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        mAppUtility.DismissProgressDialog();
                        // error
                        Log.d("Error", error.toString());
                        Toast.makeText(mContext.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

                    }
                }
        ) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // 15 s timeout with one retry; a multiplier of 1 makes Volley double the timeout for the
        // retry, to 30 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000,1,1f));
        RequestQueue queue = Common.queue(mContext);
        queue.add(postRequest);


    }


    /**
     * Drops the row locally only when result.success is the string "true". Any other result, or
     * none, just closes the progress dialog and leaves the list unchanged.
     */
    private void parseData(JSONObject response, int position) {

        mAppUtility.DismissProgressDialog();
        JSONObject result = response.optJSONObject("result");
        if (result != null && result.optString("success").equals("true")) {
            Toast.makeText(mContext, "Video has been reverted.", Toast.LENGTH_SHORT).show();
            array.remove(position);
            // Re-renders the list, so the following rows move up one position and are rebound with
            // their new indices.
            notifyDataSetChanged();
        }
    }

    /**
     * The report's link goes in the message body with the subject "MyProof". The recipient list is
     * empty, and the chooser lets the user pick the app.
     */
    private void shareIt(int position) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] {});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MyProof");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, array.get(position).getLink());

        mContext.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Holds the row's views, found once per inflation and stored as the view tag. Each row layout
     * carries both a header container (linearArchiveRow1 with txtheader) and a report container
     * (linearArchiveRow), and getView shows one and hides the other.
     */
    private class ViewHolder {

        public ImageView imgsunsent, imgsshare;
        public TextView txtsunsentvideoname, txtsritext;
        ImageView btnundo;
        public TextView txtsunsentvideodate;
        LinearLayout linearArchiveRow,linearArchiveRow1;
        public TextView txtheader;


        public ViewHolder(View v) {

            imgsunsent = (ImageView) v.findViewById(R.id.imgsunsent);
            imgsshare = (ImageView) v.findViewById(R.id.imgsshare);
            txtsunsentvideoname = (TextView) v.findViewById(R.id.txtsunsentvideoname);
            txtsritext = (TextView) v.findViewById(R.id.txtsritext);
            btnundo = (ImageView) v.findViewById(R.id.btnundo);
            txtsunsentvideodate = (TextView) v.findViewById(R.id.txtsunsentvideodate);
            linearArchiveRow= (LinearLayout) v.findViewById(R.id.linearArchiveRow);
            linearArchiveRow1= (LinearLayout) v.findViewById(R.id.linearArchiveRow1);
            txtheader=(TextView) v.findViewById(R.id.txtheader);

        }

    }

}
