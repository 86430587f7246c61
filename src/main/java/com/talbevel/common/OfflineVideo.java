/*
 * Sends queued offline video records to the server, one POST per record. onStartCommand reads the
 * stored user id. onCreate builds the AppUtility that shows the loading dialog. onHandleIntent
 * takes the record list from the intent and checks the network once, then calls setVideoOffline
 * for each index. Each call builds a nested JSON body and hands a request to the shared Volley
 * queue. Replies go to parseVideoOfflineData, and failures go to the error listener. The array and
 * struserid fields carry state from the intent handling into each request.
 */
package com.talbevel.common;

import com.talbevel.myproof.Common;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talbevel.myproof.R;
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OfflineVideo extends IntentService {

	/**
	 * Created in onCreate with this service as context; it shows and dismisses the loading dialog
	 * around each request.
	 */
	private AppUtility mAppUtility;
/**
 * Holds the records from the current intent; setVideoOffline reads entries by index, so this must
 * be set before those calls.
 */
ArrayList<OfflineVideoDB> array;

	SharedPreferences mPreference;
	SharedPreferences.Editor editor;
	/**
	 * Filled by onStartCommand from the user_id preference, or the empty string if absent; it is
	 * sent as user_id in every request.
	 */
	String struserid;
	public OfflineVideo() {
		super("OfflineVideo");
			}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The preference is read before the call to super, which queues the intent, so struserid
		// is already set when onHandleIntent handles it.
		mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
		editor = mPreference.edit();
		  struserid=mPreference.getString("user_id", "");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() { 
        super.onCreate(); 
        mAppUtility = new AppUtility(this, null);

    }

	@Override
	protected void onHandleIntent(Intent intent) {
		// Read here, on the worker thread that handles one intent at a time, so a second start
		// cannot replace the list that this intent sends.
		array= (ArrayList<OfflineVideoDB>) intent.getExtras().get("OfflineVideoArray");
		// An empty list sends nothing and shows no message.
		if(array.size()>0){
			// Connectivity is checked once for the whole batch; when no network is connected, a
			// toast is shown and no record is sent.
			if(isConnectingToInternet()){
			for (int i = 0; i < array.size(); i++) {
				
					
						// Each call only queues an asynchronous Volley request, so the loop ends
						// before any reply arrives and requests for several records can be in
						// flight at once.
						setVideoOffline(i);

			}
			
			}
			else
				Toast.makeText(getApplicationContext(), R.string.internet_not_available, Toast.LENGTH_SHORT).show();
			
		}
	}
	
	@SuppressWarnings("deprecation")
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
 				.getSystemService(Context.CONNECTIVITY_SERVICE);
 		if (connectivity != null) {
 			NetworkInfo[] info = connectivity.getAllNetworkInfo();
 			if (info != null) {
 				for (int i = 0; i < info.length; i++) {
 					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

 						return true;
 					}
 				}
 			}

 		}
 		return false;
	}
	
	private void setVideoOffline(int i) {
		// The update time is this device's local clock at send time, formatted as year-month-day
		// then 24-hour hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strupdatedatetime = sdf.format(new Date());
		// One loading dialog is shown per record; it is dismissed either in the error listener or
		// at the start of parseVideoOfflineData.
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
		JSONObject jobject;
		Map<String,Object> jsonParams = new HashMap<String, Object>();
		Map<String,Object> subjsonparams = new HashMap<String, Object>();
		Map<String,Object> paramsdata = new HashMap<String, Object>();

			paramsdata.put("user_id", struserid);
			paramsdata.put("source_id", getResources().getString(
					R.string.sourceid));
			paramsdata.put("video_name", array.get(i).getVideoName());
			paramsdata.put("latitude",  array.get(i).getLatitude());
			paramsdata.put("longitude", array.get(i).getLongitude());
			paramsdata.put("device_type", "A");
			paramsdata.put("report_text", array.get(i).getStrreporttext());

			// Every record sent by this service has an empty video_stream and the fixed video_type
			// offline.
			paramsdata.put("video_stream", "");
			paramsdata.put("video_type", "offline");
			paramsdata.put("created_date", array.get(i).getStrcreatedate());
			paramsdata.put("updated_date", strupdatedatetime);

		 // Nests the body so the record fields sit under params.params, with method beside the
		 // outer params: {"method":"User.setVideoOffline","params":{"params":{...record
		 // fields...}}}.
		 JSONObject jsonobj = new JSONObject(paramsdata);
		 subjsonparams.put("params",jsonobj);
		 JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		 jsonParams.put("params",mainJsonObjectData);

		jsonParams.put("method", "User.setVideoOffline");
		 // jobject is only logged; the request body below is built again from the same jsonParams
		 // map.
		 jobject = new JSONObject(jsonParams);
	        Log.e("=======", "======"+jobject);
          
		
		// Posts to Common.OfflineUrl; the listeners run later, asynchronously, not inside this
		// method.
		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl,new JSONObject(jsonParams)
				,new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				Log.e("******", "***" + response);
				
				parseVideoOfflineData(response);

			}
		} ,
		new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(), R.string.some_error_occured,
						Toast.LENGTH_LONG).show();
			}

		}  
		) {
			
			 @Override
			    public Map<String, String> getHeaders() throws AuthFailureError {
			        HashMap<String, String> headers = new HashMap<String, String>();
			        headers.put("Content-Type", "application/json; charset=utf-8");
			        // Sends the platform's http.agent system property as the User-agent header.
			        headers.put("User-agent", System.getProperty("http.agent"));
			        return headers;
			    }
			 };
			 
		
		     // Allows 15 seconds per attempt, with Volley's default retry count and backoff
		     // multiplier.
		     postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			
			 // Requests go through the shared queue that Common returns for this context.
			 RequestQueue queue = Common.queue(this);
		     queue.add(postRequest);
		
	}
	
	/**
	 * Dismisses the dialog first. It then treats the reply as successful only when the top-level
	 * success field is the string true. Any other value, including a missing field, which
	 * optString reads as empty, shows the Video not uploaded toast.
	 */
	private void parseVideoOfflineData(JSONObject response) {
		mAppUtility.DismissProgressDialog();
		
	if (response.optString("success").equals("true")) {

		JSONObject jsonObjResult = response.optJSONObject("data");

		String msg = jsonObjResult.optString("success");

		JSONObject jObjData = jsonObjResult.optJSONObject("DATA");
		
		String strmsg = jObjData.optString("message");
		String streditprofilepic = jObjData.optString("video_url");

	}
	else
	{
		Toast.makeText(getApplicationContext(),"Video not uploaded", Toast.LENGTH_SHORT).show();
	}
}
}
