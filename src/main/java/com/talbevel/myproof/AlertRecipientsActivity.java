/*
 * Shows, edits and saves five alert recipients, each a row with a name, a phone number, a country
 * code and an email, kept on a server. On creation it posts User.getUsercontactlist with the
 * stored user id through the shared Volley queue, and parseAllData fills the rows while keeping
 * the server's cid for each row in index-aligned lists. Save reads the rows back, pairs row i with
 * cid i and posts User.usermultipleContactupdate; on success the number of non-empty emails is
 * stored in preferences. A single onClick dispatches by view id to help dialogs, field clearing, a
 * country-code picker and the system phone picker, whose result fills the row remembered from the
 * tapped icon.
 */
package com.talbevel.myproof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.talbevel.common.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every control registered in init, so a control added
 * there also needs a case in onClick or its taps do nothing.
 */
public class AlertRecipientsActivity extends Activity implements View.OnClickListener
{

	/**
	 * Holds the activity itself, so code inside anonymous listeners can reach a Context without
	 * qualifying this.
	 */
	Context mContext = this;
	Button btnlogout, btnback, img,imgaremail1,imgaremail2,imgaremail3,imgaremail4,imgaremail5;
	TextView txtActionTitle, txtcc1, txtcc2, txtcc3, txtcc4, txtcc5;
	LinearLayout linearalertrecipients, toolbarlinear;
	EditText edtarname, edtarname2, edtarname3, edtarname4, edtarname5;
	EditText edtarnumber, edtarnumber2, edtarnumber3, edtarnumber4, edtarnumber5;
	EditText edtaremail, edtaremail2, edtaremail3, edtaremail4, edtaremail5;
	Button imgarname1,imgarname2,imgarname3,imgarname4,imgarname5,imgarnumber1,imgarnumber2,imgarnumber3,imgarnumber4,imgarnumber5;
	ImageView imgcanclearname,imgcanclearname2,imgcanclearname3,imgcanclearname4,imgcanclearname5;
	ImageView imgcanclearnumber,imgcanclearnumber2,imgcanclearnumber3,imgcanclearnumber4,imgcanclearnumber5;
	ImageView imgcanclearemail,imgcanclearemail2,imgcanclearemail3,imgcanclearemail4,imgcanclearemail5;
	TextView edtarmessage;
	/**
	 * Country-code entries loaded in onCreate; within this class only showDialog reads them.
	 */
	private String[] commandArray;
	ImageView imgvideoalertrecipients;
	

