/*
 * Shows one video report and lets the user set up to two alert recipients, then save, send,
 * resend, preview or delete it. The intent extra ReportPageOrNot picks one of three modes, and
 * init, onClick and showDeleteDialog all branch on it: "1" is a report already on the server,
 * addressed by VideoId; "2" is a stored report described by the UVideo* extras; any other value is
 * a fresh recording keyed by PTime, whose upload data comes from entry 0 of the reversed offline
 * list. Sending runs in two steps: an AsyncTask uploads the mp4 file through Upload, and only when
 * that reply reports success does a Volley POST send the report details and recipients. On success
 * the local entry is passed to dbhelper.deleteItemByItemListId and the recipients go to
 * preferences. The other server calls share one JSON shape, {"method": ..., "params": {"params":
 * {...}}}, the same headers and the same retry policy, and each parse method first closes the
 * progress dialog opened before its request.
 */
package com.talbevel.myproof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.bumptech.glide.Glide;
import com.talbevel.common.AppUtility;
import com.talbevel.common.Upload;
import com.talbevel.myproof.modelclass.OfflineVideoDB;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPageActivity extends Activity implements View.OnClickListener {

    /**
     * Full path of the report's mp4 file, getExternalFilesDir(null)/<time key>.mp4. It is set in
     * init and set again inside each upload's doInBackground, just before the file is sent.
     */
    private String selectedPath;
    SQLiteDatabase sqLiteDatabase;
    DbHelper dbhelper;
    TextView txtActionTitle, txtReportId, txtReportDate, txtSent, txtRepoprtId;
    Button btnReportbox;
    ImageView btnDelete11, btnSave11, btnSend11, imgReportpagevideo, imgSettings;
    Intent intent;
    EditText edtAlertReceipt1;
    Button btnDelete, btnSave, btnSend, btnlogout, btnback;
    View view;
    private Toolbar toolbar;

    /**
     * Private preferences that hold the account's email_id and user_id and the last recipients
     * (FAlertReceipts1 to 3), which prefill the fields when a new recording opens this page.
     */
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    LinearLayout llsettings;
    private AppUtility mAppUtility;

    ArrayAdapter<String> adapter;
    /**
     * Progress dialog shared by both upload flows. It is opened in onPreExecute and stays up
     * across the second request until a parse method, an error listener or a failed upload reply
     * dismisses it.
     */
    ProgressDialog uploading;
    /**
     * strCheckReportPageOrNot holds the mode ("1", "2" or other); strPTime is the time key that
     * names the local mp4 and jpg files and keys the local rows; strVideoId and strRlink are used
     * only for server reports in mode "1".
     */
    String strCheckReportPageOrNot, strVideoId, strPTime, strReportText, strRlink, strVideoName, strStatusCheckUncheck;
    /**
     * Offline videos from dbhelper in reversed order. In the fresh-recording mode, index 0 of this
     * list is the report that is saved or uploaded.
     */
    ArrayList<OfflineVideoDB> array;
    ArrayList<OfflineVideoDB2> array2;

    Context mContext = this;
    ImageView imgDelete1, imgDelete2, imgDelete3, imgpreview, btnPreview;
    /**
     * Path of the jpg thumbnail written by SaveImage. It is set even when the write itself fails.
     */
    String photoPath = null;
    /**
     * Filled by getNameEmailDetails; holds each contact email once, in query order, and feeds the
     * suggestion adapter.
     */
    ArrayList<String> emlRecs;
    AutoCompleteTextView edtAlertReceipt2, edtAlertReceipt3;

    private static final int RESULT_PICK_CONTACT = 85500;

    /**
     * All setup happens in init, which needs the layout to be set first so that its findViewById
     * calls resolve.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_page);

        init();
    }


    /**
     * Binds the views, loads the contact suggestions and the offline video list, then fills the
     * page for the current mode. The mode decides which extras are read, whether the recipient
     * fields can be edited, and where the preview thumbnail comes from.
     */
    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        mAppUtility = new AppUtility(this, this);
        //sharedPref
        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();


        intent = getIntent();
        // Every later branch compares this value with equals, so the activity must be started with
        // ReportPageOrNot set.
        strCheckReportPageOrNot = intent.getStringExtra("ReportPageOrNot");

        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);

        llsettings = (LinearLayout) findViewById(R.id.llsettings);
        imgSettings = (ImageView) findViewById(R.id.imgSettings);

        imgSettings.setVisibility(View.VISIBLE);

        btnlogout.setVisibility(View.GONE);
        llsettings.setVisibility(View.VISIBLE);
        btnback.setVisibility(View.VISIBLE);

        txtActionTitle.setText("Report-Page");

        btnSend11 = (ImageView) findViewById(R.id.btnSend11);
        btnSave11 = (ImageView) findViewById(R.id.btnSave11);
        edtAlertReceipt1 = (EditText) findViewById(R.id.edtAlertReceipt1);
        edtAlertReceipt2 = (AutoCompleteTextView) findViewById(R.id.edtAlertReceipt2);
        edtAlertReceipt3 = (AutoCompleteTextView) findViewById(R.id.edtAlertReceipt3);

        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // A threshold of 1 makes contact suggestions appear after the first typed character.
        edtAlertReceipt2.setThreshold(1);
        edtAlertReceipt3.setThreshold(1);

        // The call fills emlRecs as a side effect and returns it, so the array is sized first and
        // then filled from that same list on the next line.
        String[] mStringArray = new String[getNameEmailDetails().size()];
        mStringArray = emlRecs.toArray(mStringArray);

        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, mStringArray);

        edtAlertReceipt2.setAdapter(adapter);
        edtAlertReceipt3.setAdapter(adapter);

        // Removing the key listener stops typing in the first field; it only shows the account
        // email from preferences, set below.
        edtAlertReceipt1.setKeyListener(null);

        imgDelete1 = (ImageView) findViewById(R.id.imgDelete1);
        imgDelete2 = (ImageView) findViewById(R.id.imgDelete2);
        imgDelete3 = (ImageView) findViewById(R.id.imgDelete3);

        txtReportId = (TextView) findViewById(R.id.txtReportId);
        txtReportDate = (TextView) findViewById(R.id.txtReportDate);
        txtSent = (TextView) findViewById(R.id.txtSent);

        btnPreview = (ImageView) findViewById(R.id.btnPreview);
        btnReportbox = (Button) findViewById(R.id.btnReportbox);
        btnDelete11 = (ImageView) findViewById(R.id.btnDelete11);
        txtRepoprtId = (TextView) findViewById(R.id.txtRepoprtId);
        imgReportpagevideo = (ImageView) findViewById(R.id.imgReportpagevideo);

        imgpreview.setOnClickListener(this);
        imgDelete1.setOnClickListener(this);
        imgDelete2.setOnClickListener(this);
        imgDelete3.setOnClickListener(this);
        imgSettings.setOnClickListener(this);
        btnPreview.setOnClickListener(this);
        btnReportbox.setOnClickListener(this);
        btnDelete11.setOnClickListener(this);
        btnSave11.setOnClickListener(this);
        btnback.setOnClickListener(this);
        imgReportpagevideo.setOnClickListener(this);
        btnSend11.setOnClickListener(this);

        edtAlertReceipt1.setText(mPreference.getString("email_id", ""));

        dbhelper = new DbHelper(this);
        sqLiteDatabase = dbhelper.getWritableDatabase();
        // The reverse flips the order returned by getOfflineVideoData. Example: if it returns rows
        // A, B, C, then array becomes C, B, A, so array.get(0) is C.
        array = dbhelper.getOfflineVideoData();
        Collections.reverse(array);
        customFont();


        // Mode "1": a report that is already on the server. Its recipients are read-only, so the
        // delete icons for them are hidden, and the send button becomes Resend.
        if (strCheckReportPageOrNot.equals("1")) {
            edtAlertReceipt2.setKeyListener(null);
            edtAlertReceipt3.setKeyListener(null);
            imgDelete2.setVisibility(View.GONE);
            imgDelete3.setVisibility(View.GONE);
            strVideoId = intent.getStringExtra("VideoId");

            // If the date cannot be parsed, strd stays empty and both the title and the date row
            // show an empty string.
            String strd = "";

            try {
                // the server date is in UTC; it is shown in the local time zone
                String createDate = intent.getStringExtra("SCreatedDate");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date date = df.parse(createDate);

                df.setTimeZone(TimeZone.getDefault());
                String formattedDate = df.format(date);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                strd = sdf1.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // With no report text, the formatted date stands in as the title and the separate date
            // row is hidden. With text, the text becomes the title and the date row shows the
            // date.
            if (intent.getStringExtra("ReportText").equals("")) {

                txtReportId.setText(strd);
                txtReportDate.setVisibility(View.GONE);
            } else {
                txtReportId.setText(intent.getStringExtra("ReportText"));
            }

            txtReportDate.setText(strd);

            btnSend.setText("Resend");

            strVideoName = intent.getStringExtra("VideoName");
            strRlink = intent.getStringExtra("RLINK");


            // Status "1" means sent. The server is then asked for the report's recipient list, and
            // parseContactData copies it into the two fields; without a connection only a toast is
            // shown.
            if (intent.getStringExtra("Status").equals("1")) {
                txtSent.setText("Yes");
                strStatusCheckUncheck = "Sent";
                if (mAppUtility.isConnectingToInternet()) {
                    getVideoContact();
                } else {
                    Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }
            } else {
                txtSent.setText("No");
                strStatusCheckUncheck = "Unsent";

            }


            btnSend11.setImageResource(R.drawable.resend);
            imgpreview.setVisibility(View.VISIBLE);
            txtRepoprtId.setVisibility(View.GONE);

            // Glide shows the videoimg drawable until the server image at SImageLink has loaded,
            // then fades it in.
            Glide.with(this).load(intent.getStringExtra("SImageLink"))
                    .crossFade()
                    .placeholder(R.drawable.videoimg)
                    .into(imgpreview);
            // A report that is already on the server has no Save action here, so its Save button
            // is hidden.
            btnSave.setVisibility(View.GONE);

        } else if (strCheckReportPageOrNot.equals("2")) {
            txtSent.setText("No");
            txtSent.setTextColor(ContextCompat.getColor(this, R.color.navigationtitle));
            txtSent.setBackground(ContextCompat.getDrawable(this, R.drawable.back_background_unsent));

            String strd = "";
            Bitmap bMap;
            try {

                // Unlike mode "1", this SimpleDateFormat has no explicit time zone, so the stored
                // date is read as device-local time.
                String createDate = intent.getStringExtra("UVideoCreateDate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(createDate);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                strd = sdf1.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (intent.getStringExtra("UVideoRtext").equals("")) {
                txtReportId.setText(strd);
                txtReportDate.setVisibility(View.GONE);
            } else {
                txtReportId.setText(intent.getStringExtra("UVideoRtext"));
            }

            txtReportDate.setText(strd);


            // The contact rows saved for this report, keyed by its UVideoTime value.
            ArrayList<OfflineContactDB> arraycontact = dbhelper.getOfflineContactData(intent.getStringExtra("UVideoTime"));
            Collections.reverse(arraycontact);

            // The reverse undoes itself here: with rows returned as R1, R2, R3, the reversed list
            // is R3, R2, R1, so size-1 picks R1 for field 2 and size-2 picks R2 for field 3. Rows
            // past the second are not shown.
            if (arraycontact.size() >= 1) {
                edtAlertReceipt2.setText(arraycontact.get(arraycontact.size() - 1).getStrReceipts());
                if (arraycontact.size() >= 2) {
                    edtAlertReceipt3.setText(arraycontact.get(arraycontact.size() - 2).getStrReceipts());
                }
            }

            strPTime = intent.getStringExtra("UVideoTime");

            txtRepoprtId.setVisibility(View.GONE);
            imgpreview.setVisibility(View.VISIBLE);

            // ThumbnailUtils returns null when the file cannot be read as a video, which is why
            // the placeholder branch below exists.
            selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";
            bMap = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            imgpreview.setImageBitmap(bMap);

            if (bMap == null) {
                imgpreview.setImageResource(R.drawable.videoimg);
            } else {
                imgpreview.setImageBitmap(bMap);
            }

        } else {
            txtSent.setText("No");
            txtSent.setTextColor(ContextCompat.getColor(this, R.color.navigationtitle));
            txtSent.setBackground(ContextCompat.getDrawable(this, R.drawable.back_background_unsent));

            String strd = "";
            Bitmap bMap;

            // No date is passed in for a fresh recording, so the moment the page opens is shown
            // instead.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            strd = sdf.format(new Date());

        if(intent.getStringExtra("ReportText").equals(""))
        {
            txtReportId.setText(strd);
            txtReportDate.setVisibility(View.GONE);
        }
        else
        {
            txtReportId.setText(intent.getStringExtra("ReportText"));
        }

            txtReportDate.setText(strd);

            // strPTime must be set before SaveImage runs below, because the jpg file name is built
            // from it.
            strPTime = intent.getStringExtra("PTime");

            // Prefill rule: when FAlertReceipts2 is empty but FAlertReceipts3 holds a value, that
            // value moves up into field 2 and field 3 stays empty; when FAlertReceipts2 is set,
            // both fields are copied as stored.
            if (mPreference.getString("FAlertReceipts2", "").equals("")) {
                if (!mPreference.getString("FAlertReceipts3", "").equals("")) {
                    edtAlertReceipt2.setText(mPreference.getString("FAlertReceipts3", ""));
                }
            } else {
                edtAlertReceipt2.setText(mPreference.getString("FAlertReceipts2", ""));
                edtAlertReceipt3.setText(mPreference.getString("FAlertReceipts3", ""));
            }

            txtRepoprtId.setVisibility(View.GONE);

            imgpreview.setVisibility(View.VISIBLE);

            selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";
            bMap = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
            Log.e("Bitmap", "******" + bMap);
            // Only a thumbnail that was made is saved; without one no jpg is written.
            if (bMap == null) {
                imgpreview.setImageResource(R.drawable.videoimg);
            } else {
                imgpreview.setImageBitmap(bMap);
                SaveImage(bMap);
            }
        }


    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to saved_images/<strPTime>.jpg under the external
     * storage root. The folder is created if needed, and any file already there with that name is
     * deleted first so the new image replaces it. A failed write is only logged, and photoPath is
     * still set.
     */
    private void SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved_images/" + strPTime + ".jpg";

        String fname = strPTime + ".jpg";
        File file = new File(myDir, fname);
        Log.v("File", file.getAbsolutePath());

        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Single click handler for every clickable view in init, switching on the view id. Actions
     * that depend on the report's state branch on strCheckReportPageOrNot in the same three ways
     * as init.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgpreview:

                // A server report is previewed by opening its RLINK in ShowWebView; local reports
                // open the mp4 file in an external video player.
                if (strCheckReportPageOrNot.equals("1")) {

                    Intent iw = new Intent(ReportPageActivity.this, ShowWebView.class);
                    iw.putExtra("senturl", strRlink);
                    startActivity(iw);
                } else {

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    File file = new File(getExternalFilesDir(null), strPTime + ".mp4");
                    // FileProvider.getUriForFile throws IllegalArgumentException if the file is
                    // outside the paths configured for this authority, so the authority string
                    // must match the provider declared for the app.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.talbevel.myproof.provider", file);
                    // The read grant lets the external player open the content URI; without it the
                    // player cannot read the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(photoURI, "video/*");
                    startActivity(intent);
                }

                break;

            case R.id.imgDelete2:
                edtAlertReceipt2.setText("");
                break;

            case R.id.imgDelete3:
                edtAlertReceipt3.setText("");
                break;

            case R.id.btnback:
                finish();
                break;

            // The two delete controls share one path, which asks for confirmation before anything
            // is removed.
            case R.id.btnDelete:
            case R.id.btnDelete11:
                showDeleteDialog();
                break;

            case R.id.btnPreview:
                if (strCheckReportPageOrNot.equals("1")) {

                    Intent iw = new Intent(ReportPageActivity.this, ShowWebView.class);
                    iw.putExtra("senturl", strRlink);
                    startActivity(iw);
                } else {


                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    File file = new File(getExternalFilesDir(null), strPTime + ".mp4");
                    Uri photoURI = FileProvider.getUriForFile(this, "com.talbevel.myproof.provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(photoURI, "video/*");
                    startActivity(intent);
                }

                break;

            // Opening the recorder or the settings page finishes this page, so back navigation
            // does not return to it.
            case R.id.imgReportpagevideo:
                Intent videoIntent = new Intent(this, VideoActivity.class);
                startActivity(videoIntent);
                finish();
                break;
            case R.id.imgSettings:
                Intent settingsIntent = new Intent(ReportPageActivity.this, SettingActivity2.class);
                startActivity(settingsIntent);
                finish();
                break;
            // The two save controls share this path. Each recipient field may be empty; a
            // non-empty one must match Patterns.EMAIL_ADDRESS in full, or a toast is shown and
            // nothing is saved.
            case R.id.btnSave:
            case R.id.btnSave11:
                String.valueOf(array.get(0).getId());

                // In mode "2", once both fields pass, the report's stored recipients are deleted
                // first, so that saving replaces the list rather than appending to it.
                if (strCheckReportPageOrNot.equals("2")) {
                    if (!edtAlertReceipt2.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt2.getText().toString())) {
                        Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!edtAlertReceipt3.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt3.getText().toString())) {
                        Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both fields are stored even when empty, so a stored report always gets two
                    // contact rows; the same two values also become the default recipients for the
                    // next new recording.
                    dbhelper.deleteContactListId(intent.getStringExtra("UVideoTime"));
                    dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), edtAlertReceipt2.getText().toString());
                    dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), edtAlertReceipt3.getText().toString());

                    editor.putString("FAlertReceipts2", edtAlertReceipt2.getText().toString());
                    editor.putString("FAlertReceipts3", edtAlertReceipt3.getText().toString());
                    editor.commit();
                    Toast.makeText(this, "Report Saved Successfully.", Toast.LENGTH_LONG).show();
                    finish();

                } else {


                    // Any mode other than "2" is saved under the time key of array.get(0), the
                    // first entry of the reversed offline list, not under strPTime.
                    if (!edtAlertReceipt2.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt2.getText().toString())) {
                        Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (!edtAlertReceipt3.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt3.getText().toString())) {
                        Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // There is no delete step before these rows are added, unlike mode "2".
                    dbhelper.addOfflineContactData(array.get(0).getStrtime(), edtAlertReceipt2.getText().toString());
                    dbhelper.addOfflineContactData(array.get(0).getStrtime(), edtAlertReceipt3.getText().toString());

                    editor.putString("FAlertReceipts2", edtAlertReceipt2.getText().toString());
                    editor.putString("FAlertReceipts3", edtAlertReceipt3.getText().toString());
                    editor.commit();
                    Toast.makeText(this, "Report Saved Successfully.", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;

            // The two send controls share this path. Mode "1" asks the server to resend by
            // VideoId; the other modes check connectivity and the recipient fields, then start the
            // two-step upload.
            case R.id.btnSend:
            case R.id.btnSend11:

                if (strCheckReportPageOrNot.equals("1")) {
                    if (mAppUtility.isConnectingToInternet()) {
                        getResendVideo();
                    } else {
                        Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }

                } else if (strCheckReportPageOrNot.equals("2")) {
                    // Validation runs only when a connection is present; offline, just the toast
                    // below is shown.
                    if (mAppUtility.isConnectingToInternet()) {
                        if (!edtAlertReceipt2.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt2.getText().toString())) {
                            Toast.makeText(ReportPageActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        } else if (!edtAlertReceipt3.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt3.getText().toString())) {
                            Toast.makeText(ReportPageActivity.this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        } else {

                            // lock the current orientation while uploading
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            }

                            uploadVideo1();
                        }

                    } else {
                        // Only a toast is shown here; this branch writes nothing to the database.
                        Toast.makeText(this, "No bandwidth detected. This Report is now stored in Unsent Reports so you can send it when the network is restored", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (mAppUtility.isConnectingToInternet()) {
                        if (!edtAlertReceipt2.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt2.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        } else if (!edtAlertReceipt3.getText().toString().isEmpty() && !isValidEmail(edtAlertReceipt3.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                        } else {

                            // Locking the current orientation keeps the activity from being
                            // recreated by a rotation while the upload task and its dialog are
                            // bound to this instance; the sensor variants still allow both
                            // directions of the same orientation.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            }
                            // Index 0 is the first entry of the reversed offline list, the same
                            // entry that Save uses in this mode.
                            uploadVideo(0);
                        }
                    } else {
                        Toast.makeText(this, "No bandwidth detected. This Report is now stored in Report Inbox so you can send it when the network is restored", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // The report box button opens SettingActivity2 and closes this page, like the settings
            // icon.
            case R.id.btnReportbox:
                Intent i = new Intent(this, SettingActivity2.class);
                startActivity(i);
                finish();
                break;
        }

    }

    /**
     * Confirmation dialog for deleting the current report. Its message and action depend on the
     * mode: "1" deletes on the server through getDeleteVideo, the others delete locally by
     * strPTime and close the page at once.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("MyProof");

        // Setting Dialog Message
        if (strCheckReportPageOrNot.equals("1")) {
            alertDialog.setMessage("Once deleted the report will not be accessible by Alert recipients. You can re-activate deleted reports if you Subscribe. Do you want to proceed?");
        } else {
            alertDialog.setMessage("Once deleted this Report cannot be restored.Do you want to proceed?");
        }

        alertDialog.setCancelable(true);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                if (strCheckReportPageOrNot.equals("1")) {
                    if (mAppUtility.isConnectingToInternet()) {
                        getDeleteVideo();
                    } else {
                        Toast.makeText(ReportPageActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // strPTime is the UVideoTime key in mode "2" and the PTime key for a fresh
                    // recording, so the local delete targets the report shown on this page.
                    dbhelper.deleteItemByItemListId(strPTime);
                    Toast.makeText(ReportPageActivity.this, "Report has been deleted.", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });
        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog d = alertDialog.create();

        // setCanceledOnTouchOutside is called after show, and the title view is only looked up
        // after show, once the dialog's views exist.
        d.show();
        d.setCanceledOnTouchOutside(false);
        TextView view = (TextView) d.findViewById(android.R.id.message);

        // getIdentifier returns 0 when the platform has no alertTitle id, and findViewById then
        // finds no view, so the null check keeps the centering step optional.
        int textViewId = mContext.getResources().getIdentifier("alertTitle", "id", "android");
        TextView tv = (TextView) d.findViewById(textViewId);
        if (tv != null) {
            tv.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Upload flow for mode "2". The background step sends the mp4 file named by strPTime, and the
     * reply decides what happens next: success moves on to setVideoOffline1, which sends the
     * details taken from the intent extras. The progress dialog opened here stays up through that
     * second request.
     */
    private void uploadVideo1() {
        class UploadVideo extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument, false, makes the dialog non-cancelable, so the user cannot
                // dismiss it while the upload runs.
                uploading = ProgressDialog.show(ReportPageActivity.this, "MyProof", "Report uploading. Do not shut down the app.", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("******^^^^^^&&&&&", "&&&&&&****(((())))" + s);
                try {
                    // The upload reply is expected as {"data": {"success": ..., "DATA":
                    // {"message": ...}}}; optString turns a boolean true into the text true for
                    // the check below.
                    JSONObject jsondataobj = new JSONObject(s).optJSONObject("data");
                    String strcheckstatus = jsondataobj.optString("success");
                    String strmsg = jsondataobj.optJSONObject("DATA").optString("message");
                    if (strcheckstatus.equals("true")) {

                        setVideoOffline1();
                    } else {
                        // An exact match on this server message means the server already has the
                        // file, so the local entry is removed and the page closes without sending
                        // the details again.
                        if (strmsg.equals("Video allready exist.")) {
                            if (uploading.isShowing()) {
                                uploading.dismiss();
                            }
                            Toast.makeText(ReportPageActivity.this, "Video allready exist.", Toast.LENGTH_SHORT).show();

                            dbhelper.deleteItemByItemListId(strPTime);
                            array = dbhelper.getOfflineVideoData();
                            finish();
                        } else {
                            if (uploading.isShowing()) {
                                uploading.dismiss();
                            }
                            Toast.makeText(ReportPageActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e1) {
                    if (uploading.isShowing()) {
                        uploading.dismiss();
                    }
                    e1.printStackTrace();
                }
            }


            @Override
            protected String doInBackground(Void... params) {

                Upload u = new Upload();
                Log.e("^^^^^^^^^^^", "________________" + selectedPath);

                // The path is rebuilt from strPTime on the background thread right before the
                // upload, so the file sent is always the one named after the current time key.
                selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";

                String msg = u.upLoad2Server(selectedPath, ReportPageActivity.this);
                return msg;
            }
        }

        UploadVideo uv = new UploadVideo();
        uv.execute();
    }

    /**
     * Second step of the mode "2" send: posts the report details from the intent extras, with the
     * two recipient fields, to Common.OfflineUrl as method User.setVideoOffline. The reply goes to
     * parseVideoOfflineData1, and a network error dismisses the upload dialog.
     */
    private void setVideoOffline1() {

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();

        // The update time is the current moment formatted in UTC.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strupdatedatetime = sdf.format(date);
        Log.e("strrr", strupdatedatetime);

        String createDateUTC = "";

        // The stored creation date is parsed as device-local time and written back in UTC.
        // Example: 15:30 local on a UTC+5:30 device is sent as 10:00. If parsing fails,
        // created_date is sent as an empty string.
        try {
            String createDate = intent.getStringExtra("UVideoCreateDate");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf2.parse(createDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            createDateUTC = sdf1.format(date1);
            Log.e("strrr", createDateUTC);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        paramsdata.put("video_name", intent.getStringExtra("UVideoName"));
        paramsdata.put("latitude", intent.getStringExtra("UVideoLatitude"));
        paramsdata.put("longitude", intent.getStringExtra("UVideoLongitude"));
        paramsdata.put("device_type", "A");
        paramsdata.put("report_text", intent.getStringExtra("UVideoRtext"));
        paramsdata.put("video_stream", "");
        paramsdata.put("video_type", "offline");
        paramsdata.put("position", intent.getStringExtra("UVideoPotision"));
        paramsdata.put("created_date", createDateUTC);
        paramsdata.put("updated_date", strupdatedatetime);
        paramsdata.put("video_link", "");
        paramsdata.put("dont_send", "0");
        paramsdata.put("plan_type", "Free");

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("email_address", "");

        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("email_address", edtAlertReceipt2.getText().toString());

        HashMap<String, String> map3 = new HashMap<String, String>();
        map3.put("email_address", edtAlertReceipt3.getText().toString());

        // Both fields are sent as recipients even when empty, so the list always has two entries.
        arraylist.add(map2);
        arraylist.add(map3);

        paramsdata.put("recipients", arraylist);

        // The payload is nested twice under params: the inner map becomes a JSONObject, which is
        // wrapped under params, and that is wrapped again beside method.
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.setVideoOffline");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);

                        parseVideoOfflineData1(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // 15000 ms timeout with one retry. With the default backoff multiplier of 1, the retry
        // waits up to 15000 + 15000 × 1 = 30000 ms, so a request can take up to about 45 s before
        // the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);

    }

    /**
     * Handles the reply to the mode "2" details request. The upload dialog is closed first on
     * every path, then a top-level success of true deletes the local entry by strPTime, stores all
     * three recipient fields in preferences and closes the page; any other reply shows a toast and
     * leaves the page open so the user can retry.
     */
    private void parseVideoOfflineData1(JSONObject response) {
        if (uploading.isShowing()) {
            uploading.dismiss();
        }
        if (response.optString("success").equals("true")) {
            JSONObject jsonObjResult = response.optJSONObject("data");
            String strsuccess = jsonObjResult.optString("success");
            JSONObject jsonObjData = jsonObjResult.optJSONObject("DATA");

            dbhelper.deleteItemByItemListId(strPTime);
            array = dbhelper.getOfflineVideoData();

            editor.putString("FAlertReceipts1", edtAlertReceipt1.getText().toString());
            editor.putString("FAlertReceipts2", edtAlertReceipt2.getText().toString());
            editor.putString("FAlertReceipts3", edtAlertReceipt3.getText().toString());
            editor.commit();
            Toast.makeText(this, "Video Report has been sent successfully.", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            Toast.makeText(this, "Video not uploaded", Toast.LENGTH_SHORT).show();
        }
    }

    //RESEND VIDEO
    private void getResendVideo() {

        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("video_id", strVideoId);
        paramsdata.put("plan_type", "Free");
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));


        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.ResendVideoByVideoID");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseResendData(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();

                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);

    }

    /**
     * The resend reply is read from result.success. Only the text true shows the success toast and
     * closes the page; any other value just closes the progress dialog.
     */
    private void parseResendData(JSONObject response) {
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strsuccess = jsonObjResult.optString("success");

        if (strsuccess.equals("true")) {

            Toast.makeText(this, "Video Resent Successfully.", Toast.LENGTH_SHORT).show();
            finish();


        }
    }

    /**
     * An empty string fails this check, so callers test isEmpty first to let a blank recipient
     * through. matches() requires the whole text, not just a part of it, to fit the email pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Fetches the recipient list of server report strVideoId so that mode "1" can show who the
     * report was sent to; parseContactData fills the fields.
     */
    private void getVideoContact() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("video_id", strVideoId);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.GetContactsListByVideoAndUserID");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseContactData(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);

    }

    /**
     * Copies contact emails from result.DATA.contactlist into the fields: index 0 into field 2,
     * index 1 into field 3. Later entries are ignored, and an empty list leaves both fields as
     * they were.
     */
    private void parseContactData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strsuccess = jsonObjResult.optString("success");
        if (strsuccess.equals("true")) {
            JSONObject jsonObjData = jsonObjResult.optJSONObject("DATA");
            JSONArray jsonArray = jsonObjData.optJSONArray("contactlist");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    if (i == 0) {
                        edtAlertReceipt2.setText(jsonArray.getJSONObject(i).optString("email_address"));
                    } else if (i == 1) {
                        edtAlertReceipt3.setText(jsonArray.getJSONObject(i).optString("email_address"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }


    }

    private void getVideoCount() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.CountVideoByUser");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseVideoData(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    private void parseVideoData(JSONObject response) {
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjData = response.optJSONObject("result");
        JSONObject jsonObj = jsonObjData.optJSONObject("0");
        String strVideoCount = jsonObj.optString("VideoCount");
        if (Integer.parseInt(strVideoCount) >= 10) {
            Toast.makeText(this, "Video Limit over", Toast.LENGTH_SHORT).show();
        } else {

            uploadVideo(0);
        }

    }

    //DELETE VIDEO
    private void getDeleteVideo() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String deletedDate = sdf.format(date);

        Log.e("===", "=====" + android_id);

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("video_id", strVideoId);
        paramsdata.put("deleted_date", deletedDate);

        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.VideoDeleteByUser");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        parseDeleteData(response);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);


    }

    /**
     * Reads result.success from the delete reply. equals is case-sensitive, so only the exact text
     * True shows the toast and closes the page; any other value just closes the progress dialog.
     */
    private void parseDeleteData(JSONObject response) {
        mAppUtility.DismissProgressDialog();

        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strsuccess = jsonObjResult.optString("success");

        if (strsuccess.equals("True")) {

            Toast.makeText(this, "Report has been deleted.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Queries the contacts provider for email rows and collects each address once. Rows are sorted
     * with display names that contain no @ first, then by display name, then by address ignoring
     * case, and rows whose address is the empty string are left out by the filter. The query needs
     * the contacts permission to have been granted.
     */
    public ArrayList<String> getNameEmailDetails() {
        emlRecs = new ArrayList<>();
        HashSet<String> emlRecsHS = new HashSet<>();
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
        };
        // The CASE expression sorts a row to group 1 when its display name has no @ and to group 2
        // otherwise, so real names come before names that are themselves addresses.
        String order = "CASE WHEN "
                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + ", "
                + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE";
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
        if (cur.moveToFirst()) {
            do {
                String name = cur.getString(1);
                String emlAddr = cur.getString(3);

                // keep unique only
                if (emlRecsHS.add(emlAddr.toLowerCase())) {
                    // The lowercase form goes into the set while the address is kept as stored, so
                    // when two rows differ only in letter case, the first one in sort order is the
                    // one kept.
                    emlRecs.add(emlAddr);
                }
            } while (cur.moveToNext());
        }

        // The cursor is closed before returning; the returned list is the same emlRecs field that
        // init reads.
        cur.close();
        return emlRecs;
    }

    /**
     * Upload flow for the fresh-recording mode. It matches uploadVideo1, but the file and the
     * details come from array.get(index) instead of strPTime and the intent extras, and index is
     * carried through to setVideoOffline and parseVideoOfflineData.
     */
    private void uploadVideo(final int index) {
        class UploadVideo extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uploading = ProgressDialog.show(ReportPageActivity.this, "MyProof", "Report uploading. Do not shut down the app.", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("******^^^^^^&&&&&", "&&&&&&****(((())))" + s);
                try {
                    JSONObject jsondataobj = new JSONObject(s).optJSONObject("data");
                    String strcheckstatus = jsondataobj.optString("success");
                    String strmsg = jsondataobj.optJSONObject("DATA").optString("message");
                    if (strcheckstatus.equals("true")) {

                        setVideoOffline(index);
                    } else {
                        if (strmsg.equals("Video allready exist.")) {
                            if (uploading.isShowing()) {
                                uploading.dismiss();
                            }
                            Toast.makeText(ReportPageActivity.this, "Video allready exist.", Toast.LENGTH_SHORT).show();

                            // For an existing video, the entry removed is the one at index in the
                            // list loaded by init; array is then reloaded from dbhelper.
                            dbhelper.deleteItemByItemListId(array.get(index).getStrtime());
                            array = dbhelper.getOfflineVideoData();
                            finish();
                        } else {
                            if (uploading.isShowing()) {
                                uploading.dismiss();
                            }
                            Toast.makeText(ReportPageActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e1) {
                    if (uploading.isShowing()) {
                        uploading.dismiss();
                    }
                    e1.printStackTrace();
                }
            }


            @Override
            protected String doInBackground(Void... params) {

                Upload u = new Upload();
                Log.e("^^^^^^^^^^^", "________________" + selectedPath);

                // The file name comes from the list entry's time key, so index must stay valid for
                // array until this task runs.
                selectedPath = getExternalFilesDir(null) + "/" + array.get(index).getStrtime() + ".mp4";

                String msg = u.upLoad2Server(selectedPath, ReportPageActivity.this);
                return msg;
            }
        }

        UploadVideo uv = new UploadVideo();
        uv.execute();
    }

    /**
     * Second step of the fresh-recording send: posts the details of array.get(index), with the two
     * recipient fields, to Common.OfflineUrl as method User.setVideoOffline. The date handling and
     * the payload shape match setVideoOffline1.
     */
    private void setVideoOffline(final int index) {

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strupdatedatetime = sdf.format(date);
        Log.e("strrr", strupdatedatetime);

        String createDateUTC = "";

        try {
            // The entry's creation date is read as device-local time and converted to UTC below.
            // On a parse failure, created_date is sent empty.
            String createDate = array.get(index).getStrcreatedate();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf2.parse(createDate);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
            createDateUTC = sdf1.format(date1);
            Log.e("strrr", createDateUTC);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Map<String, Object> jsonParams = new HashMap<String, Object>();

        Map<String, Object> subjsonparams = new HashMap<String, Object>();

        Map<String, Object> paramsdata = new HashMap<String, Object>();

        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("video_name", array.get(index).getVideoName());
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        paramsdata.put("latitude", array.get(index).getLatitude());
        paramsdata.put("longitude", array.get(index).getLongitude());
        paramsdata.put("device_type", "A");
        paramsdata.put("report_text", array.get(index).getStrreporttext());
        paramsdata.put("video_stream", "");
        paramsdata.put("video_type", "offline");
        paramsdata.put("position", array.get(index).getStrPosition());
        paramsdata.put("created_date", createDateUTC);
        paramsdata.put("updated_date", strupdatedatetime);
        paramsdata.put("video_link", "");
        paramsdata.put("dont_send", "0");
        paramsdata.put("plan_type", "Free");

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("email_address", "");

        HashMap<String, String> map2 = new HashMap<String, String>();
        map2.put("email_address", edtAlertReceipt2.getText().toString());

        HashMap<String, String> map3 = new HashMap<String, String>();
        map3.put("email_address", edtAlertReceipt3.getText().toString());

        arraylist.add(map2);
        arraylist.add(map3);

        paramsdata.put("recipients", arraylist);

        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.setVideoOffline");

        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl, new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);

                        // index is passed on so that the success path deletes the same list entry
                        // that was uploaded.
                        parseVideoOfflineData(response, index);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);

    }

    /**
     * On a top-level success of true, deletes the uploaded entry by its time key, reloads array,
     * saves all three recipient fields as defaults and closes the page. Any other reply leaves the
     * page open with a toast; the upload dialog is dismissed first in both cases.
     */
    private void parseVideoOfflineData(JSONObject response, int index) {
        if (uploading.isShowing()) {
            uploading.dismiss();
        }
        if (response.optString("success").equals("true")) {
            JSONObject jsonObjResult = response.optJSONObject("data");
            String strsuccess = jsonObjResult.optString("success");
            JSONObject jsonObjData = jsonObjResult.optJSONObject("DATA");

            // The delete uses array.get(index) before array is replaced on the next line, so it
            // targets the entry that was sent.
            dbhelper.deleteItemByItemListId(array.get(index).getStrtime());
            array = dbhelper.getOfflineVideoData();

            editor.putString("FAlertReceipts1", edtAlertReceipt1.getText().toString());
            editor.putString("FAlertReceipts2", edtAlertReceipt2.getText().toString());
            editor.putString("FAlertReceipts3", edtAlertReceipt3.getText().toString());
            editor.commit();
            Toast.makeText(this, "Video Report has been sent successfully.", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            Toast.makeText(this, "Video not uploaded", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Applies the app-wide Helvetica Light typeface from AppController to the title and button
     * texts. It runs in init after the views are bound.
     */
    public void customFont() {
        AppController application = (AppController) getApplication();
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnDelete);
        application.setTypefaceHelveticaLight(btnSend);
        application.setTypefaceHelveticaLight(btnSave);
    }


    /**
     * After the default back handling, finish is called as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
