/*
 * Shows the user's deleted reports in a pull-to-refresh list. On each resume and on every swipe it
 * checks connectivity and posts a "User.DeletedVideoListing" request. The reply is parsed into
 * ArchiveVideo entries, a header entry is appended, and the list is reversed and handed to a fresh
 * ArchiveAdapter. When the reply is not a success or holds no reports, the list shows only the
 * header and a "No Report Exists." dialog appears. The back button closes the screen, and the
 * archive image opens VideoActivityForFreeUser.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.talbevel.myproof.modelclass.ArchiveVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveVideoListActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener
{
    private Context mContext=this;
    Button btnlogout,btnback;
    ImageView imgvideoarchive;
    private AppUtility mAppUtility;
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    ArrayList<ArchiveVideo>arraydata;
    String struserid;
    ListView listarchivereport;
    ArchiveAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txtActionTitle;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_video_list);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This is the same preference file the adapter reads. The user id is read once here and
        // sent with every listing request from this screen.
        mPreference=getSharedPreferences("share preference",Context.MODE_PRIVATE);
        editor=mPreference.edit();
        struserid=mPreference.getString("user_id","");
        init();
        customFont();
    }




    /**
     * Wires the back button and the archive image to onClick, and the refresh layout to onRefresh.
     * The logout button stays hidden but keeps its space, being INVISIBLE rather than GONE.
     */
    private void init()
    {
        btnlogout=(Button)findViewById(R.id.btnlogout);
        btnback=(Button)findViewById(R.id.btnback);
        txtActionTitle=(TextView)findViewById(R.id.txtActionTitle);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Deleted Reports");
        btnback.setOnClickListener(this);
        mAppUtility=new AppUtility(this,this);
        listarchivereport=(ListView)findViewById(R.id.listarchivereport);
        imgvideoarchive=(ImageView)findViewById(R.id.imgvideoarchive);
        imgvideoarchive.setOnClickListener(this);
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

    }



    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the refresh layout's queue so it runs after the current main-thread work. The
        // spinner is turned on before the connectivity check and turned off straight away when
        // offline.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        if (mAppUtility.isConnectingToInternet())
                                        {
                                            // A load runs on every resume, so returning from
                                            // another screen, such as VideoActivityForFreeUser,
                                            // reloads the list.
                                            getArchiveVideoApi(false);
                                        }
                                        else
                                            {
                                            swipeRefreshLayout.setRefreshing(false);
                                            Toast.makeText(ArchiveVideoListActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
        );
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnback:
                finish();
                break;
            case R.id.imgvideoarchive:
                Intent i=new Intent(this,VideoActivityForFreeUser.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Every call in this class passes false, so loading is shown only by the refresh spinner;
     * passing true also shows a progress dialog that the reply handlers dismiss. The body is
     * {"method": "User.DeletedVideoListing", "params": {"params": {"user_id": struserid}}}.
     */
    private void getArchiveVideoApi(final boolean bShowDailog)
    {
        if(bShowDailog)
        {
            mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading),false);
        }

        swipeRefreshLayout.setRefreshing(true);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id", struserid);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.DeletedVideoListing");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {


                        // response
                        Log.e("******", "***" + response);

                        // The flag travels with the reply so the parser dismisses the progress
                        // dialog only when one was shown.
                        parseArchiveVideoData(response,bShowDailog);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Only the dialog and spinner are reset; the adapter and the list already
                        // on screen stay as they were.
                        if(bShowDailog)
                        mAppUtility.DismissProgressDialog();
                        // error
                        Log.d("Error", error.toString());
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

                    }
                }
        ) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Same policy as the revert request: a 15 s timeout, then one retry at 30 s.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);


    }

    private void parseArchiveVideoData(JSONObject response,boolean bShowDailog) {

        if(bShowDailog)
        mAppUtility.DismissProgressDialog();
        // A reply that arrives after the user left the screen is dropped: the finished screen has
        // no window left to show a dialog in.
        if (isFinishing()) {
            return;
        }
        // Rebuilt from scratch on each reply. The adapter created below keeps a reference to this
        // list and replaces the previous adapter.
        arraydata=new ArrayList<ArchiveVideo>();
        JSONObject jobj = response.optJSONObject("result");
        // A missing "result" or "DATA" object, or any success value other than "true", goes to the
        // failure branch; a missing "videolist" to the empty-list branch.
        if(jobj != null && jobj.optString("success").equals("true") && jobj.optJSONObject("DATA") != null) {

            JSONArray jsonarrayvideolist = jobj.optJSONObject("DATA").optJSONArray("videolist");
            if(jsonarrayvideolist != null && jsonarrayvideolist.length()>0)
            {
                // An entry that fails to parse is logged and skipped, and the remaining entries
                // are still added.
                for (int i = 0; i < jsonarrayvideolist.length(); i++) {
                    try {

                        JSONObject jsonobjvideolist = jsonarrayvideolist.getJSONObject(i);

                        ArchiveVideo onlinevideo=new ArchiveVideo(jsonobjvideolist);
                        arraydata.add(onlinevideo);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }





            // The header entry is placed last and then moved to index 0 by the reverse, which also
            // flips the server's order. For a reply A, B, C the list becomes A, B, C, header and
            // then header, C, B, A. The adapter renders index 0 as the header row.
            ArchiveVideo archiveVideo1=new ArchiveVideo("Deleted reports cannot be seen by Alert Recipients but can be re-activated by you.","0");
            arraydata.add(archiveVideo1);

                Collections.reverse(arraydata);


            adapter = new ArchiveAdapter(this, arraydata, this);

            listarchivereport.setAdapter(adapter);
            }
            else
            {
                swipeRefreshLayout.setRefreshing(false);


                // With no reports the list still gets the header, so the screen shows the notice
                // above an otherwise empty list.
                ArchiveVideo archiveVideo1=new ArchiveVideo("Deleted reports cannot be seen by Alert Recipients but can be re-activated by you.","0");
                arraydata.add(archiveVideo1);
                    Collections.reverse(arraydata);

                adapter = new ArchiveAdapter(this, arraydata, this);
                listarchivereport.setAdapter(adapter);

                // The OK button has no action of its own; tapping it just closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage("No Report Exists.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        })
                        .show();
            }

        }
        else
        {
            // Also reached for an unsuccessful reply, with the same outcome as the empty case: the
            // header alone plus the dialog.
            swipeRefreshLayout.setRefreshing(false);


            ArchiveVideo archiveVideo1=new ArchiveVideo("Deleted reports cannot be seen by Alert Recipients but can be re-activated by you.","0");
            arraydata.add(archiveVideo1);
            Collections.reverse(arraydata);

            adapter = new ArchiveAdapter(this, arraydata, this);
            listarchivereport.setAdapter(adapter);

            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("No Report Exists.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .show();
        }
    }

    /**
     * Applies the Helvetica Light typeface through the application object to the title and both
     * toolbar buttons. It runs after init has bound them.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }

    /**
     * Swipe gesture path. Unlike onResume, the layout has already turned the spinner on by itself,
     * so here it is only turned off when offline.
     */
    @Override
    public void onRefresh() {

        if (mAppUtility.isConnectingToInternet())
        {
        getArchiveVideoApi(false);
        }
        else
        {

            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(ArchiveVideoListActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
