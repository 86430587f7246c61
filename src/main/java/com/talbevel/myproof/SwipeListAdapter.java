/*
 * Binds a list of locally stored videos to swipeable rows and drives syncing each one to the
 * server. fillValues fills a row's texts and thumbnail and tags its delete and sync buttons with
 * the row index; the click listeners set up once in generateView read that index back. A sync
 * first asks the server for the user's plan through getPlanSubscriptionApi. parseData starts
 * uploadVideo only for an active plan, the upload's reply leads to setVideoOffline, and
 * parseVideoOfflineData then drops the row from the database and the list. The row index travels
 * through the syncPosition field, and the upload progress dialog lives in the uploading field that
 * the later callbacks dismiss.
 */
package com.talbevel.myproof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbevel.common.AppUtility;
import com.talbevel.common.Upload;
import com.talbevel.myproof.modelclass.OfflineVideoDB;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeListAdapter extends BaseSwipeAdapter
{
    private Context mContext;
    /**
     * Holds the caller's list itself, because the constructor assigns the reference; positions
     * index into it, and rows are removed from it in place after a delete or a finished sync.
     */
    ArrayList<OfflineVideoDB> array;
    SharedPreferences.Editor editor;
    SharedPreferences mPreference;
    /**
     * Pattern "MMM dd,yyyy HH:mm", used only in fillValues to parse each row's date into
     * resultdate.
     */
    SimpleDateFormat sdf;
    private AppUtility mAppUtility;

    /**
     * Created in the upload task's onPreExecute and dismissed by whichever later step ends the
     * sync: a failed upload reply, the registration reply or the registration error.
     */
    ProgressDialog uploading;
    /**
     * Assigned the video file path on the upload task's background thread; fillValues declares its
     * own local of the same name for the thumbnail.
     */
    String selectedPath;

    DbHelper dbhelper;
    Date resultdate;
    /**
     * Row index of the sync in progress, stored at click time and read when the plan check
     * answers.
     */
    int syncPosition;
    Activity activity;
    String struserid;
    /**
     * Subscription message from the plan reply, which showDailog1 displays.
     */
    String strMessage;

    /**
     * Reads the user id once from the "share preference" file, defaulting to an empty string, so
     * every later request sends the id that was present at construction.
     */
    public SwipeListAdapter(Context mContext, ArrayList<OfflineVideoDB> videos, Activity activity)
    {
        this.mContext = mContext;
        array = videos;
        sdf = new SimpleDateFormat("MMM dd,yyyy HH:mm");
        dbhelper = new DbHelper(mContext);
        this.activity = activity;
        mPreference = mContext.getSharedPreferences("share preference",Context.MODE_PRIVATE);
        editor = mPreference.edit();
        struserid = mPreference.getString("user_id","");
        mAppUtility = new AppUtility(mContext,activity);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent)
    {View v = LayoutInflater.from(mContext).inflate(R.layout.swipelayout, null);
        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        // The open and close callbacks do nothing beyond the library default.
        swipeLayout.addSwipeListener(new SimpleSwipeListener()
        {
            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

                super.onClose(layout);
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });

        v.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view may have been reused for another row: fillValues tags it with its row.
                int position = (Integer) view.getTag();
                // Deletion is refused with a dialog while the "Syncing" preference is "yes"; any
                // other value, including a missing one read as "", lets it proceed.
                if (mPreference.getString("Syncing","").equals("yes")) {
                    showUnsentSyncDialog("MyProof video upload process working");
                }
                else {
                    Toast.makeText(mContext,"Delete Video",Toast.LENGTH_SHORT).show();
                    // The database row is removed by the same getStrtime key that names the video
                    // and thumbnail files, then the list entry; notifyDataSetChanged redraws, so
                    // later rows shift up and fillValues retags them with their new indexes.
                    dbhelper.deleteItemByItemListId(array.get(position).getStrtime());
                    array.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        v.findViewById(R.id.syncvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (mPreference.getString("Syncing","").equals("yes")){
                    showUnsentSyncDialog("MyProof video upload process working");
                }
                else{
                // Connectivity is checked only after the Syncing flag here; the sync button bound
                // in fillValues checks them in the opposite order.
                if (mAppUtility.isConnectingToInternet()) {

                    getPlanSubscriptionApi();
                    // Assigning syncPosition after the request is queued still works, because
                    // Volley delivers the reply on the main thread only after this click handler
                    // has returned.
                    syncPosition = position;

                } else {
                    Toast.makeText(mContext, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }}
            }
        });
        // Tapping the view button has no effect.
        v.findViewById(R.id.viewvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView)
    {
        TextView txtunsentvideoname = (TextView)convertView.findViewById(R.id.txtunsentvideoname);
        TextView txtunsentvideodate = (TextView)convertView.findViewById(R.id.txtunsentvideodate);
        ImageView imgshare = (ImageView)convertView.findViewById(R.id.imgshare);
        ImageView imgunsent=(ImageView)convertView.findViewById(R.id.imgunsent);
        TextView txtsritext = (TextView)convertView.findViewById(R.id.txtsritext);

        ImageView btnsyncvideo = (ImageView)convertView.findViewById(R.id.btnsyncvideo);
        // Tags are refreshed on every bind, so the listeners attached in generateView act on the
        // row now shown in this view.
        convertView.findViewById(R.id.delete).setTag(position);
        convertView.findViewById(R.id.syncvideo).setTag(position);

        // On a mismatch with "MMM dd,yyyy HH:mm" the exception is only printed, and resultdate
        // keeps its previous value.
        try {
            resultdate = sdf.parse(array.get(position).getDateTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // The shown name is "RCA", then the stored "yyyy-MM-dd HH:mm:ss" date with its separators
        // dropped (year, month, day, hour, minute and second digits run together), then ".mp4"; if
        // parsing fails, str1 stays null and the text reads "RCAnull.mp4".
        String inputPattern1 = "yyyy-MM-dd HH:mm:ss";
        String outputPattern1 = "yyyyMMddHHmmss";
        SimpleDateFormat inputFormat1 = new SimpleDateFormat(inputPattern1);
        SimpleDateFormat outputFormat1 = new SimpleDateFormat(outputPattern1);

        Date date1 = null;
        String str1 = null;

        try {
            date1 = inputFormat1.parse(array.get(position).getDateTime());
            str1 = outputFormat1.format(date1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        txtunsentvideoname.setText( "RCA" + str1 + ".mp4");

        // The same stored date is reformatted day-first as "dd/MM/yyyy HH:mm:ss"; str stays null
        // on a parse failure.
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd/MM/yyyy HH:mm:ss";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);


        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(array.get(position).getDateTime());
            str = outputFormat.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // With no report text, the date takes the report line and the separate date line is
        // hidden; otherwise both lines are shown.
        if(array.get(position).getStrreporttext().equals(""))
        {
            txtsritext.setText(str);
            txtunsentvideodate.setVisibility(View.GONE);
        }
        else
        {
            txtunsentvideodate.setVisibility(View.VISIBLE);
            txtsritext.setText(array.get(position).getStrreporttext());
        }
        txtunsentvideodate.setText(str);
        imgshare.setImageResource(R.drawable.shareicon);
        // The thumbnail is looked up by the same getStrtime key.
        String selectedPath="/storage/emulated/0/saved_images/"+array.get(position).getStrtime()+".jpg";

        // decodeFile yields null when the thumbnail file is missing or can't be decoded, which
        // falls back to the placeholder drawable.
        Bitmap bMap = BitmapFactory.decodeFile(selectedPath);
        if(bMap==null)
        {
            imgunsent.setImageResource(R.drawable.videoimg);
        }
        else {
            imgunsent.setImageBitmap(bMap);
        }
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareIt();
            }
        });


    // Unlike the tagged syncvideo button, this listener is rebound on every fill and captures
    // position directly.
    btnsyncvideo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mAppUtility.isConnectingToInternet()) {

                if (mPreference.getString("Syncing","").equals("yes")){
                showUnsentSyncDialog("MyProof video upload process working");
            }
            else {
                getPlanSubscriptionApi();
                syncPosition = position;
            }} else {
                Toast.makeText(mContext, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
            }
        }
    });

        // Thumbnail taps do nothing.
        imgunsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //---- Get Plan Subscription Api ----------------------------------------------------------
    private void getPlanSubscriptionApi() {
        // Dialog ----------------------------------
        mAppUtility.ShowProgressDialog(mContext.getResources().getString(R.string.loading), false);

        // Server Request --------------------------
        Map<String, Object> jsonParams = new HashMap<>();

        // The body becomes {"method": "User.userGetPlanSubscription", "params": {"params":
        // {"user_id": id}}}; the id map is wrapped twice because each JSONObject built here
        // becomes a value in the next map.
        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id", struserid);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userGetPlanSubscription");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        // The progress dialog shown above is dismissed in parseData on a reply and in the error
        // listener on a failure.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("******", "***" + response);

                        parseData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(mContext.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Allows 15000 ms for the first attempt and one retry; Volley adds the timeout times the
        // 1.0 multiplier before retrying, so the retry gets 30000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));


        // The app's one shared request queue.
        RequestQueue queue = Common.queue(mContext);
        queue.add(postRequest);
    }

    /**
     * Handles the plan check reply; an "Active" status in result.DATA starts the upload of the row
     * saved in syncPosition, and any other status shows the server's sub_msg.
     */
    private void parseData(JSONObject response) {
        // Dialog ----------------------------------
        mAppUtility.DismissProgressDialog();

        // Fetching Result ----------------------------
        JSONObject jsonobj = response.optJSONObject("result");
        // A reply without "result", or a success without "DATA", is shown as an error.
        if (jsonobj != null && jsonobj.optString("success").equals("true") && jsonobj.optJSONObject("DATA") != null) {
            JSONObject jobj = jsonobj.optJSONObject("DATA");
            // The comparison is exact and case-sensitive, so only "Active" starts the upload.
            if (jobj.optString("status").equals("Active")) {

                Toast.makeText(mContext,"Sync start",Toast.LENGTH_SHORT).show();
                uploadVideo(syncPosition);
            } else {
                strMessage = jobj.optString("sub_msg");
                showDailog1();
            }
        } else {
            Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the subscription message. OK records "Subscribe" as "NO", opens AccountActivity and
     * finishes the current screen, which needs mContext to be an Activity, or the cast throws
     * ClassCastException.
     */
    public void showDailog1() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();

        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(strMessage);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences spreference = mContext.getSharedPreferences("share preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spreference.edit();
                editor.putString("Subscribe", "NO");
                editor.apply();
                Intent i = new Intent(mContext, AccountActivity.class);
                mContext.startActivity(i);
                ((Activity) mContext).finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Sends the fixed text "TextHere" with the subject "Android" through the system chooser;
     * nothing from the row is included.
     */
    private void shareIt()
    {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");
        String shareBody = "TextHere";

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,shareBody);

        mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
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
        // Uses the position as the id, so ids shift when a row above is removed.
        return position;
    }

    /**
     * Uploads the row's video off the main thread; position is fixed when the task is made, so the
     * upload and the follow-up registration both use the index chosen when the plan check
     * succeeded.
     */
    private void uploadVideo(final int position) {
        class UploadVideo extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable, so the dialog stays until a later step dismisses it.
                uploading = ProgressDialog.show(mContext, "MyProof", "MyProof video upload process working", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("******^^^^^^&&&&&", "&&&&&&****(((())))" + s);
                try {
                    // A reply that is not JSON ("" when the file or the server can't be reached),
                    // or lacks "data" or "DATA", throws JSONException.
                    JSONObject jsondataobj = new JSONObject(s);
                    JSONObject dataobj = jsondataobj.getJSONObject("data");
                    String strcheckstatus = dataobj.optString("success");
                    String strmsg = dataobj.getJSONObject("DATA").optString("message");


                    // A response saying the video already exists is handled like a success, so
                    // retrying a sync still registers and removes the row. Any other failure
                    // closes the dialog and keeps the row.
                    if (strcheckstatus.equals("true")) {
                        // The dialog is left open here; parseVideoOfflineData or the registration
                        // error listener dismisses it.
                        setVideoOffline(position);
                    } else if (strmsg.equals("Video allready exist.")) {
                        setVideoOffline(position);
                    } else {
                        uploading.dismiss();
                        Toast.makeText(mContext, "Video not uploaded", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    uploading.dismiss();
                    Toast.makeText(mContext, "Video not uploaded", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                Upload u = new Upload();

                Log.e("^^^^^^^^^^^", "________________" + selectedPath);

                // The video is read from the app's external files directory as the row's
                // getStrtime key plus ".mp4", the same key the database row and the thumbnail use.
                selectedPath = mContext.getExternalFilesDir(null) + "/" + array.get(position).getStrtime()+".mp4";

                // Whatever text Upload returns is handed to onPostExecute, which parses it as
                // JSON.
                String msg = u.upLoad2Server(selectedPath,mContext);
                return msg;
            }
        }
        UploadVideo uv = new UploadVideo();
        uv.execute();
    }

    /**
     * Registers the uploaded video with the server under User.setVideoOffline, sending the row's
     * details and two UTC timestamps.
     */
    private void setVideoOffline(final int position)
    {
        // The update time is the current moment, formatted in UTC.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strupdatedatetime =sdf.format(date);
        Log.e("strrr", strupdatedatetime);

        String createDateUTC = "";

        // The stored creation time is read in the device's default time zone and rewritten in UTC,
        // so with a default zone of UTC+2 a stored 10:00:00 is sent as 08:00:00; on a parse
        // failure created_date is sent as an empty string.
        try {
        String createDate = array.get(position).getStrcreatedate();
        Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createDate);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
        createDateUTC = sdf1.format(date1);
        Log.e("strrr", createDateUTC);
        } catch (ParseException e2) {
        e2.printStackTrace();
        }
        Map<String, Object> jsonParams = new HashMap<>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();

        // The body nests these fields the same way as the plan request, under params.params.
        paramsdata.put("user_id",struserid);
        paramsdata.put("video_name",array.get(position).getVideoName());
        paramsdata.put("latitude",array.get(position).getLatitude());
        paramsdata.put("longitude",array.get(position).getLongitude());
        paramsdata.put("device_type","A");
        paramsdata.put("report_text",array.get(position).getStrreporttext());
        // video_stream and video_link are always sent empty, and device_type is fixed to "A".
        paramsdata.put("video_stream", "");
        paramsdata.put("source_id",mContext.getResources().getString(R.string.sourceid));
        paramsdata.put("video_type","offline");
        paramsdata.put("position",array.get(position).getStrPosition());
        paramsdata.put("created_date",createDateUTC);
        paramsdata.put("updated_date",strupdatedatetime);
        paramsdata.put("video_link", "");

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params",jsonobj);

        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);

        jsonParams.put("params",mainJsonObjectData);
        jsonParams.put("method","User.setVideoOffline");

        JSONObject jobject=new JSONObject(jsonParams);
        Log.e("=======","======"+jobject);

        // Posted to Common.OfflineUrl rather than Common.Url, with the same headers and retry
        // policy as the plan request.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("******","***"+response);

                        parseVideoOfflineData(response,position);



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        uploading.dismiss();
                        Toast.makeText(mContext, R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));

        RequestQueue queue = Common.queue(mContext);
        queue.add(postRequest);
    }

    /**
     * Closes the upload dialog; a top-level success of "true" removes the row from the database
     * and the list, and any other reply keeps it for another try.
     */
    private void parseVideoOfflineData(JSONObject response, int position)
    {
        //Dialog--------------------------------------
        uploading.dismiss();

        //Fetching Result ----------------------------------------
        if (response.optString("success").equals("true"))
        {
            JSONObject jsonObjResult = response.optJSONObject("data");
            String strsucess = jsonObjResult.optString("success");
            JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
            String strmsg = jObjData.optString("message");
            String strvideourl = jObjData.optString("video_url");

            // Uses the same getStrtime key as the delete button, so a synced video leaves both the
            // database and the list.
            dbhelper.deleteItemByItemListId(array.get(position).getStrtime());

            array.remove(position);

            notifyDataSetChanged();
            Toast.makeText(mContext,"Report sent",Toast.LENGTH_SHORT).show();
        }
    else
    {
        Toast.makeText(mContext, "Video not uploaded", Toast.LENGTH_SHORT).show();
    }
    }
    /**
     * Shows a cancelable message dialog with one OK button and centers its title.
     */
    public void showUnsentSyncDialog(String message)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("MyProof");
        alertDialog.setMessage(message);

        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog d = alertDialog.create();
        // The title view is looked up only after show, because the dialog builds its views when it
        // is first shown.
        d.show();
        // Back still cancels the dialog because of setCancelable(true), but touches outside it do
        // not.
        d.setCanceledOnTouchOutside(false);

        // find the message TextView on the alert dialog
        TextView view1 = (TextView) d.findViewById(android.R.id.message);
        // The platform title id is found by name at runtime; if no such id or view exists the
        // result is null, and centering is skipped.
        TextView titleView = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
        if(titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }
}
