/*
 * Runs the sign-up screen. init makes this activity the click listener for every control, and
 * onClick tells clicks apart by view id: it toggles password visibility, flips the terms checkbox,
 * opens help dialogs, opens the country picker, or validates and submits the form. A form that
 * passes reaches registerApi, which posts a nested JSON body through a Volley queue while a
 * progress dialog is up. The success listener hands the reply to parseRegisterData, which
 * dismisses the dialog, saves the returned user fields in the "share preference" file and opens
 * SettingActivity2. The country picker and registerApi share strCountryCodeName and the text of
 * txt44, which are sent as country and country_code.
 */
package com.talbevel.myproof;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Opened in onCreate. registerApi reads the push token from it, and parseRegisterData writes
	 * through editor on success.
	 */
	SharedPreferences mPreference;
	SharedPreferences.Editor editor;

	Button register_img_fnameinfo, register_img_lnameinfo, register_img_emailinfo, register_img_numberinfo, register_img_passwordinfo,
	register_img_confirnpwdinfo, register_img_companyinfo, register_btn_register, register_btn_alreadyregistered, btnback, btnlogout;

	EditText register_edt_fname, register_edt_lname, register_edt_email, register_edt_number, register_edt_password, register_edt_confirmpwd;
	EditText register_edt_companyname;

	ImageView register_chk_termsandconditions, imgshowpwd, imgshowcpwd;
	TextView termscondition;

	Context mContext = this;
	/**
	 * True while the terms image shows as checked; the register button refuses to submit while
	 * this is false.
	 */
	boolean bcheck = false;
	/**
	 * Display name of the last country picked in the country dialog. It stays null until a pick,
	 * and registerApi then sets it to "United Kingdom".
	 */
	String strCountryCodeName;
	/**
	 * Each flag is true while its password field shows plain text rather than masked text.
	 */
	boolean bShowPwdOrNot = false, bShowCPwdOrNot = false;
	TextView txt44, txtActionTitle;
	private Toolbar toolbar;

	private AppUtility mAppUtility;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// init must run before customFont, which styles views that init looks up.
		init();

		mAppUtility = new AppUtility(this, this);

		mPreference = getSharedPreferences("share preference",Context.MODE_PRIVATE);
		editor = mPreference.edit();
		customFont();
	}

	private void init() {
		btnlogout = (Button)findViewById(R.id.btnlogout);
		btnback = (Button)findViewById(R.id.btnback);
		txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
		btnlogout.setVisibility(View.GONE);
		btnback.setVisibility(View.GONE);
		txtActionTitle.setText("Registration");

		termscondition = (TextView) findViewById(R.id.termscondition);
		txt44 = (TextView) findViewById(R.id.txt44);
		// ORs the underline bit into the existing paint flags, so the flags already set stay in
		// place.
		txt44.setPaintFlags(txt44.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		termscondition.setPaintFlags(termscondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		register_chk_termsandconditions = (ImageView)findViewById(R.id.register_chk_termsandconditions);

		register_edt_fname = (EditText) findViewById(R.id.register_edt_fname);
		register_edt_lname = (EditText) findViewById(R.id.register_edt_lname);
		register_edt_email = (EditText) findViewById(R.id.register_edt_email);
		register_edt_number = (EditText) findViewById(R.id.register_edt_number);
		register_edt_password = (EditText) findViewById(R.id.register_edt_password);
		register_edt_confirmpwd = (EditText) findViewById(R.id.register_edt_confirmpwd);
		register_edt_companyname = (EditText) findViewById(R.id.register_edt_companyname);

		register_img_fnameinfo = (Button) findViewById(R.id.register_img_fnameinfo);
		register_img_lnameinfo = (Button) findViewById(R.id.register_img_lnameinfo);
		register_img_emailinfo = (Button) findViewById(R.id.register_img_emailinfo);
		register_img_numberinfo = (Button) findViewById(R.id.register_img_numberinfo);
		register_img_passwordinfo = (Button) findViewById(R.id.register_img_passwordinfo);
		register_img_confirnpwdinfo = (Button) findViewById(R.id.register_img_confirnpwdinfo);
		register_img_companyinfo = (Button) findViewById(R.id.register_img_companyinfo);

		register_btn_alreadyregistered = (Button) findViewById(R.id.register_btn_alreadyregistered);
		register_btn_register = (Button) findViewById(R.id.register_btn_register);

		imgshowpwd = (ImageView)findViewById(R.id.imgshowpwd);
		imgshowcpwd = (ImageView)findViewById(R.id.imgshowcpwd);

		// Every listener is this activity, so each click reaches onClick and is matched by view
		// id.
		imgshowpwd.setOnClickListener(this);
		imgshowcpwd.setOnClickListener(this);
		register_btn_alreadyregistered.setOnClickListener(this);
		register_btn_register.setOnClickListener(this);
		termscondition.setOnClickListener(this);

		register_img_fnameinfo.setOnClickListener(this);
		register_img_lnameinfo.setOnClickListener(this);
		register_img_emailinfo.setOnClickListener(this);
		register_img_numberinfo.setOnClickListener(this);
		register_img_passwordinfo.setOnClickListener(this);
		register_img_confirnpwdinfo.setOnClickListener(this);
		register_chk_termsandconditions.setOnClickListener(this);
		register_img_companyinfo.setOnClickListener(this);
		txt44.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.imgshowcpwd :
				// When the text is visible, this goes back to masking and shows the "show" icon.
				// Otherwise it reveals the text through HideReturnsTransformationMethod and shows
				// the "hide" icon.
				if(bShowCPwdOrNot == true){
					bShowCPwdOrNot = false;
					register_edt_confirmpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					imgshowcpwd.setBackgroundResource(R.drawable.showicon);
				}
				else{
					bShowCPwdOrNot = true;
					register_edt_confirmpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					imgshowcpwd.setBackgroundResource(R.drawable.hideicon);
				}
				break;

			case R.id.imgshowpwd :
				// The same toggle as the confirm field, applied to the main password field and its
				// own flag.
				if(bShowPwdOrNot == true){
					bShowPwdOrNot = false;
					register_edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					imgshowpwd.setBackgroundResource(R.drawable.showicon);
				}
				else{
					bShowPwdOrNot = true;
					register_edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					imgshowpwd.setBackgroundResource(R.drawable.hideicon);
				}
				break;

			case R.id.register_chk_termsandconditions:
				// The image is the only visible checkbox state, while bcheck is the value that
				// validation reads.
				if(bcheck == true){
					bcheck = false;
					register_chk_termsandconditions.setImageResource(R.drawable.checkboxuncheck);
				}
				else {
					bcheck = true;
					register_chk_termsandconditions.setImageResource(R.drawable.checkboxcheck);
				}
				break;

			case R.id.termscondition:
				Intent itc = new Intent(RegisterActivity.this, TermsCondition.class);
				startActivity(itc);
				break;

			case R.id.register_btn_alreadyregistered:
				// Finishes this screen after opening login, so Back does not return here.
				Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(i);
				finish();
				break;

			case R.id.register_img_fnameinfo:
				showRegisterDialog("User's first name.");
				break;

			case R.id.register_img_lnameinfo:
				showRegisterDialog("User's last name");
				break;

			case R.id.register_img_emailinfo:
				showRegisterDialog("User's email address: also used to link to other users.");
				break;

			case R.id.register_img_numberinfo:
				showRegisterDialog("Touch blue country code to change. No '0' as first digit. No spaces.");
				break;

			case R.id.register_img_passwordinfo:
				showRegisterDialog("Your private password");
				break;

			case R.id.register_img_confirnpwdinfo:
				showRegisterDialog("Repeat your private password");
				break;

			case R.id.register_img_companyinfo:
				showRegisterDialog("User's Company name.");
				break;

			case R.id.txt44 :
				// The picker writes the chosen code into txt44 itself, from its item listener.
				GetCountryZipCode(txt44);
				break;

			case R.id.register_btn_register:
				// Nothing is validated while offline; the user only sees the no-internet toast.
				if (mAppUtility.isConnectingToInternet()) {
					// Fires only when all six fields are empty at once. The company name is not
					// part of this check and no branch below requires it.
					if (register_edt_fname.getText().toString().isEmpty() && register_edt_lname.getText().toString().isEmpty() && register_edt_email.getText().toString().isEmpty() && register_edt_number.getText().toString().isEmpty() &&
							register_edt_password.getText().toString().isEmpty() && register_edt_confirmpwd.getText().toString().isEmpty()) {
						Toast.makeText(RegisterActivity.this, "All fields are mandatory.", Toast.LENGTH_SHORT).show();
					}

					else if (register_edt_fname.getText().toString().equals("")) {
						Toast.makeText(RegisterActivity.this, "Please enter first name.", Toast.LENGTH_SHORT).show();
					}

					else if (register_edt_lname.getText().toString().equals("")) {
						Toast.makeText(RegisterActivity.this, "Please enter last name.", Toast.LENGTH_SHORT).show();
					}

					else if (register_edt_email.getText().toString().equals("") || !isValidEmail(register_edt_email.getText().toString())) {
						Toast.makeText(RegisterActivity.this, "Please enter valid email id.", Toast.LENGTH_SHORT).show();
					}

					else if (register_edt_number.getText().toString().equals("") || register_edt_number.getText().toString().length() < 10) {
						Toast.makeText(RegisterActivity.this, "Please enter valid phone number", Toast.LENGTH_SHORT).show();
					}
					else if(register_edt_number.getText().toString().startsWith("0")){
						Toast.makeText(RegisterActivity.this, "Please enter contact number without 0", Toast.LENGTH_SHORT).show();
					}
					else if (register_edt_password.getText().toString().length() < 6) {
						Toast.makeText(RegisterActivity.this, "Password must have minimum 6 character.", Toast.LENGTH_SHORT).show();
					}
					else if (register_edt_password.getText().toString().contains(" ")) {
						Toast.makeText(RegisterActivity.this, "No Spaces allowed", Toast.LENGTH_SHORT).show();
					}
					else if (!register_edt_confirmpwd.getText().toString().equals(register_edt_password.getText().toString())) {
						Toast.makeText(RegisterActivity.this, "Password and confirm password must be same.", Toast.LENGTH_SHORT).show();
					}

					else if(bcheck == false){
						Toast.makeText(RegisterActivity.this, "Please Check that you accept the Terms & Conditions.", Toast.LENGTH_SHORT).show();
					}
					else {
						registerApi();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.internet_not_available, Toast.LENGTH_SHORT)
							.show();
				}
				break;
		}
	}

	/**
	 * Null gives false. Otherwise the whole text must match the platform email pattern; containing
	 * an address somewhere is not enough.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		return target == null ? false : android.util.Patterns.EMAIL_ADDRESS
				.matcher(target).matches();
	}

	private void registerApi() {

		// The dialog stays up until parseRegisterData or the error listener dismisses it.
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading) , false);

		String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		Map<String, Object> jsonParams = new HashMap<String, Object>();

		Map<String, Object> subjsonparams = new HashMap<String, Object>();

		Map<String, Object> paramsdata = new HashMap<String, Object>();

		paramsdata.put("uuid", android_id);
		// The value is an empty string when no push token has been saved under this key.
		paramsdata.put("token_id", mPreference.getString("push_notification_token_id", ""));
		paramsdata.put("device_type", "A");
		paramsdata.put("email_address", register_edt_email.getText().toString());
		paramsdata.put("password", register_edt_password.getText().toString());
		paramsdata.put("first_name", register_edt_fname.getText().toString());
		paramsdata.put("last_name", register_edt_lname.getText().toString());
		paramsdata.put("contact_no", register_edt_number.getText().toString());
		// Sends whatever txt44 currently shows: the layout's initial text, or a code picked in the
		// country dialog.
		paramsdata.put("country_code", txt44.getText().toString());
		paramsdata.put("company_name", register_edt_companyname.getText().toString());
		paramsdata.put("source_id",getResources().getString(R.string.sourceid));
		// The default is also written back to the field, so parseRegisterData saves the same
		// country name that was sent.
		if(strCountryCodeName == null){
			strCountryCodeName = "United Kingdom";
			paramsdata.put("country", "United Kingdom");
		}
		else {
			paramsdata.put("country", strCountryCodeName);
		}


		// The fields are wrapped twice under "params", so the final body is {"method":
		// "User.userRegistration", "params": {"params": {fields}}}.
		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params", jsonobj);

		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.userRegistration");
		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST,
				Common.Url, new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseRegisterData(response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				Toast.makeText(getApplicationContext()
						, R.string.some_error_occured , Toast.LENGTH_LONG).show();
			}
		}) {
			// Sends the request with an explicit application/json Content-Type header.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				return headers;
			}
		};

		// Uses a 15000 ms timeout per attempt, with Volley's default retry count and backoff
		// multiplier.
		postRequest
				.setRetryPolicy(new DefaultRetryPolicy(
						15000,
						DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	@Override
	public Looper getMainLooper() {
		return super.getMainLooper();
	}

	private void parseRegisterData(JSONObject response) {
		mAppUtility.DismissProgressDialog();
		// optJSONObject returns null when the key is missing or is not an object.
		JSONObject jsonobj = response.optJSONObject("result");
		// A reply without "result" or "DATA" (a server error) takes the failure branch below.
		if (jsonobj == null) jsonobj = new JSONObject();
		JSONObject jsonobjdata = jsonobj.optJSONObject("DATA");
		if (jsonobjdata == null) jsonobjdata = new JSONObject();
		// The flag is compared as text; a JSON boolean true and the string "true" both come back
		// from optString as "true".
		if (jsonobj.optString("success").equals("true")) {
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
			try {
				Date date = inputFormat.parse(jsonobjdata.optString("end_date"));
				String str = outputFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// optString gives "" for a missing key, so absent reply fields are stored as empty
			// strings.
			editor.putString("user_id", jsonobjdata.optString("user_id"));
			editor.putString("email_id", jsonobjdata.optString("email"));
			editor.putString("report_id", jsonobjdata.optString("report_id"));
			editor.putString("resolution_type", jsonobjdata.optString("resolution_type"));
			editor.putString("torch", jsonobjdata.optString("torch"));
			editor.putString("password", jsonobjdata.optString("password"));
			editor.putString("CCode", jsonobjdata.optString("country_code"));
			editor.putString("FN", jsonobjdata.optString("first_name"));
			editor.putString("LN", jsonobjdata.optString("last_name"));
			editor.putString("CN", jsonobjdata.optString("contact_no"));
			// This value does not come from the reply. It is the locally chosen country name, and
			// it is never null here because registerApi set a default.
			editor.putString("CountryCodeName", strCountryCodeName);
			editor.putString("IsParent", jsonobjdata.optString("parent"));
			// Every new registration is saved with this fixed plan value.
			editor.putString("PlanType", "Free");
			// commit writes synchronously, so the values are stored before SettingActivity2 is
			// started.
			editor.commit();

			resetData();
			Toast.makeText(RegisterActivity.this, "Registration Successful !", Toast.LENGTH_SHORT).show();
			Intent i = new Intent(RegisterActivity.this, SettingActivity2.class);
			startActivity(i);
			finish();
		} else {
			// On failure the message comes from DATA.error; when that key is absent the toast text
			// is empty.
			String strmessage = jsonobjdata.optString("error");
			Toast.makeText(RegisterActivity.this, strmessage, Toast.LENGTH_SHORT).show();
		}

	}

	private void resetData(){
		register_edt_fname.setText("");
		register_edt_lname.setText("");
		register_edt_email.setText("");
		register_edt_number.setText("");
		register_edt_password.setText("");
		register_edt_confirmpwd.setText("");
		register_chk_termsandconditions.setImageResource(R.drawable.checkboxuncheck);
	}

	/**
	 * Shows the message in a dialog titled "MyProof" with one OK button and a centred title.
	 */
	public void showRegisterDialog(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterActivity.this);
		alertDialog.setTitle("MyProof");
		alertDialog.setMessage(message);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog d = alertDialog.create();

		// The dialog's views exist only after show(), so the lookups below must follow it.
		d.show();
		// Back still closes the dialog, but taps outside it do not.
		d.setCanceledOnTouchOutside(false);
		TextView view = (TextView) d.findViewById(android.R.id.message);
		// The title view has no public id constant, so its id is looked up by name in the android
		// package. The lookup may find nothing, hence the null check.
		int textid = mContext.getResources().getIdentifier("alertTitle", "id", "android");
		// Get the alert dialog Title view
		TextView titleView = (TextView) d.findViewById(textid);
		if (titleView != null)
			titleView.setGravity(Gravity.CENTER);
	}

	/**
	 * Builds a country list from the CountryCodes resource and shows it as a pick list. Choosing
	 * an item sets strCountryCodeName and puts the matching code into the given TextView.
	 */
	public String GetCountryZipCode(final TextView textview) {
		String CountryZipCode = "";

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		//(ie. SG for Singapore, MY for Malaysia, ID for indonesia, CA for canada, GB U.K, US for united states, etc) using 2 character iso code in your emulator or in your real device.

		Log.e("***********", "***********" + mContext.getResources().getConfiguration().locale.getCountry());
		final String countrycode = manager.getSimCountryIso().toUpperCase();

		final String rl[] = getResources().getStringArray(R.array.CountryCodes);

		final ArrayList<String> countryname = new ArrayList<String>();

		final ArrayList<String> countrycodenumber = new ArrayList<String>();

		// Each entry is split on commas. The first field is the code shown in txt44 and sent as
		// country_code; the second is a region code that Locale turns into a display name. For
		// example, "44,GB" gives "44" and, under an English default locale, "United Kingdom".
		for (int i = 0; i < rl.length; i++) {
			String g[] = rl[i].split(",");
			Log.e("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!" + g[1].trim());
			Locale l = new Locale("", g[1].trim());
			countryname.add(l.getDisplayCountry());
			countrycodenumber.add(g[0].trim());
			Log.e("====================", "================" + g[0].trim());
		}
		// Both arrays are filled in the same loop, so index i in each refers to the same resource
		// entry.
		final CharSequence[] items = countryname.toArray(new CharSequence[countryname.size()]);
		final CharSequence[] items2 = countrycodenumber.toArray(new CharSequence[countrycodenumber.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
		builder.setTitle("Select Country");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which indexes both arrays at the same position, so the name and code picked
				// always come from one entry.
				String strCName = items[which].toString();
				// Kept for registerApi, which sends it as country, and for parseRegisterData,
				// which saves it.
				strCountryCodeName = strCName;
				textview.setText(items2[which]);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

		return CountryZipCode;
	}

	/**
	 * Applies the application's light typeface helper to the toolbar title and four buttons. It
	 * relies on init having already looked these views up.
	 */
	public void customFont(){
		AppController application = (AppController)getApplication();
		application.setTypefaceHelveticaLight(txtActionTitle);
		application.setTypefaceHelveticaLight(btnlogout);
		application.setTypefaceHelveticaLight(btnback);
		application.setTypefaceHelveticaLight(register_btn_alreadyregistered);
		application.setTypefaceHelveticaLight(register_btn_register);
	}
}
