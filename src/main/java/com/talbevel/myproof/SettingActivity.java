/*
 * A settings screen that holds collapsible Alerts, Sent and Account sections, two server-backed
 * switches (report ID and torch), a three-level video quality picker, count badges, a code entry
 * field and logout. onCreate binds the views through init, restores switch and quality state from
 * the private preference file, then writes the normalised values back to it. onResume rebuilds the
 * unsent badge from the local offline-video table and, when online, asks the server for the sent
 * count and the badge list. Every server call POSTs a JSON body shaped {"method": name, "params":
 * {"params": {...}}} to Common.Url through the Volley queue from Common.queue, and a matching
 * parse method reads the reply's "result" object. The views, the shared preference editor, the
 * skip flags and the quality booleans are fields that all of these methods share.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick method serves every clickable view registered in init and tells them apart by view
 * id; the two switches use their own anonymous listeners instead.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Used for connectivity checks, for showing and dismissing the progress dialog around
	 * requests, and by showMainDialog.
	 */
	private AppUtility mAppUtility;
	/**
	 * Holds the activity itself; it is used for toasts and for looking up the framework title id
	 * in the dialogs.
	 */
	Context mContext = this;
	/**
	 * Local database: it supplies the offline-video list for the unsent badge and the logout
	 * warning, and three of its tables are emptied on a successful logout.
	 */
	DbHelper dbhelper;
	Button btnlogout;
	Button btnback;
	/**
	 * Every preference this screen reads or writes lives in this one file, and all writes go
	 * through the single editor created from it in onCreate.
	 */
	SharedPreferences mPreference;
	SharedPreferences.Editor editor;
	Button btnaleart;
	Button btnsent;
	Button btnaccount;
	Button btncontactus;
	/**
	 * Small info buttons; each one opens showSettingInfoDialog with a fixed explanation of the row
	 * it sits on.
	 */
	Button img1aleart, img2sent, img3account, img4contactus;
	/**
	 * Expanded state of the Alerts, Sent, Account and Contact Us headers, in that order. The
	 * header cases in onClick set their own flag and clear the other three, so at most one flag is
	 * true at a time.
	 */
	boolean bcheck1 = false, bcheck2 = false, bcheck3 = false, bcheck4 = false;
	/**
	 * Panels shown or hidden by the Alerts, Sent and Account headers. Contact Us has no panel.
	 */
	LinearLayout linearalert, linearsent, linearaccount;
	Button btnaleart1alertrece, btnaleart2editalert, btnaleart3incomingalert;
	LinearLayout alert1, alert2, alert3;
	Button btnsent1sentreport, btnsent2unsentreport, imgsent1sentreport,
			imgsent2unsentreport;
	/**
	 * The offline-video rows as last read from dbhelper. Its size sets the unsent badge and
	 * decides which logout dialog is shown.
	 */
	ArrayList<OfflineVideoDB> array;
	Button btnaccount5subscriptionwork, imgaccount5subscriptionwork;
	LinearLayout sent1, sent2;
	Button btnaccount1updateprofile;
	Button btnaccount2subscribe;
	Button btnaccount3vouchercode, btnsent3archivereport, btncode,
			imgsent3archivereport, imgcode;
	/**
	 * The patch buttons act as count badges: they are hidden for zero and show the number as text
	 * otherwise.
	 */
	Button patch1aleart, patch2sent, patch3account, patch4contactus;
	Button patchalert1alertrece, patchalert2editalert, patchalert3incomingalert;
	Button patchsent1sentreport, patchsent2unsentreport;
	Button patchaccount1updateprofile;
	Button patchaccount2subscribe;
	Button patchaccount3vouchercode;
	/**
	 * Values copied from preferences in onCreate. struserid is then sent as user_id by statusApi,
	 * codeApi, badgeApi and statusAllApi.
	 */
	String struserid, strreportid, strtoarch, strresolution;
	String strReportidSF, strToarchSF, strResolutionSF;
	/**
	 * switchButton controls the "report_id" setting (TRUE/FALSE); switchButton2 controls the
	 * "torch" setting (ON/OFF).
	 */
	SwitchCompat switchButton;
	SwitchCompat switchButton2;
	/**
	 * Quality buttons; the selected one has the videobackcolor_select background and the other two
	 * have videobackcolor.
	 */
	Button btnhigh, btnlow, btnmedium;
	Button imgaccount2subscribehistory;
	/**
	 * Static, so any class can read the current bitrate directly. It is set to 400, 1000 or 4500
	 * for LOW, MEDIUM and HIGH, and keeps its value between instances of this screen.
	 */
	public static int bitRate = 1000;
	EditText edtcode;
	Button imgvideo;
	Button imgtoarch;
	Button imgreport;
	Button imgaccount1updateprofile;
	Button imgaccount2subscribe;
	Button imgaccount3vouchercode;
	Button imgalert1alertrece;
	Button imgalert2editalert;
	Button btnaccount2subscribeHistory;
	ImageView imgvideosetting;
	Button imgalert3incomingalert;
	RelativeLayout relatvesent;
	RelativeLayout relatveunsent;
	/**
	 * Set from outside this class. onResume consumes it once, resetting it to false and showing
	 * Message in showDailog1 instead of refreshing the badges.
	 */
	public static boolean bCheckPushNotification = false;
	public static String Message = "";
	private Toolbar toolbar;
	TextView txtActionTitle;


	/**
	 * The order matters: the views and switch listeners must exist before the stored state is
	 * applied to them, and the write-back at the end runs after every restore branch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		mPreference = getSharedPreferences("share preference", MODE_PRIVATE);
		editor = mPreference.edit();

		// Both arguments are this activity.
		mAppUtility = new AppUtility(this, this);

		dbhelper = new DbHelper(this);

		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// init has to run first, because the restore steps below call setChecked and
		// setBackgroundResource on views that init looks up, and they rely on the switch listeners
		// that init installs.
		init();
		customFont();

		struserid = mPreference.getString("user_id", "");
		strreportid = mPreference.getString("report_id", "");
		strtoarch = mPreference.getString("torch", "");
		strresolution = mPreference.getString("resolution_type", "");
		// Only the exact value "NO" enables the code field and shows its submit button. Any other
		// value, including the "" returned when the key is missing, disables the field and hides
		// the button.
		strIsParent=mPreference.getString("IsParent","");
		if(strIsParent.equals("NO"))
		{
			edtcode.setEnabled(true);
			btncode.setVisibility(View.VISIBLE);
		}
		else
		{
			edtcode.setEnabled(false);
			btncode.setVisibility(View.INVISIBLE);
		}
		// The skip flag is raised before setChecked(true). If that call changes the switch state,
		// the listener then consumes the flag instead of saving the value and calling statusApi
		// for a state that came from storage.
		if (strreportid.equals("TRUE")) {
			skipReportIdChange = 1;
			strReportIdstatus = "TRUE";
			switchButton.setChecked(true);
		} else if (strreportid.equals("FALSE")) {
			strReportIdstatus = "FALSE";
			switchButton.setChecked(false);
		}

		// Same pattern as the report ID switch, using skipTorchChange and the ON/OFF values.
		if (strtoarch.equals("ON")) {
			skipTorchChange = 1;
			strStatusTorch = "ON";
			switchButton2.setChecked(true);
		} else if (strtoarch.equals("OFF")) {
			strStatusTorch = "OFF";
			switchButton2.setChecked(false);
		}

		// LOW gives bitRate 400, a 426x240 frame and quality index 0. These are the same numbers
		// the btnlow click writes.
		if (strresolution.equals("LOW")) {
			blow = true;
			StrResolution = "LOW";
			btnlow.setBackgroundResource(R.drawable.videobackcolor_select);
			bmedium = false;
			btnmedium.setBackgroundResource(R.drawable.videobackcolor);
			bhigh = false;
			btnhigh.setBackgroundResource(R.drawable.videobackcolor);
			bitRate = 400;
			resolutionWidth = 426;
			resolutionHeight = 240;
			selectedQuality = 0;
		} else if (strresolution.equals("MEDIUM")) {
			bmedium = true;
			StrResolution = "MEDIUM";
			btnmedium.setBackgroundResource(R.drawable.videobackcolor_select);
			blow = false;
			btnlow.setBackgroundResource(R.drawable.videobackcolor);
			bhigh = false;
			btnhigh.setBackgroundResource(R.drawable.videobackcolor);
			bitRate = 1000;
		} else if (strresolution.equals("HIGH")) {
			StrResolution = "HIGH";
			bhigh = true;
			btnhigh.setBackgroundResource(R.drawable.videobackcolor_select);
			blow = false;
			btnlow.setBackgroundResource(R.drawable.videobackcolor);
			bmedium = false;
			btnmedium.setBackgroundResource(R.drawable.videobackcolor);
			bitRate = 4500;
			resolutionWidth = 1920;
			resolutionHeight = 1080;
			selectedQuality = 2;
		}

		// The restored values are written back even when they were empty. The height is stored
		// under the key "hieght", so any reader has to use that exact spelling.
		editor.putString("torch", strStatusTorch);
		editor.putString("resolution_type", strresolution);
		editor.putString("report_id", strReportIdstatus);
		editor.putInt("bitRate", bitRate);
		editor.putInt("width", resolutionWidth);
		editor.putInt("hieght", resolutionHeight);
		editor.putInt("quality", selectedQuality);
		editor.apply();
	}

	/**
	 * Either shows the pending push message or refreshes the badges; it never does both on the
	 * same resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// In the push path the server badge requests are skipped. The unsent badge is refreshed
		// only when the dialog's OK button is pressed.
		if (bCheckPushNotification == true) {
			bCheckPushNotification = false;
			array = dbhelper.getOfflineVideoData();
			showDailog1();
		}
		else {

			array = dbhelper.getOfflineVideoData();
			// The list size sets the badge: for example, 3 offline rows show the text "3", and an
			// empty list hides the badge.
			if (String.valueOf(array.size()).equals("0")) {
				patchsent2unsentreport.setVisibility(View.GONE);
			} else {
				patchsent2unsentreport.setVisibility(View.VISIBLE);
				patchsent2unsentreport.setText((String.valueOf(array.size())));
			}

			// When offline, the stored NewMessage count is reset to "0" and the sent badge is
			// hidden. The incoming-alert badge keeps whatever it last showed.
			if (mAppUtility.isConnectingToInternet()) {
				getVideoCount();
				badgeApi();
			} else {
				editor.putString("NewMessage", "0");
				editor.apply();
				patchsent1sentreport.setVisibility(View.GONE);
			}
		}
	}

	// set the video count
	private void getVideoCount() {
		// The device id is read only for the log line below; it is not put into the request.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		Log.e("===", "=====" + android_id);
		// The request body is
		// {"method":"User.CountVideoByUser","params":{"params":{"user_id":…,"plan_type":"Paid","source_id":…}}}.
		// The user id is read from preferences again here rather than taken from struserid.
		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id", mPreference.getString("user_id", ""));
		paramsdata.put("plan_type", "Paid");
		paramsdata.put("source_id", getResources().getString(R.string.sourceid));

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.CountVideoByUser");

		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======" + jobject);

		// A successful reply goes to parseVideoData on the main thread. A network or HTTP error
		// dismisses the progress dialog and shows the generic error toast.
		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseVideoData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			// Every request in this class sends the same two headers: a JSON content type and the
			// system http.agent value as the User-agent.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		// Each attempt times out after 15000 ms, and Volley's default retry count and backoff
		// multiplier apply.
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	// CountVideoByUser (method call)
	private void parseVideoData(JSONObject response) {
		// The badge is shown only when result.success is the exact string "True" and result has an
		// object under the key "0". For example,
		// {"result":{"success":"True","0":{"VideoCount":"7"}}} shows "7". Any other reply,
		// including one with no result object, hides the badge.
		JSONObject jsonObjResult = response.optJSONObject("result");
		String strSuccess = jsonObjResult == null ? "" : jsonObjResult.optString("success");
		if (strSuccess.equals("True") && jsonObjResult.optJSONObject("0") != null) {
			JSONObject jsonObjData = jsonObjResult.optJSONObject("0");
			String strVideoCount = jsonObjData.optString("VideoCount");
			patchsent1sentreport.setVisibility(View.VISIBLE);
			patchsent1sentreport.setText(strVideoCount);
		} else {
			patchsent1sentreport.setVisibility(View.GONE);
		}

	}

	//Show the pushed notification message, then refresh the unsent count.
	public void showDailog1() {
		// Message is the static field set along with bCheckPushNotification. The OK handler
		// re-reads the offline table so that the unsent badge matches the database at the moment
		// the dialog is dismissed.
		AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();
		alertDialog.setTitle("MyProof");
		alertDialog.setMessage(Message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				array = dbhelper.getOfflineVideoData();
				if (String.valueOf(array.size()).equals("0")) {
					patchsent2unsentreport.setVisibility(View.GONE);
				} else {
					patchsent2unsentreport.setVisibility(View.VISIBLE);
					patchsent2unsentreport.setText((String.valueOf(array.size())));
				}

			}
		});
		alertDialog.show();
	}

	// apply the account setting status list to the switches and quality buttons
	private void parseAllData(JSONObject response) {
		// strstate is "" whenever result or its DATA object is missing, so such replies fall
		// through to the toast with the generic error text. Only a success value of exactly "true"
		// applies the settings.
		mAppUtility.DismissProgressDialog();
		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
		if (strstate.equals("true")) {
			String strreportid = jsonobjdata.optString("report_id");
			String strtoarch = jsonobjdata.optString("torch");
			String strresolution = jsonobjdata.optString("resolution_type");

			// These setChecked calls go through the switch listeners. A change of state is
			// therefore handled like a user toggle, with a save and a statusApi call, unless the
			// matching skip flag is 1.
			if (strreportid.equals("TRUE")) {
				switchButton.setChecked(true);
			} else {
				switchButton.setChecked(false);
			}
			if (strtoarch.equals("ON")) {
				switchButton2.setChecked(true);
			} else {
				switchButton2.setChecked(false);
			}
			// Only the UI flags and backgrounds change here. Unlike the button clicks, this path
			// does not touch bitRate, the frame size or the stored preferences, and an unknown
			// resolution value leaves the buttons as they were.
			if (strresolution.equals("LOW")) {
				blow = true;
				btnlow.setBackgroundResource(R.drawable.videobackcolor_select);
				bmedium = false;
				btnmedium.setBackgroundResource(R.drawable.videobackcolor);
				bhigh = false;
				btnhigh.setBackgroundResource(R.drawable.videobackcolor);
			} else if (strresolution.equals("MEDIUM")) {
				bmedium = true;
				btnmedium.setBackgroundResource(R.drawable.videobackcolor_select);
				blow = false;
				btnlow.setBackgroundResource(R.drawable.videobackcolor);
				bhigh = false;
				btnhigh.setBackgroundResource(R.drawable.videobackcolor);
			} else if (strresolution.equals("HIGH")) {
				bhigh = true;
				btnhigh.setBackgroundResource(R.drawable.videobackcolor_select);
				blow = false;
				btnlow.setBackgroundResource(R.drawable.videobackcolor);
				bmedium = false;
				btnmedium.setBackgroundResource(R.drawable.videobackcolor);
			}

		} else {
			Toast.makeText(mContext, strmessage,
					Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Rows inside the Account panel.
	 */
	LinearLayout account1, account2, account3, account5;

	/**
	 * Looks up every view, registers this activity as the click listener for the buttons and the
	 * two layouts, and installs the switch listeners. onCreate depends on all of this being in
	 * place before it restores state.
	 */
	private void init() {
		btnlogout = (Button) findViewById(R.id.btnlogout);
		btnback = (Button) findViewById(R.id.btnback);
		txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);

		// The logout button is shown on this screen.
		btnlogout.setVisibility(View.VISIBLE);
		btnaleart = (Button) findViewById(R.id.btnaleart);
		patch1aleart = (Button) findViewById(R.id.patch1aleart);
		btnsent = (Button) findViewById(R.id.btnsent);
		patch2sent = (Button) findViewById(R.id.patch2sent);
		btnaccount = (Button) findViewById(R.id.btnaccount);
		patch3account = (Button) findViewById(R.id.patch3account);
		btncontactus = (Button) findViewById(R.id.btncontactus);
		patch4contactus = (Button) findViewById(R.id.patch4contactus);

		img1aleart = (Button) findViewById(R.id.img1aleart);
		img2sent = (Button) findViewById(R.id.img2sent);
		img3account = (Button) findViewById(R.id.img3account);
		img4contactus = (Button) findViewById(R.id.img4contactus);

		btnsent3archivereport = (Button) findViewById(R.id.btnsent3archivereport);
		imgsent3archivereport = (Button) findViewById(R.id.imgsent3archivereport);

		edtcode = (EditText) findViewById(R.id.edtcode);
		btncode = (Button) findViewById(R.id.btncode);
		imgcode = (Button) findViewById(R.id.imgcode);

		imgvideo = (Button) findViewById(R.id.imgvideo);
		imgtoarch = (Button) findViewById(R.id.imgtoarch);
		imgreport = (Button) findViewById(R.id.imgreport);
		imgvideosetting = (ImageView) findViewById(R.id.imgvideosetting);

		relatvesent = (RelativeLayout) findViewById(R.id.relatvesent);
		relatveunsent = (RelativeLayout) findViewById(R.id.relatveunsent);
		// The two layouts open the same screens as the sent and unsent report buttons.
		relatvesent.setOnClickListener(this);
		relatveunsent.setOnClickListener(this);

		imgvideosetting.setOnClickListener(this);
		btncode.setOnClickListener(this);
		imgreport.setOnClickListener(this);
		imgtoarch.setOnClickListener(this);
		imgcode.setOnClickListener(this);
		imgvideo.setOnClickListener(this);
		btnsent3archivereport.setOnClickListener(this);
		imgsent3archivereport.setOnClickListener(this);

		linearalert = (LinearLayout) findViewById(R.id.linearalert);
		linearsent = (LinearLayout) findViewById(R.id.linearsent);
		linearaccount = (LinearLayout) findViewById(R.id.linearaccount);

		btnaleart1alertrece = (Button) findViewById(R.id.btnaleart1alertrece);
		patchalert1alertrece = (Button) findViewById(R.id.patchalert1alertrece);
		btnaleart2editalert = (Button) findViewById(R.id.btnaleart2editalert);
		patchalert2editalert = (Button) findViewById(R.id.patchalert2editalert);
		btnaleart3incomingalert = (Button) findViewById(R.id.btnaleart3incomingalert);
		patchalert3incomingalert = (Button) findViewById(R.id.patchalert3incomingalert);

		imgalert1alertrece = (Button) findViewById(R.id.imgalert1alertrece);
		imgalert2editalert = (Button) findViewById(R.id.imgalert2editalert);
		imgalert3incomingalert = (Button) findViewById(R.id.imgalert3incomingalert);

		//linear layout
		alert1 = (LinearLayout) findViewById(R.id.alert1);
		alert2 = (LinearLayout) findViewById(R.id.alert2);
		alert3 = (LinearLayout) findViewById(R.id.alert3);

		//sent and unsent button's
		btnsent1sentreport = (Button) findViewById(R.id.btnsent1sentreport);
		patchsent1sentreport = (Button) findViewById(R.id.patchsent1sentreport);
		btnsent2unsentreport = (Button) findViewById(R.id.btnsent2unsentreport);
		patchsent2unsentreport = (Button) findViewById(R.id.patchsent2unsentreport);
		imgsent1sentreport = (Button) findViewById(R.id.imgsent1sentreport);
		imgsent2unsentreport = (Button) findViewById(R.id.imgsent2unsentreport);

		btnaccount5subscriptionwork = (Button) findViewById(R.id.btnaccount5subscriptionwork);
		imgaccount5subscriptionwork = (Button) findViewById(R.id.imgaccount5subscriptionwork);

		sent1 = (LinearLayout) findViewById(R.id.sent1);
		sent2 = (LinearLayout) findViewById(R.id.sent2);

		//btn for account
		btnaccount1updateprofile = (Button) findViewById(R.id.btnaccount1updateprofile);
		patchaccount1updateprofile = (Button) findViewById(R.id.patchaccount1updateprofile);
		btnaccount2subscribe = (Button) findViewById(R.id.btnaccount2subscribe);
		patchaccount2subscribe = (Button) findViewById(R.id.patchaccount2subscribe);
		btnaccount3vouchercode = (Button) findViewById(R.id.btnaccount3vouchercode);
		patchaccount3vouchercode = (Button) findViewById(R.id.patchaccount3vouchercode);

		imgaccount1updateprofile = (Button) findViewById(R.id.imgaccount1updateprofile);
		imgaccount2subscribe = (Button) findViewById(R.id.imgaccount2subscribe);
		imgaccount3vouchercode = (Button) findViewById(R.id.imgaccount3vouchercode);

		//Linearlayout account
		account1 = (LinearLayout) findViewById(R.id.account1);
		account2 = (LinearLayout) findViewById(R.id.account2);
		account3 = (LinearLayout) findViewById(R.id.account3);
		account5 = (LinearLayout) findViewById(R.id.account5);

		//report id and torch switches
		switchButton = (SwitchCompat) findViewById(R.id.switchButton);
		switchButton2 = (SwitchCompat) findViewById(R.id.switchButton2);

		btnhigh = (Button) findViewById(R.id.btnhigh);
		btnlow = (Button) findViewById(R.id.btnlow);
		btnmedium = (Button) findViewById(R.id.btnmedium);
		// btnlow is disabled here, so taps on it do not reach its case in onClick. The LOW branch
		// in onCreate still highlights it.
		btnlow.setEnabled(false);
		imgaccount2subscribehistory = (Button) findViewById(R.id.imgaccount2subscribehistory);
		btnaccount2subscribeHistory = (Button) findViewById(R.id.btnaccount2subscribeHistory);

		btnaccount2subscribeHistory.setOnClickListener(this);
		imgaccount2subscribehistory.setOnClickListener(this);

		btnlow.setOnClickListener(this);
		btnmedium.setOnClickListener(this);
		btnhigh.setOnClickListener(this);


		btnaleart.setOnClickListener(this);
		btnsent.setOnClickListener(this);
		btnaccount.setOnClickListener(this);
		btncontactus.setOnClickListener(this);
		btnback.setOnClickListener(this);

		btnaleart1alertrece.setOnClickListener(this);
		btnaleart2editalert.setOnClickListener(this);
		btnaleart3incomingalert.setOnClickListener(this);

		btnaccount1updateprofile.setOnClickListener(this);
		btnaccount2subscribe.setOnClickListener(this);
		btnaccount3vouchercode.setOnClickListener(this);

		img1aleart.setOnClickListener(this);
		imgalert1alertrece.setOnClickListener(this);
		imgalert2editalert.setOnClickListener(this);
		imgalert3incomingalert.setOnClickListener(this);

		img2sent.setOnClickListener(this);
		imgsent1sentreport.setOnClickListener(this);
		imgsent2unsentreport.setOnClickListener(this);
		btnsent1sentreport.setOnClickListener(this);
		btnsent2unsentreport.setOnClickListener(this);

		img3account.setOnClickListener(this);
		imgaccount1updateprofile.setOnClickListener(this);
		imgaccount2subscribe.setOnClickListener(this);
		imgaccount3vouchercode.setOnClickListener(this);

		img4contactus.setOnClickListener(this);

		btnlogout.setOnClickListener(this);

		btnaccount5subscriptionwork.setOnClickListener(this);
		imgaccount5subscriptionwork.setOnClickListener(this);


		// switch change state; a flag of 1 skips the call triggered by the initial setChecked
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// When online, a real toggle saves report_id and sends it with statusApi. When
				// offline, it shows a toast and flips the switch back to its previous state. In
				// both cases a pending skip flag is consumed first, so the restore from onCreate
				// triggers neither a request nor a revert.
				if (isChecked) {
					Log.e("--------", "-------ON");

					if (mAppUtility.isConnectingToInternet()) {
						if (skipReportIdChange == 1) {
							skipReportIdChange = 0;
						} else {
							// The preference is written before the request. parseData does not
							// change it back if the server reports failure.
							editor.putString("report_id", "TRUE");
							editor.apply();
							statusApi("report_id", "TRUE");
						}
					} else {
						Toast.makeText(SettingActivity.this,
								R.string.internet_not_available,
								Toast.LENGTH_SHORT).show();
						if (skipReportIdChange == 1) {
							skipReportIdChange = 0;
						} else {
							switchButton.setChecked(false);
						}
					}
				} else {
					Log.e("--------", "-------OFF");
					if (mAppUtility.isConnectingToInternet()) {
						if (skipReportIdChange == 1) {
							skipReportIdChange = 0;
						} else {
							editor.putString("report_id", "FALSE");
							editor.apply();
							statusApi("report_id", "FALSE");
						}
					} else {
						Toast.makeText(SettingActivity.this,
								R.string.internet_not_available,
								Toast.LENGTH_SHORT).show();
						if (skipReportIdChange == 1) {
							skipReportIdChange = 0;
						} else {
							switchButton.setChecked(true);
						}
					}
				}
			}
		});
		// Same logic as the report ID switch, applied to the "torch" key with ON/OFF values and
		// skipTorchChange.
		switchButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						if (isChecked) {
							Log.e("--------", "-------ON");

							if (mAppUtility.isConnectingToInternet()) {

								if (skipTorchChange == 1) {
									skipTorchChange = 0;
								} else {
									editor.putString("torch", "ON");
									editor.apply();
									statusApi("torch", "ON");
								}
							} else {
								Toast.makeText(SettingActivity.this,
										R.string.internet_not_available,
										Toast.LENGTH_SHORT).show();
								if (skipTorchChange == 1) {
									skipTorchChange = 0;
								} else {
									switchButton2.setChecked(false);
								}
							}
						} else {
							Log.e("--------", "-------OFF");

							if (mAppUtility.isConnectingToInternet()) {
								if (skipTorchChange == 1) {
									skipTorchChange = 0;
								} else {
									editor.putString("torch", "OFF");
									editor.apply();
									statusApi("torch", "OFF");
								}
							} else {
								Toast.makeText(SettingActivity.this,
										R.string.internet_not_available,
										Toast.LENGTH_SHORT).show();
								if (skipTorchChange == 1) {
									skipTorchChange = 0;
								} else {
									switchButton2.setChecked(true);
								}
							}
						}
					}
				});

	}

	/**
	 * A value of 1 means the next listener call comes from the restore in onCreate and must be
	 * ignored. Each listener resets its flag to 0 on that call, whether online or offline.
	 */
	int skipReportIdChange = 0, skipTorchChange = 0;
	/**
	 * The report ID and torch status strings restored in onCreate and written back there; they
	 * stay "" when the stored value matched neither expected text.
	 */
	String strReportIdstatus = "";
	String strStatusTorch = "";
	String StrResolution = "";
	/**
	 * Read from preferences in onCreate; it decides whether the code field can be edited.
	 */
	String strIsParent = "";
	/**
	 * The defaults match the MEDIUM quality: 854x480 with quality index 1.
	 */
	int resolutionWidth = 854;
	int resolutionHeight = 480;
	int selectedQuality = 1;
	/**
	 * Tracks which quality button is selected. Each click case checks its own flag first, so
	 * tapping the current choice sends nothing.
	 */
	boolean blow = false, bmedium = false, bhigh = false;

	/**
	 * Dispatches on the id of the clicked view: quality buttons, section headers, navigation to
	 * other screens, info dialogs, code submit and logout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnback:
				Intent is = new Intent(SettingActivity.this, VideoActivityForFreeUser.class);
				startActivity(is);
				break;
			// HIGH sends ("resolution_type","HIGH") to the server, then stores bitRate 4500, width
			// 1920, "hieght" 1080 and quality 2 in a single apply. It also updates the static
			// bitRate and moves the highlight. The preferences are saved before any server reply
			// arrives.
			case R.id.btnhigh:
				if (bhigh == false) {
					statusApi("resolution_type", "HIGH");
					editor.putString("resolution_type", "HIGH");
					bitRate = 4500;
					resolutionWidth = 1920;
					resolutionHeight = 1080;
					selectedQuality = 2;
					editor.putInt("bitRate", bitRate).putInt("width", resolutionWidth).putInt("hieght", resolutionHeight).putInt("quality", selectedQuality);
					editor.apply();
					bhigh = true;
					btnhigh.setBackgroundResource(R.drawable.videobackcolor_select);
					blow = false;
					btnlow.setBackgroundResource(R.drawable.videobackcolor);
					bmedium = false;
					btnmedium.setBackgroundResource(R.drawable.videobackcolor);
				}
				break;
			// MEDIUM follows the same steps as HIGH with 1000, 854x480 and quality 1; here the
			// flag and highlight are set before the request rather than after.
			case R.id.btnmedium:
				if (bmedium == false) {
					bmedium = true;
					btnmedium.setBackgroundResource(R.drawable.videobackcolor_select);
					statusApi("resolution_type", "MEDIUM");
					editor.putString("resolution_type", "MEDIUM");
					bitRate = 1000;
					resolutionWidth = 854;
					resolutionHeight = 480;
					selectedQuality = 1;
					editor.putInt("bitRate", bitRate).putInt("width", resolutionWidth).putInt("hieght", resolutionHeight).putInt("quality", selectedQuality);
					editor.apply();
					blow = false;
					btnlow.setBackgroundResource(R.drawable.videobackcolor);
					bhigh = false;
					btnhigh.setBackgroundResource(R.drawable.videobackcolor);
				}
				break;
			// LOW stores 400, 426x240 and quality 0, in the same order as MEDIUM.
			case R.id.btnlow:
				if (blow == false) {
					blow = true;
					btnlow.setBackgroundResource(R.drawable.videobackcolor_select);
					statusApi("resolution_type", "LOW");
					editor.putString("resolution_type", "LOW");
					bitRate = 400;
					resolutionWidth = 426;
					resolutionHeight = 240;
					selectedQuality = 0;
					editor.putInt("bitRate", bitRate).putInt("width", resolutionWidth).putInt("hieght", resolutionHeight).putInt("quality", selectedQuality);
					editor.apply();
					bmedium = false;
					btnmedium.setBackgroundResource(R.drawable.videobackcolor);
					bhigh = false;
					btnhigh.setBackgroundResource(R.drawable.videobackcolor);
				}
				break;
			// Accordion behaviour: tapping the open header hides all three panels and resets its
			// arrow to play. Tapping a closed header shows its own panel, hides the others, clears
			// the other flags and points the other arrows back to play.
			case R.id.btnaleart:
				if (bcheck1 == true) {
					bcheck1 = false;
					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);
					btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
				} else {
					bcheck1 = true;

					linearalert.setVisibility(View.VISIBLE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);

					bcheck2 = false;
					bcheck3 = false;
					bcheck4 = false;
					btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
					btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);

					btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.playdown, 0);

				}
				break;
			// Same toggle as Alerts, but it shows the Account panel.
			case R.id.btnaccount:
				if (bcheck3 == true) {
					bcheck3 = false;
					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);
					btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
				} else {
					bcheck3 = true;

					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.VISIBLE);

					bcheck1 = false;
					bcheck2 = false;
					bcheck4 = false;
					btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
					btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);

					btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.playdown, 0);

				}
				break;

			case R.id.btnaccount1updateprofile:
				Intent i = new Intent(SettingActivity.this,
						UpdateProfileActivity.class);
				startActivity(i);

				break;
			// This row only shows a toast; it does not open any screen.
			case R.id.btnaccount2subscribe:
				Toast.makeText(SettingActivity.this,
						"You are already Subscribed.", Toast.LENGTH_SHORT)
						.show();
				break;
			case R.id.btnaccount2subscribeHistory:
				Intent ish = new Intent(SettingActivity.this, History.class);
				startActivity(ish);
				break;
			case R.id.btnaccount5subscriptionwork:
				Intent isw = new Intent(SettingActivity.this,
						SubscriptionWorkActivity.class);
				startActivity(isw);
				break;
			// Same toggle as Alerts, but it shows the Sent panel.
			case R.id.btnsent:
				if (bcheck2 == true) {
					bcheck2 = false;
					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);
					btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
				} else {
					bcheck2 = true;

					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.VISIBLE);
					linearaccount.setVisibility(View.GONE);

					bcheck1 = false;
					bcheck3 = false;
					bcheck4 = false;
					btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
					btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);

					btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.playdown, 0);

				}
				break;
			// Contact Us has no panel: both branches hide all three panels, and ContactUsActivity
			// opens whichever way the flag was toggled.
			case R.id.btncontactus:
				if (bcheck4 == true) {
					bcheck4 = false;
					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);
				} else {
					bcheck4 = true;

					linearalert.setVisibility(View.GONE);
					linearsent.setVisibility(View.GONE);
					linearaccount.setVisibility(View.GONE);

					bcheck1 = false;
					bcheck2 = false;
					bcheck3 = false;
					btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
					btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
					btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.play, 0);
				}
				Intent i2 = new Intent(SettingActivity.this,
						ContactUsActivity.class);
				startActivity(i2);
				break;

			// logout btn
			case R.id.btnlogout:
				// With offline rows present, the warning includes the count; for example, 2 rows
				// give "There are 2 video offline…". Both dialogs call logoutApi when their
				// positive button is pressed.
				if (array.size() > 0) {
					showLogoutDialog2("There are " + array.size()
							+ " video offline. Please remove/send video from list.");
				} else {
					showLogoutDialog("Are you sure You want to Logout.");
				}
				break;
			case R.id.btnaleart1alertrece:
				Intent iar = new Intent(SettingActivity.this,
						AlertRecipientsActivity.class);
				startActivity(iar);
				break;
			case R.id.btnaleart2editalert:
				Intent iea = new Intent(SettingActivity.this,
						EditAlertMessageActivity.class);
				startActivity(iea);
				break;
			case R.id.btnaleart3incomingalert:
				Intent iia = new Intent(SettingActivity.this,
						IncomingAlertActivity.class);
				startActivity(iia);
				break;
			case R.id.btnsent1sentreport:
				Intent isr = new Intent(SettingActivity.this, SentActivity.class);
				startActivity(isr);
				break;
			case R.id.btnsent2unsentreport:
				Intent iur = new Intent(SettingActivity.this, UnsentSwipeActivity.class);
				startActivity(iur);
				break;
			case R.id.btnsent3archivereport:
				Intent iav = new Intent(SettingActivity.this,
						ArchiveVideoListActivity.class);
				startActivity(iav);
				break;

			// info dailog button
			case R.id.img1aleart:
				showSettingInfoDialog("Manage your alerts.");
				break;
			case R.id.img2sent:
				showSettingInfoDialog("Details of sent and unsent reports.");
				break;
			case R.id.img3account:
				showSettingInfoDialog("It contains your account details and plan details.");
				break;
			case R.id.img4contactus:
				showSettingInfoDialog("Send message to the administrator.");
				break;
			case R.id.imgaccount1updateprofile:
				showSettingInfoDialog("User can update profile information.");
				break;
			case R.id.imgaccount2subscribe:
				showSettingInfoDialog("Subscribe the plan.");
				break;
			case R.id.imgaccount2subscribehistory:
				showSettingInfoDialog("Subscription plan history.");
				break;
			case R.id.imgaccount3vouchercode:
				showSettingInfoDialog("User voucher code.");
				break;
			case R.id.imgaccount5subscriptionwork:
				showSettingInfoDialog("How to subscription Work.");
				break;
			case R.id.imgvideo:
				showSettingInfoDialog("Select Low or Medium quality for faster uploads or if the network connection is poor.");
				break;
			case R.id.imgreport:
				showSettingInfoDialog("Report ID mode changed.");
				break;
			case R.id.imgtoarch:
				showSettingInfoDialog("Torch mode changed.");
				break;
			case R.id.imgalert1alertrece:
				showSettingInfoDialog("Save your alert recipient's details.");
				break;
			case R.id.imgalert2editalert:
				showSettingInfoDialog("Update alert message.");
				break;
			case R.id.imgalert3incomingalert:
				showSettingInfoDialog("Contains list of incoming alerts.");
				break;
			case R.id.imgsent1sentreport:
				showSettingInfoDialog("It contains all the reports which have been sent.");
				break;
			case R.id.imgsent2unsentreport:
				showSettingInfoDialog("It contains list of offline reports which are not sent. Once report synchronized It will be removed.");
				break;
			case R.id.imgsent3archivereport:
				showSettingInfoDialog("It contains list of Deleted Reports. Deleted Reports cannot be seen by Alert recipients but can be re-activated by you.");
				break;
			case R.id.imgcode:
				showSettingInfoDialog("Please complete the form on our site http://www.brandsite.example/ to send us your logo & details. We will send you a code to enter here, so all your Reports will show your brand.");
				break;
			// The checks run in order: connectivity, then an empty field, then any space
			// character. For example, "AB 12" is rejected with "No Spaces allowed". Only a
			// non-empty code with no spaces reaches codeApi, which reads the field again itself.
			case R.id.btncode:
				if (mAppUtility.isConnectingToInternet()) {
					if (edtcode.getText().toString().equals("")) {
						Toast.makeText(SettingActivity.this,
								"Please enter code", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (edtcode.getText().toString().contains(" ")) {
							Toast.makeText(SettingActivity.this,
									"No Spaces allowed",
									Toast.LENGTH_SHORT).show();
						} else {
							codeApi();
						}
					}
				} else {
					Toast.makeText(SettingActivity.this,
							R.string.internet_not_available, Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// Opens the same screen as the back button.
			case R.id.imgvideosetting:
				Intent is1 = new Intent(SettingActivity.this, VideoActivityForFreeUser.class);
				startActivity(is1);
				break;
			case R.id.relatvesent:
				Intent isr1 = new Intent(SettingActivity.this, SentActivity.class);
				startActivity(isr1);
				break;
			case R.id.relatveunsent:
				Intent iur1 = new Intent(SettingActivity.this, UnsentSwipeActivity.class);
				startActivity(iur1);
				break;

		}
	}

	// alert dailog for logout
	public void showLogoutDialog(String str) {

		// Because it is cancelable, the back key closes the dialog, while
		// setCanceledOnTouchOutside(false), applied after show, stops outside taps from doing so.
		// Only OK leads to the logout request.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				SettingActivity.this);
		alertDialog.setTitle("MyProof");
		alertDialog.setMessage(str);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						logoutApi();
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final AlertDialog d = alertDialog.create();
		d.show();
		d.setCanceledOnTouchOutside(false);
		// The title view is looked up by its framework resource name. If that name does not
		// resolve, findViewById returns null, so the centering is guarded.
		TextView view = (TextView) d.findViewById(android.R.id.message);
		TextView titleView = (TextView) d.findViewById(mContext.getResources()
				.getIdentifier("alertTitle", "id", "android"));
		if (titleView != null) {
			titleView.setGravity(Gravity.CENTER);
		}

	}

	/**
	 * Same dialog as showLogoutDialog, but the positive button is labelled "Logout". It is shown
	 * when offline videos still exist, and it still calls logoutApi.
	 */
	public void showLogoutDialog2(String str) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				SettingActivity.this);
		alertDialog.setTitle("MyProof");
		alertDialog.setMessage(str);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("Logout",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						logoutApi();
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final AlertDialog d = alertDialog.create();
		d.show();
		d.setCanceledOnTouchOutside(false);
		TextView view = (TextView) d.findViewById(android.R.id.message);
		TextView titleView = (TextView) d.findViewById(mContext.getResources()
				.getIdentifier("alertTitle", "id", "android"));
		if (titleView != null) {
			titleView.setGravity(Gravity.CENTER);
		}

	}

	// logout api and check user login data
	private void logoutApi() {
		// The progress dialog stays up until parseLogoutData or the error listener dismisses it.
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		// The body sends the stored email, password and push token, together with the fixed uuid
		// and device_type "A", to User.userLogout.
		paramsdata.put("email_address",
				mPreference.getString("email_id", ""));
		paramsdata.put("password",
				mPreference.getString("password", ""));
		paramsdata.put("uuid", "uid0090");
		paramsdata.put("token_id", mPreference.getString("push_notification_token_id", ""));
		paramsdata.put("device_type", "A");

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.userLogout");

		// the request body carries the password, so only the method is logged
		Log.e("=======", "======" + "User.userLogout");

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseLogoutData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * Success depends only on result.success being "true"; the DATA object is read but not
	 * required.
	 */
	private void parseLogoutData(JSONObject response) {
		mAppUtility.DismissProgressDialog();
		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobj == null ? "" : jsonobj.optString("success");
		if (strstate.equals("true")) {
			// NEW_TASK with CLEAR_TOP starts the login screen. commit then writes the removals
			// synchronously before the local tables are emptied and this screen finishes.
			Intent ilo = new Intent(SettingActivity.this, LoginActivity.class);
			ilo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(ilo);
			// Only the session keys are removed, and Syncing is set to "no". Settings such as
			// report_id, torch, resolution_type and bitRate stay stored for the next login.
			editor.putString("Syncing", "no");
			editor.remove("user_id");
			editor.remove("email_id");
			editor.remove("password");
			editor.remove("PlanType");
			editor.commit();
			dbhelper.deleteAllItem();
			dbhelper.deleteAllItemContact();
			dbhelper.deleteAllItemNumber();
			finish();
			Toast.makeText(mContext,
					"Logout successfully.",
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(mContext,
					"User not exit.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A shared helper for the info buttons: one OK button, title "MyProof", and the same cancel
	 * and title-centering rules as the logout dialogs.
	 */
	public void showSettingInfoDialog(String str) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				SettingActivity.this);
		alertDialog.setTitle("MyProof");
		alertDialog.setMessage(str);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		final AlertDialog d = alertDialog.create();
		d.show();
		d.setCanceledOnTouchOutside(false);
		TextView view = (TextView) d.findViewById(android.R.id.message);
		TextView titleView = (TextView) d.findViewById(mContext.getResources()
				.getIdentifier("alertTitle", "id", "android"));
		if (titleView != null) {
			titleView.setGravity(Gravity.CENTER);
		}

	}

	// send by code
	private void codeApi() {
		// Sends the user id and the raw text of the code field to User.usersetParent; the reply
		// goes to parseCodeData.
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id", struserid);
		paramsdata.put("user_code", edtcode.getText().toString());

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.usersetParent");

		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======" + jobject);

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseCodeData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * Whether or not the call succeeds, the only effect is a toast with DATA.message, or with the
	 * generic error text when DATA is missing. Neither the IsParent preference nor the field is
	 * changed.
	 */
	private void parseCodeData(JSONObject response) {
		mAppUtility.DismissProgressDialog();
		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
		if (strstate.equals("true")) {
			Toast.makeText(mContext, strmessage,
					Toast.LENGTH_SHORT).show();

		} else {
			Toast.makeText(mContext, strmessage,
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Delegates to mAppUtility.showDialog; the View argument is not used.
	 */
	public void showMainDialog(View v) {
		mAppUtility.showDialog();
	}

	// report/torch/resolution api for change
	private void statusApi(String strtype, String strstatus) {
		// Shared by the switch listeners and the quality buttons, with pairs such as
		// ("torch","ON") or ("resolution_type","LOW"). strtype is captured by the response
		// listener so that parseData can choose the toast text.
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id", struserid);
		paramsdata.put("type", strtype);
		paramsdata.put("status", strstatus);

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.userAccountSettingsUpdate");

		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======" + jobject);

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseData(response, strtype);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * On success, report_id and torch get fixed toast texts, while resolution changes show the
	 * server's DATA.message. On failure, or when result or DATA is missing, the server message or
	 * the generic error is shown.
	 */
	private void parseData(JSONObject response, String strtype) {
		mAppUtility.DismissProgressDialog();
		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
		if (strstate.equals("true")) {

			if (strtype.equals("report_id")) {
				Toast.makeText(mContext, "Report ID mode changed",
						Toast.LENGTH_SHORT).show();
			} else if (strtype.equals("torch")) {
				Toast.makeText(mContext, "Torch mode changed",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, strmessage,
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(mContext, strmessage,
					Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Applies the light typeface from the application object to the title and both toolbar
	 * buttons; it must run after init has bound them.
	 */
	public void customFont() {
		AppController application = (AppController) getApplication();
		application.setTypefaceHelveticaLight(txtActionTitle);
		application.setTypefaceHelveticaLight(btnlogout);
		application.setTypefaceHelveticaLight(btnback);

	}

	/**
	 * Requests all account settings from User.getUserAccountSettingStatusList and hands the reply
	 * to parseAllData, which is the method that dismisses the progress dialog shown here.
	 */
	private void statusAllApi() {
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id", struserid);

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.getUserAccountSettingStatusList");

		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======" + jobject);

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseAllData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * finish runs after the default back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Sends only user_id to User.usergetBadgelist and shows no progress dialog. The reply fills
	 * the code field and the incoming-alert badge.
	 */
	private void badgeApi() {

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();
		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id", struserid);

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.usergetBadgelist");

		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======" + jobject);

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("******", "***" + response);
						parseBadgeData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext(),
						R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type",
						"application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * Nothing changes unless result.success is "true" and DATA is present.
	 */
	private void parseBadgeData(JSONObject response) {
		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		if (strstate.equals("true")) {

			String strusercode = jsonobjdata.optString("user_code");
			// Android's optString returns the text "null" for a JSON null, so both "null" and an
			// empty code leave the field showing the hint instead of a value.
			if (strusercode.equals("null") || TextUtils.isEmpty(strusercode) || strusercode == null) {
				edtcode.setHint("Enter code");
			} else {
				edtcode.setText(strusercode);
			}

			String strmessage = jsonobjdata.optString("user_msg");
			// "", "null" and "0" all mean no new messages: NewMessage is stored as "0" and the
			// badge is hidden. Any other value, for example "4", is stored and shown on the badge
			// as is.
			if (strmessage.equals("") || strmessage.equals("null") || strmessage.equals("0")) {
				editor.putString("NewMessage", "0");
				editor.apply();
				patchalert3incomingalert.setVisibility(View.GONE);
			} else {
				editor.putString("NewMessage", strmessage);
				editor.apply();
				patchalert3incomingalert.setVisibility(View.VISIBLE);
				patchalert3incomingalert.setText(strmessage);
			}

		}
	}

}