	ImageView imgnumber1, imgnumber2, imgnumber3, imgnumber4, imgnumber5;
	Button btnsave;
	private AppUtility mAppUtility;
	 /**
	  * Private preferences file "share preference": user_id and PlanType are read from it, and
	  * UserEmailCount is written to it after a successful save.
	  */
	 SharedPreferences mPreference;
	 /**
	  * Created once in onCreate and reused; apply() queues the write without blocking the UI
	  * thread.
	  */
	 SharedPreferences.Editor editor;
	private Toolbar toolbar;
	/**
	 * The stored user id, or an empty string when none is stored; it is sent as-is in both the
	 * load and the save request.
	 */
	String struserid;

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult to route the
	 * pick to contactPicked.
	 */
	private static final int RESULT_PICK_CONTACT = 85500;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_recipients);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// init must run before anything touches a view field, because the offline branch below and
		// customFont use the fields it assigns.
		init();
		mAppUtility = new AppUtility(this, this);
		mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
		editor = mPreference.edit();
		// Read before getAllContact is called, because the load request embeds this id.
		struserid = mPreference.getString("user_id", "");
		
		commandArray = getResources().getStringArray(R.array.CountryCodes);
		 // When offline, or when the load fails, the form and Save button are hidden, so nothing
		 // can be saved without first loading the server's contact ids.
		 if (mAppUtility.isConnectingToInternet()) 
	        {
			 // Returns at once; the reply arrives later on the main thread in parseAllData, or in
			 // the error listener, and both dismiss the progress dialog this call opens.
			 getAllContact();
	         	
	        }
	        else
	        {
	        	linearalertrecipients.setVisibility(View.GONE);
	        	btnsave.setVisibility(View.GONE);
	        	Toast.makeText(AlertRecipientsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
	        }
		 
		 // Runs on both paths, so the fonts are applied even when the form is hidden.
		 customFont();
	}

	/**
	 * Looks up every view and registers the activity as their click listener; the first row's
	 * views carry no suffix or the suffix 1, and rows two to five carry suffixes 2 to 5.
	 */
	private void init() 
	{
		btnlogout = (Button) findViewById(R.id.btnlogout);
		btnback = (Button) findViewById(R.id.btnback);
		txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
		toolbarlinear = (LinearLayout) findViewById(R.id.toolbarlinear);
		img = (Button) findViewById(R.id.img);
		btnlogout.setVisibility(View.GONE);
		btnback.setVisibility(View.VISIBLE);
		// INVISIBLE hides the bar's content but keeps its space in the layout, whereas GONE, used
		// for btnlogout, removes it.
		toolbarlinear.setVisibility(View.INVISIBLE);
		txtActionTitle.setText("Alert Recipients");
		linearalertrecipients = (LinearLayout) findViewById(R.id.linearalertrecipients);
		imgvideoalertrecipients = (ImageView) findViewById(R.id.imgvideoalertrecipients);
		edtarmessage = (TextView) findViewById(R.id.edtarmessage);
		// Lets the message TextView scroll its text when it is longer than the view's height.
		edtarmessage.setMovementMethod(new ScrollingMovementMethod());
		edtarname = (EditText) findViewById(R.id.edtarname);
		edtarnumber = (EditText) findViewById(R.id.edtarnumber);
		edtaremail = (EditText) findViewById(R.id.edtaremail);
		edtarname2 = (EditText) findViewById(R.id.edtarname2);
		edtarnumber2 = (EditText) findViewById(R.id.edtarnumber2);
		edtaremail2 = (EditText) findViewById(R.id.edtaremail2);
		edtarname3 = (EditText) findViewById(R.id.edtarname3);
		edtarnumber3 = (EditText) findViewById(R.id.edtarnumber3);
		edtaremail3 = (EditText) findViewById(R.id.edtaremail3);
		edtarname4 = (EditText) findViewById(R.id.edtarname4);
		edtarnumber4 = (EditText) findViewById(R.id.edtarnumber4);
		edtaremail4 = (EditText) findViewById(R.id.edtaremail4);
		edtarname5 = (EditText) findViewById(R.id.edtarname5);
		edtarnumber5 = (EditText) findViewById(R.id.edtarnumber5);
		edtaremail5 = (EditText) findViewById(R.id.edtaremail5);
		imgnumber1 = (ImageView) findViewById(R.id.imgnumber1);
		imgnumber2 = (ImageView) findViewById(R.id.imgnumber2);
		imgnumber3 = (ImageView) findViewById(R.id.imgnumber3);
		imgnumber4 = (ImageView) findViewById(R.id.imgnumber4);
		imgnumber5 = (ImageView) findViewById(R.id.imgnumber5);

		btnsave = (Button) findViewById(R.id.btnsave);
		txtcc1 = (TextView) findViewById(R.id.txtcc1);
		txtcc2 = (TextView) findViewById(R.id.txtcc2);
		txtcc3 = (TextView) findViewById(R.id.txtcc3);
		txtcc4 = (TextView) findViewById(R.id.txtcc4);
		txtcc5 = (TextView) findViewById(R.id.txtcc5);
		txtcc1.setOnClickListener(this);
		txtcc2.setOnClickListener(this);
		txtcc3.setOnClickListener(this);
		txtcc4.setOnClickListener(this);
		txtcc5.setOnClickListener(this);
		imgnumber1.setOnClickListener(this);
		imgnumber2.setOnClickListener(this);
		imgnumber3.setOnClickListener(this);
		imgnumber4.setOnClickListener(this);
		imgnumber5.setOnClickListener(this);
		btnback.setOnClickListener(this);
		btnsave.setOnClickListener(this);
		img.setOnClickListener(this);

		// OR-ing in UNDERLINE_TEXT_FLAG adds the underline that marks a code as tappable, while
		// keeping every paint flag already set.
		txtcc1.setPaintFlags(txtcc1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtcc2.setPaintFlags(txtcc2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtcc3.setPaintFlags(txtcc3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtcc4.setPaintFlags(txtcc4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		txtcc5.setPaintFlags(txtcc5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		imgarname1=(Button)findViewById(R.id.imgarname1);
		imgarname2=(Button)findViewById(R.id.imgarname2);
		imgarname3=(Button)findViewById(R.id.imgarname3);
		imgarname4=(Button)findViewById(R.id.imgarname4);
		imgarname5=(Button)findViewById(R.id.imgarname5);
		imgarnumber1=(Button)findViewById(R.id.imgarnumber1);
		imgarnumber2=(Button)findViewById(R.id.imgarnumber2);
		imgarnumber3=(Button)findViewById(R.id.imgarnumber3);
		imgarnumber4=(Button)findViewById(R.id.imgarnumber4);
		imgarnumber5=(Button)findViewById(R.id.imgarnumber5);
		imgaremail1=(Button)findViewById(R.id.imgaremail1);
		imgaremail2=(Button)findViewById(R.id.imgaremail2);
		imgaremail3=(Button)findViewById(R.id.imgaremail3);
		imgaremail4=(Button)findViewById(R.id.imgaremail4);
		imgaremail5=(Button)findViewById(R.id.imgaremail5);
		
		imgcanclearname=(ImageView)findViewById(R.id.imgcanclearname);
		imgcanclearnumber=(ImageView)findViewById(R.id.imgcanclearnumber);
		imgcanclearemail=(ImageView)findViewById(R.id.imgcanclearemail);
		
		imgcanclearname2=(ImageView)findViewById(R.id.imgcanclearname2);
		imgcanclearnumber2=(ImageView)findViewById(R.id.imgcanclearnumber2);
		imgcanclearemail2=(ImageView)findViewById(R.id.imgcanclearemail2);
		
		imgcanclearname3=(ImageView)findViewById(R.id.imgcanclearname3);
		imgcanclearnumber3=(ImageView)findViewById(R.id.imgcanclearnumber3);
		imgcanclearemail3=(ImageView)findViewById(R.id.imgcanclearemail3);
		
		imgcanclearname4=(ImageView)findViewById(R.id.imgcanclearname4);
		imgcanclearnumber4=(ImageView)findViewById(R.id.imgcanclearnumber4);
		imgcanclearemail4=(ImageView)findViewById(R.id.imgcanclearemail4);
		
		imgcanclearname5=(ImageView)findViewById(R.id.imgcanclearname5);
		imgcanclearnumber5=(ImageView)findViewById(R.id.imgcanclearnumber5);
		imgcanclearemail5=(ImageView)findViewById(R.id.imgcanclearemail5);
		
		imgcanclearname.setOnClickListener(this);
		imgcanclearnumber.setOnClickListener(this);
		imgcanclearemail.setOnClickListener(this);
		
		imgcanclearname2.setOnClickListener(this);
		imgcanclearnumber2.setOnClickListener(this);
		imgcanclearemail2.setOnClickListener(this);
		
		imgcanclearname3.setOnClickListener(this);
		imgcanclearnumber3.setOnClickListener(this);
		imgcanclearemail3.setOnClickListener(this);
		
		imgcanclearname4.setOnClickListener(this);
		imgcanclearnumber4.setOnClickListener(this);
		imgcanclearemail4.setOnClickListener(this);
		
		imgcanclearname5.setOnClickListener(this);
		imgcanclearnumber5.setOnClickListener(this);
		imgcanclearemail5.setOnClickListener(this);

		imgarname1.setOnClickListener(this);
		imgarname2.setOnClickListener(this);
		imgarname3.setOnClickListener(this);
		imgarname4.setOnClickListener(this);
		imgarname5.setOnClickListener(this);
		imgarnumber1.setOnClickListener(this);
		imgarnumber2.setOnClickListener(this);
		imgarnumber3.setOnClickListener(this);
		imgarnumber4.setOnClickListener(this);
		imgarnumber5.setOnClickListener(this);
		imgaremail1.setOnClickListener(this);
		imgaremail2.setOnClickListener(this);
		imgaremail3.setOnClickListener(this);
		imgaremail4.setOnClickListener(this);
		imgaremail5.setOnClickListener(this);

		imgvideoalertrecipients.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btnback:
			finish();
			break;

		case R.id.btnsave:
	        // The save needs a connection; offline, only a toast is shown, nothing is sent and the
	        // edited fields stay as they are.
	        if (mAppUtility.isConnectingToInternet()) 
	        {
	        	updateContact();
	        	
	        }
	        else
	        {
	        	Toast.makeText(AlertRecipientsActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
	        }
		
			break;
			
		// General help text for the whole form; the per-field buttons below show shorter hints.
		case R.id.img:
			showSettingInfoDialog("Touch blue country code to chnage. No '0' as first digit. No spaces. Press + to access contacts. 'User Email' must be the same as the email given by the recipient in their MyProof registration.");
			break;

		case R.id.imgarname1:
			showSettingInfoDialog("Please enter Name of recipients.");
			break;

		case R.id.imgarnumber1:
			showSettingInfoDialog("Please enter Number of recipients.");
			break;

		case R.id.imgaremail1:
			showSettingInfoDialog("Please enter Email Address of recipients.");
			break;
		
		case R.id.imgarname2:
			showSettingInfoDialog("Please enter Name of recipients.");
			break;

		case R.id.imgarnumber2:
			showSettingInfoDialog("Please enter Number of recipients.");
			break;

		case R.id.imgaremail2:
			showSettingInfoDialog("Please enter Email Address of recipients.");
			break;

		case R.id.imgarname3:
			showSettingInfoDialog("Please enter Name of recipients.");
			break;

		case R.id.imgarnumber3:
			showSettingInfoDialog("Please enter Number of recipients.");
			break;

		case R.id.imgaremail3:
			showSettingInfoDialog("Please enter Email Address of recipients.");
			break;
		
		case R.id.imgarname4:
			showSettingInfoDialog("Please enter Name of recipients.");
			break;

		case R.id.imgarnumber4:
			showSettingInfoDialog("Please enter Number of recipients.");
			break;

		case R.id.imgaremail4:
			showSettingInfoDialog("Please enter Email Address of recipients.");
			break;

		case R.id.imgarname5:
			showSettingInfoDialog("Please enter Name of recipients.");
			break;

		case R.id.imgarnumber5:
			showSettingInfoDialog("Please enter Number of recipients.");
			break;

		case R.id.imgaremail5:
			showSettingInfoDialog("Please enter Email Address of recipients.");
			break;
			
		// The clear buttons only empty the local field; the server sees the change only when Save
		// is pressed.
		case R.id.imgcanclearname:
			edtarname.setText("");
			break;
		case R.id.imgcanclearnumber:
			edtarnumber.setText("");
			break;
		case R.id.imgcanclearemail:
			edtaremail.setText("");
			break;

		case R.id.imgcanclearname2:
			edtarname2.setText("");
			break;
		case R.id.imgcanclearnumber2:
			edtarnumber2.setText("");
			break;
		case R.id.imgcanclearemail2:
			edtaremail2.setText("");
			break;
			
		case R.id.imgcanclearname3:
			edtarname3.setText("");
			break;
		case R.id.imgcanclearnumber3:
			edtarnumber3.setText("");
			break;
		case R.id.imgcanclearemail3:
			edtaremail3.setText("");
			break;
			
		case R.id.imgcanclearname4:
			edtarname4.setText("");
			break;
		case R.id.imgcanclearnumber4:
			edtarnumber4.setText("");
			break;
		case R.id.imgcanclearemail4:
			edtaremail4.setText("");
			break;
			
		case R.id.imgcanclearname5:
			edtarname5.setText("");
			break;
		case R.id.imgcanclearnumber5:
			edtarnumber5.setText("");
			break;
		case R.id.imgcanclearemail5:
			edtaremail5.setText("");
			break;
			
		// The picker writes the chosen code straight into the tapped TextView; the method's return
		// value is not used here.
		case R.id.txtcc1:
			GetCountryZipCode(txtcc1);
			break;
		case R.id.txtcc2:
			GetCountryZipCode(txtcc2);
			break;
		case R.id.txtcc3:
			GetCountryZipCode(txtcc3);
			break;
		case R.id.txtcc4:
			GetCountryZipCode(txtcc4);
			break;
		case R.id.txtcc5:
			GetCountryZipCode(txtcc5);
			break;
		// The tapped icon is passed so that contactPicked can later tell which row to fill.
		case R.id.imgnumber1:
			pickContact(imgnumber1);
			break;
		case R.id.imgnumber2:
			pickContact(imgnumber2);
			break;
		case R.id.imgnumber3:
			pickContact(imgnumber3);
			break;
		case R.id.imgnumber4:
			pickContact(imgnumber4);
			break;
		case R.id.imgnumber5:
			pickContact(imgnumber5);
			break;

		
		// Opens one of two video screens chosen by the stored PlanType, then closes this screen.
		case R.id.imgvideoalertrecipients:
			if(mPreference.getString("PlanType", "").equals("Free"))
			{
				Intent is = new Intent(AlertRecipientsActivity.this,VideoActivity.class);
				startActivity(is);
				finish(); 	
			}
			else
			{
				Intent is = new Intent(AlertRecipientsActivity.this,VideoActivityForFreeUser.class);
				startActivity(is);
				finish(); 	
			}
			break;

		}
	}
	/**
	 * Shows an OK-only info dialog titled "MyProof" with a centred title; it closes with OK or the
	 * back key, and touching outside it does not close it because setCanceledOnTouchOutside(false)
	 * is applied after show().
	 */
	public void showSettingInfoDialog(String msg){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
     
       	alertDialog.setTitle("MyProof");
       	alertDialog.setMessage(msg);
       	alertDialog.setCancelable(true);
       	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
       		
       		@Override
       		public void onClick(DialogInterface dialog, int which) 
       		{
       			dialog.dismiss();
       		}
       	});
       	
       	AlertDialog d = alertDialog.create();
		d.show();
		// Views are looked up after show(), because the dialog builds its content only when it is
		// first shown.
		d.setCanceledOnTouchOutside(false);
		
		//it is for alert  dialog message
		TextView view = (TextView) d.findViewById(android.R.id.message);
	    // The title TextView has no public id, so the framework id "alertTitle" is resolved by
	    // name at runtime; the null check covers a dialog layout that does not contain it.
	    TextView titleView = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
	    if (titleView != null) {
	        titleView.setGravity(Gravity.CENTER);
	    }
	}
	/**
	 * The picker icon tapped last; pickContact sets it and contactPicked reads its id, and it
	 * stays null until the first pick.
	 */
	View view;
	/**
	 * ACTION_PICK on Phone.CONTENT_URI lets the user choose a single phone-number row rather than
	 * a whole contact, so the returned URI points at that one row.
	 */
	public void pickContact(View v)
	{
		Intent contactPickerIntent =
				new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		view = v;
		startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
	}

	/**
	 * Only an OK result with the contact request code reaches contactPicked; any other result,
	 * such as a cancelled pick, is logged and ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// check whether the result is ok
		if (resultCode == RESULT_OK) 
		{
			switch (requestCode) 
			{
			case RESULT_PICK_CONTACT:
				contactPicked(data);
				break;
			}
		}
		else 
		{
			Log.e("MainActivity", "Failed to pick contact");
		}
	}

	/**
	 * Reads the number and display name from the picked row and writes them into the row that
	 * matches the remembered icon; any exception, such as a null intent or an empty cursor, is
	 * printed and the remaining steps are skipped.
	 */
	private void contactPicked(Intent data) 
	{
		try {
			Uri uri = data.getData();

			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			
			// The URI names a single phone row, so only the first cursor position is read.
			cursor.moveToFirst();

			int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			int column1 = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			String number = cursor.getString(column);
			String name = cursor.getString(column1);
			cursor.close();
			
			
			// The row is chosen by comparing the remembered icon's id with the five picker ids.
			if(view.getId() == R.id.imgnumber1)
			{
				edtarname.setText(name);
				
				// long numbers keep only their last 10 digits
				if(number.length()>10)
				{
					// Worked example: a picked "+44 7700 900123" is 15 characters, its digits are
					// "447700900123" (12 digits), the start index is 12 - 10 = 2, and the field
					// gets "7700900123", so the country part is left to the country-code field.
					String numberOnly= number.replaceAll("[^0-9]", "");
					int ilength = numberOnly.length();
					int istartindex = ilength - 10;
					String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);
					edtarnumber.setText(strSubStringOfCountryCode);
				}
				else
				{
					// Numbers of ten characters or fewer are copied exactly as the contacts
					// provider stores them, including any spaces or symbols.
					edtarnumber.setText(number);
				}
			}
			else if (view.getId() == R.id.imgnumber2)
			{
				edtarname2.setText(name);
				
				if(number.length()>10)
				{
					String numberOnly= number.replaceAll("[^0-9]", "");
					int ilength = numberOnly.length();
					int istartindex = ilength - 10;
					String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);
					edtarnumber2.setText(strSubStringOfCountryCode);
				}
				else
				{
					edtarnumber2.setText(number);
				}
			}
			else if(view.getId() == R.id.imgnumber3)
			{
				edtarname3.setText(name);
				
				if(number.length()>10)
				{
					String numberOnly= number.replaceAll("[^0-9]", "");
					int ilength = numberOnly.length();
					int istartindex = ilength - 10;
					String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);
					edtarnumber3.setText(strSubStringOfCountryCode);
				}
				else
				{
					edtarnumber3.setText(number);
				}
			}
			else if(view.getId() == R.id.imgnumber4)
			{
				edtarname4.setText(name);
		
				if(number.length()>10)
				{
					String numberOnly= number.replaceAll("[^0-9]", "");
					int ilength = numberOnly.length();
					int istartindex = ilength - 10;
					String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);
					edtarnumber4.setText(strSubStringOfCountryCode);
				}
				else
				{
					edtarnumber4.setText(number);
				}
			}
			else if(view.getId() == R.id.imgnumber5)
			{
				edtarname5.setText(name);
			
				if(number.length()>10)
				{
					String numberOnly= number.replaceAll("[^0-9]", "");
					int ilength = numberOnly.length();
					int istartindex = ilength - 10;
					String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);
					edtarnumber5.setText(strSubStringOfCountryCode);
				}
				else
				{
					edtarnumber5.setText(number);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	private void contactPicked1(Intent data) 
	{
		String[] PROJECTION = new String[] 
				{
				ContactsContract.CommonDataKinds.Email.CONTACT_ID, 
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA };

		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION,null,null,null);
		if (cursor != null) 
		{
			try 
			{
				int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
				int emailIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

				while (cursor.moveToNext()) 
				{
					cursor.getLong(contactIdIndex);
					cursor.getString(displayNameIndex);
					String email = cursor.getString(emailIndex);
					Log.e("--------------","---------"+email);
				}
			}
			finally 
			{
				cursor.close();
			}
		}
	}

	/**
	 * Builds the country list from R.array.CountryCodes on every call and shows it in a dialog;
	 * tapping an entry writes that entry's dialling code into the given TextView. The names and
	 * codes are held in two arrays at the same index, so position which in one matches position
	 * which in the other.
	 */
	public String GetCountryZipCode(final TextView textview){
		String CountryZipCode="";

		TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		Log.e("***********","***********"+mContext.getResources().getConfiguration().locale.getCountry());
		String CountryID= manager.getSimCountryIso().toUpperCase();

		String[] rl=this.getResources().getStringArray(R.array.CountryCodes);

		ArrayList<String> countryname = new ArrayList<String>();
		final ArrayList<String> countrycodenumber = new ArrayList<String>();

		// each entry is "<dialling code>,<ISO country code>"
		for(int i=0;i<rl.length;i++)
		{
			// For an entry such as "44,GB", g[0] is the dialling code and g[1] the country code;
			// trim drops spaces around the comma.
			String[] g=rl[i].split(",");
			Log.e("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!"+g[1].trim());
				Locale l = new Locale("", g[1].trim());
				// A Locale built with an empty language and only a country gives the country name
				// in the device's current language through getDisplayCountry.
				countryname.add(l.getDisplayCountry());
				countrycodenumber.add(g[0].trim());
				Log.e("====================", "================"+g[0].trim());
		}

		final CharSequence[] items = countryname.toArray(new CharSequence[countryname.size()]);
		final CharSequence[] items2 = countrycodenumber.toArray(new CharSequence[countrycodenumber.size()]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Country");

		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// The index which selects the code from items2 that sits at the same position as
				// the name shown from items.
				textview.setText(items2[which]);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();


		return CountryZipCode;
	}

	private void getCountry() {
	    Locale[] locales = Locale.getAvailableLocales();
	    ArrayList<String> countries = new ArrayList<String>();
	    for (Locale locale : locales) {
	        String country = locale.getDisplayCountry();
	        String code = locale.getCountry();
	        Log.e("########", "############"+code);         
	        Log.e("^^^^^^^^^^^", "^^^^^^^^^");
	        if (country.trim().length()>0 && !countries.contains(country)) {
	            countries.add(country);
	        }
	    }
	    Collections.sort(countries);
	    for (String country : countries) 
	    {
	        System.out.println(country);
	    }
	    Log.e("&&&&&&&&&&&&&&", "&&&&&&&&&&&&"+countries);
	    System.out.println("# countries found: " + countries.size());
	}

	private void showDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Single Choice");
		builder.setItems(commandArray, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				Toast.makeText(AlertRecipientsActivity.this, commandArray[which] + " Selected", Toast.LENGTH_LONG).show();
				dialog.dismiss();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Posts {"method":"User.getUsercontactlist","params":{"params":{"user_id":...}}} to
	 * Common.Url; note that "params" is nested twice. A progress dialog stays up until
	 * parseAllData or the error listener dismisses it.
	 */
	private void getAllContact() 
	{
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();

		Map<String, Object> paramsdata = new HashMap<String, Object>();
		paramsdata.put("user_id",struserid);

		// Each level is wrapped in its own JSONObject before it goes into the next map, which
		// gives the body its nested shape.
		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params",jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		jsonParams.put("method", "User.getUsercontactlist");
		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======"+jobject);

		// The body is rebuilt from jsonParams here; jobject above serves only for the log line.
		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
				new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() 
		{
			@Override
			public void onResponse(JSONObject response) 
			{
				Log.e("******", "***"+response);
				parseAllData(response);

			}
		},
		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				mAppUtility.DismissProgressDialog();
				// A failed load hides the form and the Save button, just as the offline branch
				// does, so nothing can be saved without cids.
				linearalertrecipients.setVisibility(View.GONE);
				btnsave.setVisibility(View.GONE);
				Log.d("Error", error.toString());
				Toast.makeText(AlertRecipientsActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {

			// Every request sends a JSON content type and the platform's default http.agent string
			// as the User-agent.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type","application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};

		// Each attempt waits 15000 ms before timing out; retries and backoff use Volley's
		// defaults.
		postRequest.setRetryPolicy(new DefaultRetryPolicy(
				15000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// The app's one shared request queue.
		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}

	/**
	 * Fills the five slots from the server's "contactlist". A reply lacking "result" or "DATA"
	 * takes the failure branch.
	 */
	private void parseAllData(JSONObject response) 
	{
		mAppUtility.DismissProgressDialog();

		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		// "success" is read from "result", not from "DATA", and only when both objects exist;
		// optString turns a JSON boolean true into "true", so either a boolean or the string
		// passes the check below.
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
		
		// The lists are rebuilt on each load, so updateContact always uses the cids from the most
		// recent reply.
		arraycid = new ArrayList<String>();
		arrayfirstname = new ArrayList<String>();
		arraylastname = new ArrayList<String>();
		arrayemail = new ArrayList<String>();
		arraynumber = new ArrayList<String>();
		arraycountrycode = new ArrayList<String>();
		
		if(strstate.equals("true"))
		{
			JSONArray array = jsonobjdata.optJSONArray("contactlist");

			// The six lists are filled in step, one value per field for each entry, so index i in
			// every list belongs to the same server contact.
			for(int i=0;i<array.length();i++)
			{
				JSONObject jobj = array.optJSONObject(i);
				try 
				{
					arraycid.add(jobj.getString("cid"));
					arrayfirstname.add(jobj.getString("first_name"));
					arraylastname.add(jobj.getString("last_name"));
					arraynumber.add(jobj.getString("contact_no"));
					arrayemail.add(jobj.getString("email_address"));
					arraycountrycode.add(jobj.getString("country_code"));

				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}

			// Indexes 0 to 4 are read, so the list must hold at least five entries; first and last
			// names are joined with no separator, e.g. "Ann" and "Lee" give "AnnLee".
			edtarname.setText(arrayfirstname.get(0)+arraylastname.get(0));
			edtarname2.setText(arrayfirstname.get(1)+arraylastname.get(1));
			edtarname3.setText(arrayfirstname.get(2)+arraylastname.get(2));
			edtarname4.setText(arrayfirstname.get(3)+arraylastname.get(3));
			edtarname5.setText(arrayfirstname.get(4)+arraylastname.get(4));
			// an empty country code defaults to 44
			if(arraycountrycode.get(0).equals(""))
			{
				txtcc1.setText("44");
			}
			else
			{
				txtcc1.setText(arraycountrycode.get(0));
			}
			if(arraycountrycode.get(1).equals(""))
			{
				txtcc2.setText("44");
			}			
			else
			{
				txtcc2.setText(arraycountrycode.get(1));
			}
			if(arraycountrycode.get(2).equals(""))
			{
				txtcc3.setText("44");
			}			
			else
			{
				txtcc3.setText(arraycountrycode.get(2));
			}			
			if(arraycountrycode.get(3).equals(""))
			{
				txtcc4.setText("44");
			}			
			else
			{
				txtcc4.setText(arraycountrycode.get(3));
			}
			if(arraycountrycode.get(4).equals(""))
			{
				txtcc5.setText("44");
			}
			else
			{
				txtcc5.setText(arraycountrycode.get(4));
			}

			// Email and number fields get the server values unchanged; no leading zero or length
			// rule is applied on load.
			edtaremail.setText(arrayemail.get(0));
			edtaremail2.setText(arrayemail.get(1));
			edtaremail3.setText(arrayemail.get(2));
			edtaremail4.setText(arrayemail.get(3));
			edtaremail5.setText(arrayemail.get(4));
			
			
			edtarnumber.setText(arraynumber.get(0));
			edtarnumber2.setText(arraynumber.get(1));
			edtarnumber3.setText(arraynumber.get(2));
			edtarnumber4.setText(arraynumber.get(3));
			edtarnumber5.setText(arraynumber.get(4));
		}
		else
		{
			// A failed reply shows the server's message, or the generic error text when "result"
			// or "DATA" is missing, and hides the form.
			linearalertrecipients.setVisibility(View.GONE);
			btnsave.setVisibility(View.GONE);
			Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Index-aligned lists from the last successful load; updateContact reads arraycid to give each
	 * row its server cid.
	 */
	ArrayList<String> arraycid;
	ArrayList<String> arrayfirstname;
	ArrayList<String> arraylastname;
	ArrayList<String> arrayemail;
	ArrayList<String> arraynumber;
	ArrayList<String> arraycountrycode;
	
	/**
	 * Reads all five rows and posts them as one update under "cData", each row tagged with
	 * arraycid at the same index. It uses arraycid, which only a successful parseAllData fills,
	 * and the Save button stays hidden unless that load succeeded.
	 */
	private void updateContact() 
	{
		mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

		Map<String, Object> jsonParams = new HashMap<String, Object>();
		Map<String, Object> subjsonparams = new HashMap<String, Object>();

		Map<String, Object> paramsdata = new HashMap<String, Object>();

		ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String,String>>();

		HashMap<String, String> map1 = new HashMap<String,String>();

		map1.put("cid", arraycid.get(0));
		map1.put("email_address",edtaremail.getText().toString());
		map1.put("first_name",edtarname.getText().toString());
		// The name field holds the first and last name joined together, so the whole text goes as
		// first_name and last_name is always sent empty.
		map1.put("last_name","");
		// a leading '0' is dropped from the number
		if(!edtarnumber.getText().toString().equals(""))
		{
			String strNum = edtarnumber.getText().toString();
			// Worked example: "07700900123" is sent as "7700900123"; only one leading zero is
			// removed, so "007..." becomes "07...", and a lone "0" becomes an empty string.
			char cNum = strNum.charAt(0);
			
			if(String.valueOf(cNum).equals("0"))
			{
				strNum = strNum.substring(1);
				Log.e("#####", "####"+cNum + "=="+strNum);
				map1.put("contact_no", strNum);
			}
			else
			{
				Log.e("#####", "%%%%"+cNum + "=="+strNum);
				map1.put("contact_no", strNum);
			}
		}
		else
		{
			Log.e("#####", "****"+edtarnumber.getText().toString());
			map1.put("contact_no", edtarnumber.getText().toString());
		}
		
		// The code shown in txtcc1 is sent: the loaded value, the default 44, or a code picked in
		// the dialog.
		map1.put("country_code", txtcc1.getText().toString());

		HashMap<String, String> map2 = new HashMap<String,String>();

		map2.put("cid", arraycid.get(1));
		map2.put("email_address",edtaremail2.getText().toString());
		map2.put("first_name",edtarname2.getText().toString());
		map2.put("last_name","");
		if(!edtarnumber2.getText().toString().equals(""))
		{
			String strNum = edtarnumber2.getText().toString();
			char cNum = strNum.charAt(0);
			
			if(String.valueOf(cNum).equals("0"))
			{
				strNum = strNum.substring(1);
				map2.put("contact_no", strNum);
			}
			else
			{
				map2.put("contact_no", strNum);
			}
		}
		else
		{
			map2.put("contact_no", edtarnumber2.getText().toString());
		}	
		
		map2.put("country_code", txtcc2.getText().toString());

		HashMap<String, String> map3 = new HashMap<String,String>();

		map3.put("cid", arraycid.get(2));
		map3.put("email_address",edtaremail3.getText().toString());
		map3.put("first_name",edtarname3.getText().toString());
		map3.put("last_name","");
		if(!edtarnumber3.getText().toString().equals(""))
		{
			String strNum = edtarnumber3.getText().toString();
			char cNum = strNum.charAt(0);
			
			if(String.valueOf(cNum).equals("0"))
			{
				strNum = strNum.substring(1);
				map3.put("contact_no", strNum);
			}
			else
			{
				map3.put("contact_no", strNum);
			}
		}
		else
		{
			map3.put("contact_no", edtarnumber3.getText().toString());
		}
		map3.put("country_code", txtcc3.getText().toString());

		HashMap<String, String> map4 = new HashMap<String,String>();

		map4.put("cid", arraycid.get(3));
		map4.put("email_address",edtaremail4.getText().toString());
		map4.put("first_name",edtarname4.getText().toString());
		map4.put("last_name","");
		if(!edtarnumber4.getText().toString().equals(""))
		{
			String strNum = edtarnumber4.getText().toString();
			char cNum = strNum.charAt(0);
			
			if(String.valueOf(cNum).equals("0"))
			{
				strNum = strNum.substring(1);
				map4.put("contact_no", strNum);
			}
			else
			{
				map4.put("contact_no", strNum);
			}
		}
		else
		{
			map4.put("contact_no", edtarnumber4.getText().toString());
		}
		map4.put("country_code", txtcc4.getText().toString());

		HashMap<String, String> map5 = new HashMap<String,String>();

		map5.put("cid", arraycid.get(4));
		map5.put("email_address",edtaremail5.getText().toString());
		map5.put("first_name",edtarname5.getText().toString());
		map5.put("last_name","");
		if(!edtarnumber5.getText().toString().equals(""))
		{
			String strNum = edtarnumber5.getText().toString();
			char cNum = strNum.charAt(0);
			
			if(String.valueOf(cNum).equals("0"))
			{
				strNum = strNum.substring(1);
				map5.put("contact_no", strNum);
			}
			else
			{
				map5.put("contact_no", strNum);
			}
		}
		else
		{
			map5.put("contact_no", edtarnumber5.getText().toString());
		}
		map5.put("country_code", txtcc5.getText().toString());

		// The maps are added in row order, which is the same order as the cids taken from
		// arraycid.
		arraylist.add(map1);
		arraylist.add(map2);
		arraylist.add(map3);
		arraylist.add(map4);
		arraylist.add(map5);

		paramsdata.put("user_id", struserid);
		// The list of five maps goes under "cData", next to the user id, inside the same double
		// "params" wrapping used by the load request.
		paramsdata.put("cData", arraylist);

		JSONObject jsonobj = new JSONObject(paramsdata);
		subjsonparams.put("params",jsonobj);
		JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
		jsonParams.put("params", mainJsonObjectData);
		// The same endpoint as the load request; only the method name differs.
		jsonParams.put("method", "User.usermultipleContactupdate");
		JSONObject jobject = new JSONObject(jsonParams);
		Log.e("=======", "======"+jobject);

		JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
				new JSONObject(jsonParams),
				new Response.Listener<JSONObject>() 
		{
			@Override
			public void onResponse(JSONObject response) 
			{
				Log.e("******", "***"+response);
				parseUpdateData(response);

			}
		},
		new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error) 
			{
				mAppUtility.DismissProgressDialog();
				Log.d("Error", error.toString());
				// On failure the fields are kept as edited, so the user can press Save again.
				Toast.makeText(AlertRecipientsActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type","application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};

		postRequest.setRetryPolicy(new DefaultRetryPolicy(
				15000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		RequestQueue queue = Common.queue(this);
		queue.add(postRequest);
	}
	
	/**
	 * Reads the update reply with the same "result"/"DATA" rules as parseAllData; on success it
	 * stores how many email fields are non-empty and shows the server's message, and otherwise it
	 * shows only that message.
	 */
	private void parseUpdateData(JSONObject response) 
	{
		mAppUtility.DismissProgressDialog();

		JSONObject jsonobj = response.optJSONObject("result");
		JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
		String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
		String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
		
		if (strstate.equals("true")) 
		{
			// count the filled-in recipient emails
			int i=0;
			if(edtaremail.getText().toString().equals(""))
			{
				// An empty first email only logs all five emails; it does not change the count.
				Log.e("++++++----","++++----"+edtaremail.getText().toString()+"\n"+edtaremail2.getText().toString()+"\n"+edtaremail3.getText().toString()+"\n"+edtaremail4.getText().toString()+"\n"+edtaremail5.getText().toString());
			}
			else
			{
				i++;
			}
			if(!edtaremail2.getText().toString().equals(""))
			{
				i++;
			}
			if(!edtaremail3.getText().toString().equals(""))
			{
				i++;
			}
			if(!edtaremail4.getText().toString().equals(""))
			{
				i++;
			}
			if(!edtaremail5.getText().toString().equals(""))
			{
				i++;
			}
			
			// Worked example: with only rows one and three holding an email, i ends at 2 and the
			// string "2" is stored. The count comes from the local fields, not from the server
			// reply.
			editor.putString("UserEmailCount", String.valueOf(i));
			editor.apply();

			Toast.makeText(AlertRecipientsActivity.this, strmessage, Toast.LENGTH_SHORT).show();
		} 
		else 
		{
			Toast.makeText(AlertRecipientsActivity.this, strmessage, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a button-less "Please enter name" dialog with a centred title; it closes with the back
	 * key or a touch outside.
	 */
	public void showNameDialog(View v){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    
      	alertDialog.setTitle("MyProof");
      	alertDialog.setMessage("Please enter name");

      	alertDialog.setCancelable(true);
      	
      	Dialog d = alertDialog.show();
		d.setCanceledOnTouchOutside(true);
		//it is for alert  dialog message
		TextView view = (TextView) d.findViewById(android.R.id.message);
	    TextView titleView = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
	    if (titleView != null) {
	        titleView.setGravity(Gravity.CENTER);
	    }
	}
	
	/**
	 * Same as showNameDialog but asks for a contact number.
	 */
	public void showNumberDialog(View v){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    
       	alertDialog.setTitle("MyProof");
       	alertDialog.setMessage("Please enter contact number");

       	alertDialog.setCancelable(true);
       	
       	Dialog d = alertDialog.show();
		d.setCanceledOnTouchOutside(true);
		//it is for alert  dialog message
		TextView view = (TextView) d.findViewById(android.R.id.message);
	    TextView titleView = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
	    if (titleView != null) {
	        titleView.setGravity(Gravity.CENTER);
	    }
	}
	
	/**
	 * Same as showNameDialog but asks for an email id.
	 */
	public void showEmailDialog(View v){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    
       	alertDialog.setTitle("MyProof");
       	alertDialog.setMessage("Please enter email id");

       	alertDialog.setCancelable(true);
       	
       	Dialog d = alertDialog.show();
		d.setCanceledOnTouchOutside(true);
		//it is for alert  dialog message
		TextView view = (TextView) d.findViewById(android.R.id.message);
	    TextView titleView = (TextView)d.findViewById(mContext.getResources().getIdentifier("alertTitle", "id", "android"));
	    if (titleView != null) {
	        titleView.setGravity(Gravity.CENTER);
	    }
	}
	
	/**
	 * Applies the light typeface to the title and the three buttons through the application
	 * object, which must be an AppController for this cast to succeed.
	 */
	public void customFont() 
	{
		AppController globalVariable = ((AppController) getApplication());
		
		globalVariable.setTypefaceHelveticaLight(txtActionTitle);
		globalVariable.setTypefaceHelveticaLight(btnlogout);
		globalVariable.setTypefaceHelveticaLight(btnback);
		globalVariable.setTypefaceHelveticaLight(btnsave);
	}
	
}
