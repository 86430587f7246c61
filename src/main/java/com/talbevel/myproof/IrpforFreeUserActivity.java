/*
 * Shows a recorded video report and lets the user pick up to five email and phone recipients for
 * it before sending, saving or deleting it. init reads the "ReportPageOrNot" extra and sets up one
 * of three modes. "1" loads an already-sent report and asks the server for its recipients; "2"
 * reloads an unsent report whose recipients are in the local DbHelper tables, keyed by
 * "UVideoTime"; any other value starts from recipients remembered in shared preferences. Text
 * watchers keep the fill icons and btnCount in step with the fields, and every tap goes through
 * onClick. Sending uploads the video file on an AsyncTask, then posts its metadata and recipient
 * list with Volley; only after the server reports success is the local record deleted, the
 * recipient lists stored and the screen closed.
 */
package com.talbevel.myproof;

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
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bumptech.glide.Glide;
import com.talbevel.common.AppUtility;
import com.talbevel.common.Upload;
import com.talbevel.myproof.modelclass.OfflineNumberDB;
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
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity acts as the click listener for every tappable view, so onClick tells the views
 * apart only by id. The form has six rows. Row 1 (irpforuser1, edtnumber1, txtcountry1) shows the
 * user's own details and is read-only. Rows 2 to 6 (irpforuser2..6, edtnumber2..6, txtcountry2..6)
 * are the recipient rows. imgfill1..5 mark whether recipient rows 2..6 hold anything.
 */
public class IrpforFreeUserActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtActionTitle, txtRepoprtId, txtReportId, txtSent, txtReportDate;
    Button btnlogout, btnback, btnCount, btnSave, btnSend, btnFDelete, btnFReportbox;
    ImageView imgReportpagevideo, imgSettings, imgcancle1, imgcancle2, imgcancle3, imgcancle4, imgcancle5, imgcancle6, imgfill1, imgfill2, imgfill3, imgfill4, imgfill5;
    /**
     * Request code that pickContact passes to startActivityForResult; onActivityResult only
     * handles a result that carries this same code.
     */
    private static final int RESULT_PICK_CONTACT = 85;
    LinearLayout llsettings, alertlinear1, alertlinear2, alertlinear3, alertlinear4, alertlinear5, linearMain;
    SharedPreferences mPreference;
    DbHelper dbhelper;
    RelativeLayout txta5, txta4, txta3, txta2, txta1, relativeMain;
    SQLiteDatabase sqLiteDatabase;
    SharedPreferences.Editor editor;
    /**
     * strPTime is the base name of the local video file and its saved thumbnail. It also keys the
     * local records that get deleted. strCheckReportPageOrNot holds the mode extra ("1", "2" or
     * other), which many branches in onClick and showDeleteDialog test again.
     */
    String strPTime, strCheckReportPageOrNot, strVideoId, strVideoName, strRlink;
    ProgressDialog uploading;
    private String selectedPath;
    /**
     * The offline video records from DbHelper, in reverse of the order DbHelper returns them. Save
     * in the default mode and uploadVideo(0) read index 0. The list is reloaded after a record is
     * deleted.
     */
    ArrayList<OfflineVideoDB> array;
    AutoCompleteTextView irpforuser2, irpforuser3, irpforuser4, irpforuser5, irpforuser6;
    private AppUtility mAppUtility;
    EditText edtnumber1, edtnumber2, edtnumber3, edtnumber4, edtnumber5, edtnumber6;
    /**
     * Expanded or collapsed state of each collapsible section. onClick flips one of these flags
     * and swaps the matching arrow icon and layout visibility, so flag and visibility must change
     * together.
     */
    boolean bl1 = false, bl2 = false, bl3 = false, bl4 = false, bl5 = false, bdropmain = false;
    TextView txtcountry1, txtcountry2, txtcountry3, txtcountry4, txtcountry5, txtcountry6;
    ImageView imgpreview, imgdropdown1, imgdropdown, imgdropdown3, imgdropdown4, imgdropdown5, imgnumber1, imgnumber2, imgnumber3, imgnumber4, imgnumber5, imgnumber6, imgmaindropdown, btnFPreview;
    ImageView imgDelete1, imgDelete2, imgDelete3, imgDelete4, imgDelete5, imgDelete6;
    Intent intent;
    /**
     * Number of recipient rows that hold an email or a number. calculateCount rebuilds it from
     * scratch every time and shows it on btnCount.
     */
    int recipientCount = 0;
    /**
     * The pick icon tapped most recently. pickContact stores it and contactPicked reads its id to
     * choose which number field gets the picked phone number.
     */
    View view;
    EditText irpforuser1;
    /**
     * strCC1..strCC6 are filled just before a send request is built, from the country code labels.
     * photoPath is set by SaveImage to the path of the JPEG it writes.
     */
    String strCC1, strCC2, strCC3, strCC4, strCC5, strCC6, photoPath = null, strCN1, strCN2, strCN3, strCN4, strCN5;
    Toolbar toolbar;
    /**
     * Email addresses from the device contacts. getNameEmailDetails fills this field and also
     * returns it; the autocomplete adapter is built from it.
     */
    ArrayList<String> emlRecs;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_irpfor_freeuser);
        // All view lookup, listener wiring and mode-specific prefilling happens in init. The
        // layout must be set first because init looks up views from it.
        init();
    }

    /**
     * Binds views and opens the database. It then builds the email autocomplete from contacts and
     * fills the form for the current mode. textChange runs before the mode branches call setText,
     * so the watchers already fire during prefilling and keep btnCount and the fill icons correct.
     */
    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        txtActionTitle.setText("Report Page");
        imgSettings = (ImageView) findViewById(R.id.imgSettings);
        imgSettings.setVisibility(View.VISIBLE);

        imgReportpagevideo = (ImageView) findViewById(R.id.imgReportpagevideo);
        // Private preferences that hold the user's own email ("email_id"), number ("CN"), country
        // code ("CCode") and user id. They also hold the remembered recipient lists "FLIST",
        // "FLIST1" and "FLIST2" read here. The same editor collects writes until a later commit.
        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();

        intent = getIntent();
        // Selects the mode: "1" for a report that was already sent, "2" for an unsent stored
        // report, anything else for a new report. The other intent extras read below depend on
        // which mode was passed.
        strCheckReportPageOrNot = intent.getStringExtra("ReportPageOrNot");
        mAppUtility = new AppUtility(this, this);
        llsettings = (LinearLayout) findViewById(R.id.llsettings);


        txta5 = (RelativeLayout) findViewById(R.id.txta5);
        txta4 = (RelativeLayout) findViewById(R.id.txta4);
        txta3 = (RelativeLayout) findViewById(R.id.txta3);
        txta2 = (RelativeLayout) findViewById(R.id.txta2);
        txta1 = (RelativeLayout) findViewById(R.id.txta1);

        alertlinear5 = (LinearLayout) findViewById(R.id.alertlinear5);
        alertlinear4 = (LinearLayout) findViewById(R.id.alertlinear4);
        alertlinear3 = (LinearLayout) findViewById(R.id.alertlinear3);
        alertlinear2 = (LinearLayout) findViewById(R.id.alertlinear2);
        alertlinear1 = (LinearLayout) findViewById(R.id.alertlinear1);

        irpforuser1 = (EditText) findViewById(R.id.irpforuser1);
        irpforuser2 = (AutoCompleteTextView) findViewById(R.id.irpforuser2);
        irpforuser3 = (AutoCompleteTextView) findViewById(R.id.irpforuser3);
        irpforuser4 = (AutoCompleteTextView) findViewById(R.id.irpforuser4);
        irpforuser5 = (AutoCompleteTextView) findViewById(R.id.irpforuser5);
        irpforuser6 = (AutoCompleteTextView) findViewById(R.id.irpforuser6);
        txtSent = (TextView) findViewById(R.id.txtSent);
        txtReportId = (TextView) findViewById(R.id.txtReportId);
        txtReportDate = (TextView) findViewById(R.id.txtReportDate);

        imgDelete1 = (ImageView) findViewById(R.id.imgDelete1);
        imgDelete2 = (ImageView) findViewById(R.id.imgDelete2);
        imgDelete3 = (ImageView) findViewById(R.id.imgDelete3);
        imgDelete4 = (ImageView) findViewById(R.id.imgDelete4);
        imgDelete5 = (ImageView) findViewById(R.id.imgDelete5);
        imgDelete6 = (ImageView) findViewById(R.id.imgDelete6);

        edtnumber1 = (EditText) findViewById(R.id.edtnumber1);
        edtnumber2 = (EditText) findViewById(R.id.edtnumber2);
        edtnumber3 = (EditText) findViewById(R.id.edtnumber3);
        edtnumber4 = (EditText) findViewById(R.id.edtnumber4);
        edtnumber5 = (EditText) findViewById(R.id.edtnumber5);
        edtnumber6 = (EditText) findViewById(R.id.edtnumber6);

        imgcancle1 = (ImageView) findViewById(R.id.imgcancle1);
        imgcancle2 = (ImageView) findViewById(R.id.imgcancle2);
        imgcancle3 = (ImageView) findViewById(R.id.imgcancle3);
        imgcancle4 = (ImageView) findViewById(R.id.imgcancle4);
        imgcancle5 = (ImageView) findViewById(R.id.imgcancle5);
        imgcancle6 = (ImageView) findViewById(R.id.imgcancle6);


        btnSave = (Button) findViewById(R.id.btnSave);
        btnSend = (Button) findViewById(R.id.btnSend);
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);

        imgdropdown = (ImageView) findViewById(R.id.imgdropdown);
        imgdropdown1 = (ImageView) findViewById(R.id.imgdropdown1);
        imgdropdown3 = (ImageView) findViewById(R.id.imgdropdown3);
        imgdropdown4 = (ImageView) findViewById(R.id.imgdropdown4);
        imgdropdown5 = (ImageView) findViewById(R.id.imgdropdown5);

        txtcountry1 = (TextView) findViewById(R.id.txtcountry1);
        txtcountry2 = (TextView) findViewById(R.id.txtcountry2);
        txtcountry3 = (TextView) findViewById(R.id.txtcountry3);
        txtcountry4 = (TextView) findViewById(R.id.txtcountry4);
        txtcountry5 = (TextView) findViewById(R.id.txtcountry5);
        txtcountry6 = (TextView) findViewById(R.id.txtcountry6);

        imgnumber1 = (ImageView) findViewById(R.id.imgnumber1);
        imgnumber2 = (ImageView) findViewById(R.id.imgnumber2);
        imgnumber3 = (ImageView) findViewById(R.id.imgnumber3);
        imgnumber4 = (ImageView) findViewById(R.id.imgnumber4);
        imgnumber5 = (ImageView) findViewById(R.id.imgnumber5);
        imgnumber6 = (ImageView) findViewById(R.id.imgnumber6);

        imgpreview = (ImageView) findViewById(R.id.imgpreview);
        txtRepoprtId = (TextView) findViewById(R.id.txtRepoprtId);
        imgfill5 = (ImageView) findViewById(R.id.imgfill5);
        imgfill4 = (ImageView) findViewById(R.id.imgfill4);
        imgfill3 = (ImageView) findViewById(R.id.imgfill3);
        imgfill2 = (ImageView) findViewById(R.id.imgfill2);
        imgfill1 = (ImageView) findViewById(R.id.imgfill1);
        btnCount = (Button) findViewById(R.id.btnCount);

        btnlogout.setVisibility(View.GONE);
        btnback.setVisibility(View.VISIBLE);
        llsettings.setVisibility(View.VISIBLE);
        imgmaindropdown = (ImageView) findViewById(R.id.imgmaindropdown);
        linearMain = (LinearLayout) findViewById(R.id.linearMain);
        relativeMain = (RelativeLayout) findViewById(R.id.relativeMain);

        btnFPreview = (ImageView) findViewById(R.id.btnFPreview);
        btnFReportbox = (Button) findViewById(R.id.btnFReportbox);
        btnFDelete = (Button) findViewById(R.id.btnFDelete);

        //=============================================DB===================================
        dbhelper = new DbHelper(this);
        // Opens the database for writing before any record is read or changed. The same helper
        // later adds and deletes offline contacts, numbers and videos.
        sqLiteDatabase = dbhelper.getWritableDatabase();
        array = dbhelper.getOfflineVideoData();
        // After reversing, array.get(0) is the last record in DbHelper's order. The default-mode
        // Save and uploadVideo(0) both depend on this index.
        Collections.reverse(array);


        relativeMain.setOnClickListener(this);
        imgmaindropdown.setOnClickListener(this);
        imgpreview.setOnClickListener(this);
        btnback.setOnClickListener(this);
        btnlogout.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgSettings.setOnClickListener(this);
        btnFPreview.setOnClickListener(this);
        btnFReportbox.setOnClickListener(this);
        btnFDelete.setOnClickListener(this);

        txtcountry1.setOnClickListener(this);
        txtcountry2.setOnClickListener(this);
        txtcountry3.setOnClickListener(this);
        txtcountry4.setOnClickListener(this);
        txtcountry5.setOnClickListener(this);
        txtcountry6.setOnClickListener(this);


        imgDelete1.setOnClickListener(this);
        imgDelete2.setOnClickListener(this);
        imgDelete3.setOnClickListener(this);
        imgDelete4.setOnClickListener(this);
        imgDelete5.setOnClickListener(this);
        imgDelete6.setOnClickListener(this);

        imgcancle1.setOnClickListener(this);
        imgcancle2.setOnClickListener(this);
        imgcancle3.setOnClickListener(this);
        imgcancle4.setOnClickListener(this);
        imgcancle5.setOnClickListener(this);
        imgcancle6.setOnClickListener(this);

        imgnumber1.setOnClickListener(this);
        imgnumber2.setOnClickListener(this);
        imgnumber3.setOnClickListener(this);
        imgnumber4.setOnClickListener(this);
        imgnumber5.setOnClickListener(this);
        imgnumber6.setOnClickListener(this);

        imgReportpagevideo.setOnClickListener(this);


        irpforuser2.setThreshold(1);//start searching from 1 character
        irpforuser3.setThreshold(1);//start searching from 1 character
        irpforuser4.setThreshold(1);//start searching from 1 character
        irpforuser5.setThreshold(1);//start searching from 1 character
        irpforuser6.setThreshold(1);//start searching from 1 character


        // Clearing the key listener makes row 1 uneditable while its text can still be set from
        // code. It shows the user's own email and number.
        irpforuser1.setKeyListener(null);
        edtnumber1.setKeyListener(null);
        txtcountry1.setClickable(false);
        // getNameEmailDetails is called here for its side effect of filling emlRecs. Its size only
        // sizes the target array, so it must run before emlRecs.toArray on the next line. With no
        // contact emails the adapter is simply empty.
        String item[] = new String[getNameEmailDetails().size()];
        String[] mStringArray = emlRecs.toArray(item);
        // One adapter is shared by all five recipient email fields, so every row suggests from the
        // same de-duplicated contact list.
        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, mStringArray);

        irpforuser2.setAdapter(adapter);
        irpforuser3.setAdapter(adapter);
        irpforuser4.setAdapter(adapter);
        irpforuser5.setAdapter(adapter);
        irpforuser6.setAdapter(adapter);

        // Row 1 is filled from the stored profile values. Each one falls back to an empty string
        // when the key is missing.
        irpforuser1.setText(mPreference.getString("email_id", ""));
        edtnumber1.setText(mPreference.getString("CN", ""));
        txtcountry1.setText(mPreference.getString("CCode", ""));
        imgnumber1.setClickable(false);


        // OR-ing in the underline flag keeps the label's existing paint flags and only adds an
        // underline to each country code label. A tap on a label opens the country picker.
        txtcountry1.setPaintFlags(txtcountry1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtcountry2.setPaintFlags(txtcountry2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtcountry3.setPaintFlags(txtcountry3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtcountry4.setPaintFlags(txtcountry4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtcountry5.setPaintFlags(txtcountry5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtcountry6.setPaintFlags(txtcountry6.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The font is applied first, then the watchers are attached. Every setText call after this
        // point goes through the watchers and so updates the count and the fill icons.
        customFont();
        textChange();
        /*=============================Alert Online Video  From History=======================*/
        if (strCheckReportPageOrNot.equals("1")) {
            irpforuser2.setKeyListener(null);
            irpforuser3.setKeyListener(null);
            irpforuser4.setKeyListener(null);
            irpforuser5.setKeyListener(null);
            irpforuser6.setKeyListener(null);
            edtnumber1.setKeyListener(null);
            edtnumber2.setKeyListener(null);
            edtnumber3.setKeyListener(null);
            edtnumber4.setKeyListener(null);
            edtnumber5.setKeyListener(null);
            edtnumber6.setKeyListener(null);
            txtcountry1.setKeyListener(null);
            txtcountry2.setKeyListener(null);
            txtcountry3.setKeyListener(null);
            txtcountry4.setKeyListener(null);
            txtcountry5.setKeyListener(null);
            txtcountry6.setKeyListener(null);

            imgDelete1.setVisibility(View.GONE);//irpforuser1
            imgcancle1.setVisibility(View.GONE);//edtnumber1

            imgDelete2.setVisibility(View.GONE);//irpforuser2
            imgcancle2.setVisibility(View.GONE);//edtnumber2

            imgDelete3.setVisibility(View.GONE);//irpforuser3
            imgcancle3.setVisibility(View.GONE);//edtnumber3

            imgDelete4.setVisibility(View.GONE);//irpforuser4
            imgcancle4.setVisibility(View.GONE);//edtnumber4

            imgDelete5.setVisibility(View.GONE);//irpforuser5
            imgDelete6.setVisibility(View.GONE);//irpforuser6

            imgcancle5.setVisibility(View.GONE);//edtnumber5
            imgcancle6.setVisibility(View.GONE);//edtnumber6

            imgnumber1.setClickable(false);
            imgnumber2.setClickable(false);
            imgnumber3.setClickable(false);
            imgnumber4.setClickable(false);
            imgnumber5.setClickable(false);
            imgnumber6.setClickable(false);

            // The same btnSend id stays wired, and onClick checks the mode again to call
            // getResendVideo instead of uploading.
            btnSend.setText("Resend");
            // Server-side video id. getVideoContact, getResendVideo and getDeleteVideo all send it
            // as "video_id".
            strVideoId = intent.getStringExtra("VideoId");

            String strd = "";
            try {
                // The stored creation time is read as UTC. Because sdf1 below uses the device time
                // zone, the date shown is local time; for example 10:00:00 UTC shows as 15:30:00
                // in a zone five and a half hours ahead. If parsing fails, strd stays empty and
                // both date labels stay blank.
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

            // With no report text, the date becomes the title and the separate date label is
            // hidden. Otherwise the text is the title and the date label shows below it.
            if (intent.getStringExtra("ReportText").equals("")) {
                txtReportId.setText(strd);
                txtReportDate.setVisibility(View.GONE);
            } else {
                txtReportId.setText(intent.getStringExtra("ReportText"));

            }
            txtReportDate.setText(strd);

            strVideoName = intent.getStringExtra("VideoName");
            strRlink = intent.getStringExtra("RLINK");

            // Only a report with status "1" fetches its recipients, and only when a connection is
            // available. With any other status the recipient rows stay empty.
            if (intent.getStringExtra("Status").equals("1")) {
                txtSent.setText("Yes");

                if (mAppUtility.isConnectingToInternet()) {
                    getVideoContact();
                } else {
                    Toast.makeText(IrpforFreeUserActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                }

            } else {
                txtSent.setText("No");

            }
            imgpreview.setVisibility(View.VISIBLE);
            txtRepoprtId.setVisibility(View.GONE);
            // The thumbnail is loaded from the server image link, with the generic video drawable
            // shown while it loads or if it fails.
            Glide.with(this).load(intent.getStringExtra("SImageLink"))
                    .crossFade()
                    .placeholder(R.drawable.videoimg)
                    .into(imgpreview);

            // A sent report has nothing to store locally, so Save is hidden. Its onClick branch
            // for mode "1" also does nothing.
            btnSave.setVisibility(View.GONE);


        }

        /*==================================Unsend Video History ==========================*/

        else if (strCheckReportPageOrNot.equals("2")) {
            // Unsent-report mode: recipients are rebuilt from the local contact and number tables
            // for this report's "UVideoTime" key. The video and thumbnail come from the local file
            // with that name.
            txtSent.setText("No");
            txtSent.setTextColor(ContextCompat.getColor(IrpforFreeUserActivity.this, R.color.navigationtitle));
            txtSent.setBackground(ContextCompat.getDrawable(IrpforFreeUserActivity.this, R.drawable.back_background_unsent));

            String strd = "";
            try {
                String createDate = intent.getStringExtra("UVideoCreateDate");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // This parse sets no time zone, so the stored text is taken as device local time.
                // The display is the same local time, unlike mode "1", which converts from UTC.
                Date date = df.parse(createDate);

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

            // Save writes one contact row per recipient field, empty ones included. So a saved
            // report usually returns five entries here, and empty entries clear their field.
            ArrayList<OfflineContactDB> arraycontact = dbhelper.getOfflineContactData(intent.getStringExtra("UVideoTime"));

            // Reversing and then reading from the end cancels out: rows 2..6 get DbHelper's
            // entries in their original order. For example [a,b,c] becomes [c,b,a], so index
            // size-1 puts a in row 2 and index size-2 puts b in row 3.
            Collections.reverse(arraycontact);

            if (arraycontact.size() >= 1) {
                imgfill1.setImageResource(R.drawable.fill);
                irpforuser2.setText(arraycontact.get(arraycontact.size() - 1).getStrReceipts());

                if (arraycontact.size() >= 2) {
                    imgfill2.setImageResource(R.drawable.fill);
                    irpforuser3.setText(arraycontact.get(arraycontact.size() - 2).getStrReceipts());

                }
                if (arraycontact.size() >= 3) {
                    imgfill3.setImageResource(R.drawable.fill);
                    irpforuser4.setText(arraycontact.get(arraycontact.size() - 3).getStrReceipts());
                }
                if (arraycontact.size() >= 4) {
                    imgfill4.setImageResource(R.drawable.fill);
                    irpforuser5.setText(arraycontact.get(arraycontact.size() - 4).getStrReceipts());
                }
                if (arraycontact.size() >= 5) {
                    imgfill5.setImageResource(R.drawable.fill);
                    irpforuser6.setText(arraycontact.get(arraycontact.size() - 5).getStrReceipts());
                }
            }


            // Saved numbers are the country code label and the number typed together (see Save).
            // Each one is split back into its two parts below, using the same
            // reverse-then-read-from-end order as the emails.
            ArrayList<OfflineNumberDB> arraynumber = dbhelper.getOfflineNumberData(intent.getStringExtra("UVideoTime"));


            Collections.reverse(arraynumber);
            String strpart1;
            String strpart2;

            // Stored numbers are country code followed by the number
            if (arraynumber.size() >= 1) {
                String strno = arraynumber.get(arraynumber.size() - 1).getStrnumber();
                // An entry of 10 characters or fewer is skipped. That covers rows saved with an
                // empty number, which hold only the country code.
                if (strno.length() > 10) {
                    imgfill1.setImageResource(R.drawable.fill);

                    // A 12-character entry is split as a 2-digit code plus a 10-digit number; for
                    // example "121234567890" gives "12" and "1234567890". An 11-character entry
                    // is split as a 1-digit code plus 10 digits, and any longer one as a 3-digit
                    // code plus the next 10 digits.
                    if (strno.length() == 12) {
                        strpart1 = strno.substring(0, 2);
                        strpart2 = strno.substring(2, 12);
                        txtcountry2.setText(strpart1);
                        edtnumber2.setText(strpart2);
                    } else {
                        strpart1 = strno.substring(0, Math.min(3, strno.length() - 10));
                        strpart2 = strno.substring(strpart1.length(), strpart1.length() + 10);
                        txtcountry2.setText(strpart1);
                        edtnumber2.setText(strpart2);
                    }
                }
                // Rows 3 to 6 repeat the same length test and split for the second to fifth saved
                // numbers. Each one marks the matching fill icon.
                if (arraynumber.size() >= 2) {
                    String strno1 = arraynumber.get(arraynumber.size() - 2).getStrnumber();
                    if (strno1.length() > 10) {
                        imgfill2.setImageResource(R.drawable.fill);
                        if (strno1.length() == 12) {
                            strpart1 = strno1.substring(0, 2);
                            strpart2 = strno1.substring(2, 12);
                            txtcountry3.setText(strpart1);
                            edtnumber3.setText(strpart2);
                        } else {
                            strpart1 = strno1.substring(0, Math.min(3, strno1.length() - 10));
                            strpart2 = strno1.substring(strpart1.length(), strpart1.length() + 10);
                            txtcountry3.setText(strpart1);
                            edtnumber3.setText(strpart2);
                        }
                    }
                }
                if (arraynumber.size() >= 3) {
                    String strno2 = arraynumber.get(arraynumber.size() - 3).getStrnumber();
                    if (strno2.length() > 10) {
                        imgfill3.setImageResource(R.drawable.fill);
                        if (strno2.length() == 12) {
                            strpart1 = strno2.substring(0, 2);
                            strpart2 = strno2.substring(2, 12);
                            txtcountry4.setText(strpart1);
                            edtnumber4.setText(strpart2);
                        } else {
                            strpart1 = strno2.substring(0, Math.min(3, strno2.length() - 10));
                            strpart2 = strno2.substring(strpart1.length(), strpart1.length() + 10);
                            txtcountry4.setText(strpart1);
                            edtnumber4.setText(strpart2);
                        }
                    }
                }
                if (arraynumber.size() >= 4) {
                    String strno3 = arraynumber.get(arraynumber.size() - 4).getStrnumber();
                    if (strno3.length() > 10) {
                        imgfill4.setImageResource(R.drawable.fill);
                        if (strno3.length() == 12) {
                            strpart1 = strno3.substring(0, 2);
                            strpart2 = strno3.substring(2, 12);
                            txtcountry5.setText(strpart1);
                            edtnumber5.setText(strpart2);
                        } else {
                            strpart1 = strno3.substring(0, Math.min(3, strno3.length() - 10));
                            strpart2 = strno3.substring(strpart1.length(), strpart1.length() + 10);
                            txtcountry5.setText(strpart1);
                            edtnumber5.setText(strpart2);
                        }
                    }
                }
                if (arraynumber.size() >= 5) {
                    String strno3 = arraynumber.get(arraynumber.size() - 5).getStrnumber();
                    if (strno3.length() > 10) {
                        imgfill5.setImageResource(R.drawable.fill);
                        if (strno3.length() == 12) {
                            strpart1 = strno3.substring(0, 2);
                            strpart2 = strno3.substring(2, 12);
                            txtcountry6.setText(strpart1);
                            edtnumber6.setText(strpart2);
                        } else {
                            strpart1 = strno3.substring(0, Math.min(3, strno3.length() - 10));
                            strpart2 = strno3.substring(strpart1.length(), strpart1.length() + 10);
                            txtcountry6.setText(strpart1);
                            edtnumber6.setText(strpart2);
                        }
                    }
                }
            }


            // The report key from the intent becomes strPTime, so the preview, delete and
            // uploadVideo1 all work on this report's file and records.
            strPTime = intent.getStringExtra("UVideoTime");
            txtRepoprtId.setVisibility(View.GONE);
            imgpreview.setVisibility(View.VISIBLE);
            // The video file sits in the app's external files directory under strPTime plus
            // ".mp4"; uploadVideo1 and the preview handler rebuild the same location.
            selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";

            // createVideoThumbnail returns null when the file is missing or cannot be decoded. The
            // check below then shows the placeholder drawable instead.
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

            imgpreview.setImageBitmap(bMap);

            if (bMap == null) {
                imgpreview.setImageResource(R.drawable.videoimg);
            } else {
                imgpreview.setImageBitmap(bMap);
            }


        }
        else {
            // New-report mode: the date shown is the current time. The recipient rows are
            // prefilled from the lists stored after the last successful send or save.
            txtSent.setText("No");
            txtSent.setTextColor(ContextCompat.getColor(IrpforFreeUserActivity.this, R.color.navigationtitle));
            txtSent.setBackground(ContextCompat.getDrawable(IrpforFreeUserActivity.this, R.drawable.back_background_unsent));
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String strd = sdf.format(new Date());
            if (intent.getStringExtra("ReportText").equals("")) {
                txtReportId.setText(strd);
                txtReportDate.setVisibility(View.GONE);
            } else {
                txtReportId.setText(intent.getStringExtra("ReportText"));

            }
            txtReportDate.setText(strd);

            //==============================Auto Filled All Record================================================
            strPTime = intent.getStringExtra("PTime");

            String strlist = mPreference.getString("FLIST", "");

            String[] emailArray = strlist.split("\\s*,\\s*");

            // Because empty rows were left out when the list was joined, entries move up. An email
            // saved from row 3 with row 2 empty comes back in row 2. Only lengths 1 to 5 match a
            // branch.
            if (emailArray.length == 1) {
                if (emailArray[0] == "") {

                } else {
                    imgfill1.setImageResource(R.drawable.fill);
                    irpforuser2.setText(emailArray[0]);
                }
            } else if (emailArray.length == 2) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                irpforuser2.setText(emailArray[0]);
                irpforuser3.setText(emailArray[1]);
            } else if (emailArray.length == 3) {

                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                irpforuser2.setText(emailArray[0]);
                irpforuser3.setText(emailArray[1]);
                irpforuser4.setText(emailArray[2]);
            } else if (emailArray.length == 4) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                imgfill4.setImageResource(R.drawable.fill);
                irpforuser2.setText(emailArray[0]);
                irpforuser3.setText(emailArray[1]);
                irpforuser4.setText(emailArray[2]);
                irpforuser5.setText(emailArray[3]);
            } else if (emailArray.length == 5) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                imgfill4.setImageResource(R.drawable.fill);
                imgfill5.setImageResource(R.drawable.fill);
                irpforuser2.setText(emailArray[0]);
                irpforuser3.setText(emailArray[1]);
                irpforuser4.setText(emailArray[2]);
                irpforuser5.setText(emailArray[3]);
                irpforuser6.setText(emailArray[4]);
            }
            //================Auto Set Arrey For Edit Texts Number===============================
            String strlist1 = mPreference.getString("FLIST1", "");

            // "FLIST1" holds the non-empty recipient numbers without their codes. It is filled
            // into rows 2..6 in the same way as the emails, and the fill icons are marked again.
            String[] numberArray = strlist1.split("\\s*,\\s*");
            if (numberArray.length == 1) {
                if (numberArray[0] == "") {

                } else {
                    imgfill1.setImageResource(R.drawable.fill);
                    edtnumber2.setText(numberArray[0]);
                }
            } else if (numberArray.length == 2) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                edtnumber2.setText(numberArray[0]);
                edtnumber3.setText(numberArray[1]);
            } else if (numberArray.length == 3) {

                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                edtnumber2.setText(numberArray[0]);
                edtnumber3.setText(numberArray[1]);
                edtnumber4.setText(numberArray[2]);
            } else if (numberArray.length == 4) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                imgfill4.setImageResource(R.drawable.fill);
                edtnumber2.setText(numberArray[0]);
                edtnumber3.setText(numberArray[1]);
                edtnumber4.setText(numberArray[2]);
                edtnumber5.setText(numberArray[3]);
            } else if (numberArray.length == 5) {
                imgfill1.setImageResource(R.drawable.fill);
                imgfill2.setImageResource(R.drawable.fill);
                imgfill3.setImageResource(R.drawable.fill);
                imgfill4.setImageResource(R.drawable.fill);
                imgfill5.setImageResource(R.drawable.fill);
                edtnumber2.setText(numberArray[0]);
                edtnumber3.setText(numberArray[1]);
                edtnumber4.setText(numberArray[2]);
                edtnumber5.setText(numberArray[3]);
                edtnumber6.setText(numberArray[4]);
            }


            //================Auto Set Country Code===============================
            String strlist11 = mPreference.getString("FLIST2", "");

            // "FLIST2" is saved by the send handlers with all five code labels, empty ones
            // included, so it usually splits into five entries that line up with rows 2..6.
            String[] numberArray1 = strlist11.split("\\s*,\\s*");

            Log.e("NumberArray", "++++++" + numberArray1[0] + "\n" + numberArray1);
            // A single empty entry, which is what a missing preference gives, puts the "44"
            // default code in row 2 only. Rows 3..6 keep whatever their layout shows.
            if (numberArray1.length == 1) {
                if (numberArray1[0] == "") {

                    txtcountry2.setText("44");
                } else {

                    txtcountry2.setText(numberArray1[0]);
                }

            } else if (numberArray1.length == 2) {

                txtcountry2.setText(numberArray1[0]);
                txtcountry3.setText(numberArray1[1]);
            } else if (numberArray1.length == 3) {


                txtcountry2.setText(numberArray1[0]);
                txtcountry3.setText(numberArray1[1]);
                txtcountry4.setText(numberArray1[2]);
            } else if (numberArray1.length == 4) {
                txtcountry2.setText(numberArray1[0]);
                txtcountry3.setText(numberArray1[1]);
                txtcountry4.setText(numberArray1[2]);
                txtcountry5.setText(numberArray1[3]);
            } else if (numberArray1.length == 5) {

                txtcountry2.setText(numberArray1[0]);
                txtcountry3.setText(numberArray1[1]);
                txtcountry4.setText(numberArray1[2]);
                txtcountry5.setText(numberArray1[3]);
                txtcountry6.setText(numberArray1[4]);
            }

            //=====================Show Live Thambail===============================
            txtRepoprtId.setVisibility(View.GONE);
            // The thumbnail is built from the freshly recorded file and then written out by
            // SaveImage as a JPEG named after strPTime.
            imgpreview.setVisibility(View.VISIBLE);
            selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";
            Bitmap bMap = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);

            // SaveImage runs only when a thumbnail was made; otherwise no jpg is written and the
            // screen keeps the placeholder.
            if (bMap == null) {
                imgpreview.setImageResource(R.drawable.videoimg);
            } else {
                imgpreview.setImageBitmap(bMap);
                SaveImage(bMap);
            }
        }
    }

    /**
     * A row counts once when either its email or its number is non-empty. For example, row 2 with
     * both filled, row 3 with only a number and rows 4..6 empty gives 2. The total always goes
     * from 0 to 5.
     */
    private void calculateCount() {
        recipientCount = 0;
        if (!irpforuser2.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        } else if (!edtnumber2.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        }
        if (!irpforuser3.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        } else if (!edtnumber3.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        }
        if (!irpforuser4.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        } else if (!edtnumber4.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        }
        if (!irpforuser5.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        } else if (!edtnumber5.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        }
        if (!irpforuser6.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        } else if (!edtnumber6.getText().toString().equals("")) {
            recipientCount = recipientCount + 1;
        }
        // The count on the button is rewritten on every call, so it always shows the current
        // fields and never a running total.
        btnCount.setText(String.valueOf(recipientCount));
    }

    /**
     * Adds one watcher to each recipient email field and one to each number field. Every change
     * recounts the rows, and the row's fill icon is cleared only when both its email and its
     * number are empty.
     */
    private void textChange() {
        irpforuser2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recounting happens before the icon update, on every keystroke and every setText
                // from code.
                calculateCount();
                if (s.length() > 0) {
                    imgfill1.setImageResource(R.drawable.fill);
                } else {
                    // The icon switches back to empty only when the partner number field is also
                    // empty, so clearing just the email keeps a row that still has a number
                    // marked.
                    if (edtnumber2.getText().toString().length() > 0) {

                    } else {
                        imgfill1.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //irpforuser3 irpforuser4 irpforuser5 irpforuser6
        irpforuser3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill2.setImageResource(R.drawable.fill);
                } else {
                    if (edtnumber3.getText().toString().length() > 0) {

                    } else {
                        imgfill2.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        irpforuser4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill3.setImageResource(R.drawable.fill);
                } else {
                    if (edtnumber4.getText().toString().length() > 0) {

                    } else {
                        imgfill3.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        irpforuser5.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill4.setImageResource(R.drawable.fill);
                } else {
                    if (edtnumber5.getText().toString().length() > 0) {

                    } else {
                        imgfill4.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        irpforuser6.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill5.setImageResource(R.drawable.fill);
                } else {
                    if (edtnumber6.getText().toString().length() > 0) {

                    } else {
                        imgfill5.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //edtnumber2 edtnumber3 edtnumber4 edtnumber5 edtnumber6
        edtnumber2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Number watchers mirror the email watchers: a number marks the row, and the icon is
            // cleared only when the matching email field is empty too.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill1.setImageResource(R.drawable.fill);
                } else {
                    if (irpforuser2.getText().toString().length() > 0) {

                    } else {
                        imgfill1.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtnumber3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill2.setImageResource(R.drawable.fill);
                } else {
                    if (irpforuser3.getText().toString().length() > 0) {

                    } else {
                        imgfill2.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtnumber4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill3.setImageResource(R.drawable.fill);
                } else {
                    if (irpforuser4.getText().toString().length() > 0) {

                    } else {
                        imgfill3.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtnumber5.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill4.setImageResource(R.drawable.fill);
                } else {
                    if (irpforuser5.getText().toString().length() > 0) {

                    } else {
                        imgfill4.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtnumber6.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateCount();
                if (s.length() > 0) {
                    imgfill5.setImageResource(R.drawable.fill);
                } else {
                    if (irpforuser6.getText().toString().length() > 0) {

                    } else {
                        imgfill5.setImageResource(R.drawable.emptytxt);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to a "saved_images" folder under external storage,
     * named strPTime plus ".jpg". It records that path in photoPath.
     */
    private void SaveImage(Bitmap finalBitmap) {

        // The folder is created on first use, and mkdirs also creates any missing parent folders.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/saved_images");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saved_images/" + strPTime + ".jpg";
        String fname = strPTime + ".jpg";

        File file = new File(myDir, fname);
        Log.v("File", file.getAbsolutePath());
        // Any earlier file with the same name is deleted first, so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        // Any failure while writing or compressing is only logged. photoPath is already set by
        // then, whether or not the file was written.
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
     * Asks the server for the recipient list of strVideoId and fills rows 2..6 through
     * parseContactData. A blocking progress dialog stays up until the response parser or the error
     * listener dismisses it.
     */
    private void getVideoContact() {

        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);

        // The request body nests the data twice. The outer object has "method" and "params", its
        // "params" holds another "params", and that innermost object holds user_id and video_id.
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

        // Volley sends the JSON body by POST, delivers the reply on the main thread to
        // parseContactData, and routes errors to the listener below.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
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
                        // error
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(IrpforFreeUserActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            // Each request sends a JSON content type and the device's default HTTP agent string as
            // its user agent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // 15000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 15000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                1.0f));
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);
    }

    /**
     * Dismisses the loading dialog and, when "result.success" equals "true", copies up to five
     * contacts from "result.DATA.contactlist" into rows 2..6 in list order. Entries after the
     * fifth are ignored.
     */
    private void parseContactData(JSONObject response) {

        mAppUtility.DismissProgressDialog();
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        if (jsonObjResult.optString("success").equals("true")) {
            JSONObject jsonObjData = jsonObjResult.optJSONObject("DATA");
            JSONArray jsonArray = jsonObjData.optJSONArray("contactlist");

            for (int i = 0; i < jsonArray.length(); i++) {
                try {

                    // The index chooses the row: entry 0 goes to row 2, entry 1 to row 3, and so
                    // on up to entry 4 for row 6.
                    if (i == 0) {

                        // A value that is empty or the literal text "null" counts as absent. An
                        // absent email or number clears its field, and a present one also marks
                        // the row's fill icon.
                        if (!(jsonArray.getJSONObject(i).optString("email_address") == null) && !(jsonArray.getJSONObject(i).optString("email_address").isEmpty()) && !(jsonArray.getJSONObject(i).optString("email_address").equals("null"))) {
                            imgfill1.setImageResource(R.drawable.fill);
                            irpforuser2.setText(jsonArray.getJSONObject(i).optString("email_address"));
                        } else {
                            irpforuser2.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("contact_no") == null) && !(jsonArray.getJSONObject(i).optString("contact_no").isEmpty()) && !(jsonArray.getJSONObject(i).optString("contact_no").equals("null"))) {
                            imgfill1.setImageResource(R.drawable.fill);
                            edtnumber2.setText(jsonArray.getJSONObject(i).optString("contact_no"));
                        } else {
                            edtnumber2.setText("");
                        }
                        // An absent country code puts "44" in the row's code label, the same
                        // default new-report mode uses.
                        if (!(jsonArray.getJSONObject(i).optString("country_code") == null) && !(jsonArray.getJSONObject(i).optString("country_code").isEmpty()) && !(jsonArray.getJSONObject(i).optString("country_code").equals("null"))) {
                            txtcountry2.setText(jsonArray.getJSONObject(i).optString("country_code"));
                        } else {
                            txtcountry2.setText("44");
                        }
                    } else if (i == 1) {
                        if (!(jsonArray.getJSONObject(i).optString("email_address") == null) && !(jsonArray.getJSONObject(i).optString("email_address").isEmpty()) && !(jsonArray.getJSONObject(i).optString("email_address").equals("null"))) {
                            imgfill2.setImageResource(R.drawable.fill);
                            irpforuser3.setText(jsonArray.getJSONObject(i).optString("email_address"));
                        } else {
                            irpforuser3.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("contact_no") == null) && !(jsonArray.getJSONObject(i).optString("contact_no").isEmpty()) && !(jsonArray.getJSONObject(i).optString("contact_no").equals("null"))) {
                            imgfill2.setImageResource(R.drawable.fill);
                            edtnumber3.setText(jsonArray.getJSONObject(i).optString("contact_no"));
                        } else {
                            edtnumber3.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("country_code") == null) && !(jsonArray.getJSONObject(i).optString("country_code").isEmpty()) && !(jsonArray.getJSONObject(i).optString("country_code").equals("null"))) {
                            txtcountry3.setText(jsonArray.getJSONObject(i).optString("country_code"));
                        } else {
                            txtcountry3.setText("44");
                        }
                    } else if (i == 2) {
                        if (!(jsonArray.getJSONObject(i).optString("email_address") == null) && !(jsonArray.getJSONObject(i).optString("email_address").isEmpty()) && !(jsonArray.getJSONObject(i).optString("email_address").equals("null"))) {
                            imgfill3.setImageResource(R.drawable.fill);
                            irpforuser4.setText(jsonArray.getJSONObject(i).optString("email_address"));
                        } else {
                            irpforuser4.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("contact_no") == null) && !(jsonArray.getJSONObject(i).optString("contact_no").isEmpty()) && !(jsonArray.getJSONObject(i).optString("contact_no").equals("null"))) {
                            imgfill3.setImageResource(R.drawable.fill);
                            edtnumber4.setText(jsonArray.getJSONObject(i).optString("contact_no"));
                        } else {
                            edtnumber4.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("country_code") == null) && !(jsonArray.getJSONObject(i).optString("country_code").isEmpty()) && !(jsonArray.getJSONObject(i).optString("country_code").equals("null"))) {
                            txtcountry4.setText(jsonArray.getJSONObject(i).optString("country_code"));
                        } else {
                            txtcountry4.setText("44");
                        }
                    } else if (i == 3) {
                        if (!(jsonArray.getJSONObject(i).optString("email_address") == null) && !(jsonArray.getJSONObject(i).optString("email_address").isEmpty()) && !(jsonArray.getJSONObject(i).optString("email_address").equals("null"))) {
                            imgfill4.setImageResource(R.drawable.fill);
                            irpforuser5.setText(jsonArray.getJSONObject(i).optString("email_address"));
                        } else {
                            irpforuser5.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("contact_no") == null) && !(jsonArray.getJSONObject(i).optString("contact_no").isEmpty()) && !(jsonArray.getJSONObject(i).optString("contact_no").equals("null"))) {
                            imgfill4.setImageResource(R.drawable.fill);
                            edtnumber5.setText(jsonArray.getJSONObject(i).optString("contact_no"));
                        } else {
                            edtnumber5.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("country_code") == null) && !(jsonArray.getJSONObject(i).optString("country_code").isEmpty()) && !(jsonArray.getJSONObject(i).optString("country_code").equals("null"))) {
                            txtcountry5.setText(jsonArray.getJSONObject(i).optString("country_code"));
                        } else {
                            txtcountry5.setText("44");
                        }
                    } else if (i == 4) {
                        if (!(jsonArray.getJSONObject(i).optString("email_address") == null) && !(jsonArray.getJSONObject(i).optString("email_address").isEmpty()) && !(jsonArray.getJSONObject(i).optString("email_address").equals("null"))) {
                            imgfill5.setImageResource(R.drawable.fill);
                            irpforuser6.setText(jsonArray.getJSONObject(i).optString("email_address"));
                        } else {
                            irpforuser6.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("contact_no") == null) && !(jsonArray.getJSONObject(i).optString("contact_no").isEmpty()) && !(jsonArray.getJSONObject(i).optString("contact_no").equals("null"))) {
                            imgfill5.setImageResource(R.drawable.fill);
                            edtnumber6.setText(jsonArray.getJSONObject(i).optString("contact_no"));
                        } else {
                            edtnumber6.setText("");
                        }
                        if (!(jsonArray.getJSONObject(i).optString("country_code") == null) && !(jsonArray.getJSONObject(i).optString("country_code").isEmpty()) && !(jsonArray.getJSONObject(i).optString("country_code").equals("null"))) {
                            txtcountry6.setText(jsonArray.getJSONObject(i).optString("country_code"));
                        } else {
                            txtcountry6.setText("44");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads every email address from the device contacts and returns them without duplicates,
     * ignoring case. The list is also stored in emlRecs for the autocomplete adapter.
     */
    public ArrayList<String> getNameEmailDetails() {
        emlRecs = new ArrayList<String>();
        HashSet<String> emlRecsHS = new HashSet<String>();
        ContentResolver cr = getContentResolver();
        String[] PROJECTION = new String[]{ContactsContract.RawContacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Photo.CONTACT_ID};
        // The sort order puts contacts whose display name has no "@" before those whose name looks
        // like an address. Within each group it sorts by name, then by email, ignoring case.
        String order = "CASE WHEN "
                + ContactsContract.Contacts.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + ContactsContract.Contacts.DISPLAY_NAME
                + ", "
                + ContactsContract.CommonDataKinds.Email.DATA
                + " COLLATE NOCASE";
        // Rows with an empty email value are filtered out by the query itself.
        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
        if (cur.moveToFirst()) {
            do {
                // names comes in hand sometimes
                String name = cur.getString(1);
                // The email comes from column 3 of the projection, Email.DATA, because the
                // projection order fixes the column positions.
                String emlAddr = cur.getString(3);

                // keep unique only
                if (emlRecsHS.add(emlAddr.toLowerCase())) {
                    emlRecs.add(emlAddr);
                }
            } while (cur.moveToNext());
        }

        cur.close();
        return emlRecs;
    }

    /**
     * Sends every click to its action by view id. The mode in strCheckReportPageOrNot chooses
     * between the server path (mode "1") and the local-file path (other modes) wherever both
     * exist.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The report-box button and the settings icon both open the settings screen and close
            // this one.
            case R.id.btnFReportbox:
                Intent is = new Intent(this, SettingActivity.class);
                startActivity(is);
                finish();
                break;
            case R.id.btnFDelete:
                showDeleteDialog();
                break;
            case R.id.btnFPreview:
                // A sent report is previewed from its server link in the web view screen. Other
                // modes open the local video file.
                if (strCheckReportPageOrNot.equals("1")) {
                    Intent iw = new Intent(this, ShowWebView.class);
                    iw.putExtra("senturl", strRlink);
                    startActivity(iw);
                } else {

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    File file = new File(getExternalFilesDir(null), strPTime + ".mp4");

                    // The file is shared through the app's FileProvider authority, and the read
                    // grant flag lets the chosen video player open the content URI.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.talbevel.myproof.provider", file);

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(photoURI, "video/*");
                    startActivity(intent);
                }
                break;
            // Cancel icons clear the number of their row and delete icons clear its email. The
            // text watchers then update the count and the fill icon.
            case R.id.imgcancle1:
                edtnumber1.setText("");
                break;
            case R.id.imgcancle2:
                edtnumber2.setText("");
                break;
            case R.id.imgcancle3:
                edtnumber3.setText("");
                break;
            case R.id.imgcancle4:
                edtnumber4.setText("");
                break;
            case R.id.imgcancle5:
                edtnumber5.setText("");
                break;
            case R.id.imgcancle6:
                edtnumber6.setText("");
                break;
            // Remembers which row's icon was tapped and opens the contact picker. contactPicked
            // fills that row's number when a result comes back.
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
            case R.id.imgnumber6:
                pickContact(imgnumber6);
                break;
            case R.id.imgReportpagevideo:
                // Opens the video screen and closes this one, so returning does not come back to
                // this report.
                Intent i = new Intent(this, VideoActivityForFreeUser.class);
                startActivity(i);
                finish();
                break;
            case R.id.imgSettings:
                Intent is1 = new Intent(this, SettingActivity.class);
                startActivity(is1);
                finish();
                break;
            case R.id.imgpreview:
                if (strCheckReportPageOrNot.equals("1")) {
                    Intent iw = new Intent(this, ShowWebView.class);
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
            case R.id.relativeMain:

                // Each toggle flips its flag and then sets the arrow icon and section visibility
                // to match the new value.
                if (bdropmain) {
                    bdropmain = false;
                    imgmaindropdown.setImageResource(R.drawable.dropdown);
                    linearMain.setVisibility(View.GONE);

                } else {
                    bdropmain = true;
                    imgmaindropdown.setImageResource(R.drawable.dropup);
                    linearMain.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txta1:

                // Sections 1..5 use the same toggle pattern with their own flag, arrow and layout.
                if (bl1) {
                    bl1 = false;
                    imgdropdown.setImageResource(R.drawable.dropdown);
                    alertlinear1.setVisibility(View.GONE);

                } else {
                    bl1 = true;
                    imgdropdown.setImageResource(R.drawable.dropup);
                    alertlinear1.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.txta2:
                if (bl2) {
                    bl2 = false;
                    imgdropdown1.setImageResource(R.drawable.dropdown);
                    alertlinear2.setVisibility(View.GONE);

                } else {
                    bl2 = true;
                    imgdropdown1.setImageResource(R.drawable.dropup);
                    alertlinear2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txta3:
                if (bl3) {
                    bl3 = false;
                    imgdropdown3.setImageResource(R.drawable.dropdown);
                    alertlinear3.setVisibility(View.GONE);

                } else {
                    bl3 = true;
                    imgdropdown3.setImageResource(R.drawable.dropup);
                    alertlinear3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txta4:
                if (bl4) {
                    bl4 = false;
                    imgdropdown4.setImageResource(R.drawable.dropdown);
                    alertlinear4.setVisibility(View.GONE);

                } else {
                    bl4 = true;
                    imgdropdown4.setImageResource(R.drawable.dropup);
                    alertlinear4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txta5:
                if (bl5) {
                    bl5 = false;
                    imgdropdown5.setImageResource(R.drawable.dropdown);
                    alertlinear5.setVisibility(View.GONE);

                } else {
                    bl5 = true;
                    imgdropdown5.setImageResource(R.drawable.dropup);
                    alertlinear5.setVisibility(View.VISIBLE);
                }
                break;
            // Each country label opens the same picker, which writes the chosen code straight into
            // the label that was tapped.
            case R.id.txtcountry1:
                GetCountryZipCode(txtcountry1);
                break;
            case R.id.txtcountry2:
                GetCountryZipCode(txtcountry2);
                break;
            case R.id.txtcountry3:
                GetCountryZipCode(txtcountry3);
                break;
            case R.id.txtcountry4:
                GetCountryZipCode(txtcountry4);
                break;
            case R.id.txtcountry5:
                GetCountryZipCode(txtcountry5);
                break;
            case R.id.txtcountry6:
                GetCountryZipCode(txtcountry6);
                break;
            // Emails of rows 2..6 are cleared here. Row 1's email is filled from the profile and
            // has no case here.
            case R.id.imgDelete2:

                irpforuser2.setText("");

                break;
            case R.id.imgDelete3:

                irpforuser3.setText("");

                break;
            case R.id.imgDelete4:

                irpforuser4.setText("");

                break;
            case R.id.imgDelete5:

                irpforuser5.setText("");

                break;
            case R.id.imgDelete6:

                irpforuser6.setText("");

                break;
            case R.id.btnback:

                finish();
                break;
            case R.id.btnSend:

                // A sent report only triggers a resend by video id; the fields are locked, so
                // nothing is validated.
                if (strCheckReportPageOrNot.equals("1")) {
                    if (mAppUtility.isConnectingToInternet()) {

                        getResendVideo();

                    } else {
                        Toast.makeText(IrpforFreeUserActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else if (strCheckReportPageOrNot.equals("2")) {
                    if (mAppUtility.isConnectingToInternet()) {
                        // Checks run in a fixed order and stop at the first failure. First, any
                        // non-empty number shorter than 10 characters is rejected, row 1 included.
                        if ((!(edtnumber1.getText().toString().isEmpty()) && edtnumber1.getText().toString().length() < 10)) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber2.getText().toString().isEmpty())) && edtnumber2.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber3.getText().toString().isEmpty())) && edtnumber3.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber4.getText().toString().isEmpty())) && edtnumber4.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber5.getText().toString().isEmpty())) && edtnumber5.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber6.getText().toString().isEmpty())) && edtnumber6.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else {

                            // The screen is kept in its current orientation family (portrait or
                            // landscape, either way up), so rotating the device during the upload
                            // does not recreate the activity. The lock stays even when a later
                            // check fails.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            }

                            // Numbers starting with "0" are rejected. The message shows the number
                            // so the user can see which one to change.
                            if ((edtnumber2.getText().toString().startsWith("0"))) {
                                Toast.makeText(this, "Please remove 0 from " + edtnumber2.getText().toString(), Toast.LENGTH_SHORT).show();
                            } else if ((edtnumber3.getText().toString().startsWith("0"))) {
                                Toast.makeText(this, "Please remove 0 from " + edtnumber3.getText().toString(), Toast.LENGTH_SHORT).show();
                            } else if ((edtnumber4.getText().toString().startsWith("0"))) {
                                Toast.makeText(this, "Please remove 0 from " + edtnumber4.getText().toString(), Toast.LENGTH_SHORT).show();
                            } else if ((edtnumber5.getText().toString().startsWith("0"))) {
                                Toast.makeText(this, "Please remove 0 from " + edtnumber5.getText().toString(), Toast.LENGTH_SHORT).show();
                            } else if ((edtnumber6.getText().toString().startsWith("0"))) {
                                Toast.makeText(this, "Please remove 0 from " + edtnumber6.getText().toString(), Toast.LENGTH_SHORT).show();
                            } else {
                                // A non-empty recipient email must fully match the platform email
                                // pattern; empty rows are allowed.
                                if (!(irpforuser2.getText().toString().isEmpty()) && !isValidEmail(irpforuser2.getText().toString())) {
                                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                } else if (!(irpforuser3.getText().toString().isEmpty()) && !isValidEmail(irpforuser3.getText().toString())) {
                                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                } else if (!(irpforuser4.getText().toString().isEmpty()) && !isValidEmail(irpforuser4.getText().toString())) {
                                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                } else if (!(irpforuser5.getText().toString().isEmpty()) && !isValidEmail(irpforuser5.getText().toString())) {
                                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                } else if (!(irpforuser6.getText().toString().isEmpty()) && !isValidEmail(irpforuser6.getText().toString())) {
                                    Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Mode "2" uploads the file named by strPTime and sends the
                                    // intent's stored metadata.
                                    uploadVideo1();
                                }

                            }

                        }
                    } else {
                        // Without a connection nothing is sent. The message says the report stays
                        // stored for a later send.
                        Toast.makeText(this, "No bandwidth detected. This Report is now stored in Report Inbox so you can send it when the network is restored.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // New-report mode uses the same checks but tests emails before locking the
                    // orientation and checking leading zeros. It then uploads the record at index
                    // 0 of the reversed offline list.
                    if (mAppUtility.isConnectingToInternet()) {
                        if ((!(edtnumber1.getText().toString().isEmpty()) && edtnumber1.getText().toString().length() < 10)) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber2.getText().toString().isEmpty())) && edtnumber2.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber3.getText().toString().isEmpty())) && edtnumber3.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber4.getText().toString().isEmpty())) && edtnumber4.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber5.getText().toString().isEmpty())) && edtnumber5.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else if ((!(edtnumber6.getText().toString().isEmpty())) && edtnumber6.getText().toString().length() < 10) {
                            Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_SHORT).show();
                        } else {


                            if (!(irpforuser2.getText().toString().isEmpty()) && !isValidEmail(irpforuser2.getText().toString())) {
                                Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            } else if (!(irpforuser3.getText().toString().isEmpty()) && !isValidEmail(irpforuser3.getText().toString())) {
                                Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            } else if (!(irpforuser4.getText().toString().isEmpty()) && !isValidEmail(irpforuser4.getText().toString())) {
                                Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            } else if (!(irpforuser5.getText().toString().isEmpty()) && !isValidEmail(irpforuser5.getText().toString())) {
                                Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            } else if (!(irpforuser6.getText().toString().isEmpty()) && !isValidEmail(irpforuser6.getText().toString())) {
                                Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
                            } else {
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                } else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                }

                                if ((edtnumber2.getText().toString().startsWith("0"))) {
                                    Toast.makeText(this, "Please remove 0 from " + edtnumber2.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else if ((edtnumber3.getText().toString().startsWith("0"))) {
                                    Toast.makeText(this, "Please remove 0 from " + edtnumber3.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else if ((edtnumber4.getText().toString().startsWith("0"))) {
                                    Toast.makeText(this, "Please remove 0 from " + edtnumber4.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else if ((edtnumber5.getText().toString().startsWith("0"))) {
                                    Toast.makeText(this, "Please remove 0 from " + edtnumber5.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else if ((edtnumber6.getText().toString().startsWith("0"))) {
                                    Toast.makeText(this, "Please remove 0 from " + edtnumber6.getText().toString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Index 0 ties this send to array.get(0); uploadVideo and
                                    // setVideoOffline read the file name and metadata from that
                                    // record.
                                    uploadVideo(0);
                                }
                            }

                        }
                    } else {
                        Toast.makeText(this, "No bandwidth detected. This Report is now stored in Unsent Reports so you can send it when the network is restored", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.btnSave:
                // Mode "1" has nothing to save locally, and its Save button is hidden anyway.
                if (strCheckReportPageOrNot.equals("1")) {

                } else if (strCheckReportPageOrNot.equals("2")) {

                    // Every email and number is checked first. Only once all of them pass are the
                    // report's existing contact and number records removed and the new ones
                    // stored, so saving replaces them and a rejected save leaves them as they were.
                    if (!(irpforuser2.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser2.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts2", irpforuser2.getText().toString());
                        }
                    }

                    if (!(irpforuser3.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser3.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts3", irpforuser3.getText().toString());
                        }
                    }

                    if (!(irpforuser4.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser4.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts4", irpforuser4.getText().toString());
                        }
                    }

                    if (!(irpforuser5.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser5.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts5", irpforuser5.getText().toString());
                        }
                    }

                    if (!(irpforuser6.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser6.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts6", irpforuser6.getText().toString());
                        }
                    }


                    // Numbers are all checked for length before any of them is stored. Rejecting
                    // one row stores none of the numbers.
                    if (!(edtnumber2.getText().toString().isEmpty()) && edtnumber2.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber3.getText().toString().isEmpty()) && edtnumber3.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber4.getText().toString().isEmpty()) && edtnumber4.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber5.getText().toString().isEmpty()) && edtnumber5.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber6.getText().toString().isEmpty()) && edtnumber6.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        // Remember the recipients to prefill the next report
                        ArrayList<String> arrayContact = new ArrayList<String>();
                        // Only non-empty emails and numbers go into the remembered lists, so their
                        // positions can move up when reloaded by new-report mode.
                        if (!(irpforuser2.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser2.getText().toString());
                        }
                        if (!(irpforuser3.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser3.getText().toString());
                        }
                        if (!(irpforuser4.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser4.getText().toString());
                        }
                        if (!(irpforuser5.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser5.getText().toString());
                        }
                        if (!(irpforuser6.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser6.getText().toString());
                        }
                        String listString = TextUtils.join(", ", arrayContact);
                        Log.e("List", "++++++" + listString);
                        ArrayList<String> arrayNumber = new ArrayList<String>();
                        if (!(edtnumber2.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber2.getText().toString());
                        }
                        if (!(edtnumber3.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber3.getText().toString());
                        }
                        if (!(edtnumber4.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber4.getText().toString());
                        }
                        if (!(edtnumber5.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber5.getText().toString());
                        }
                        if (!(edtnumber6.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber6.getText().toString());
                        }
                        String listString1 = TextUtils.join(", ", arrayNumber);
                        // These writes stay pending in the editor until commit. If the
                        // leading-zero check below stops the save, they are not committed, but
                        // they stay in the editor for the next commit.
                        editor.putString("FLIST1", listString1);
                        editor.putString("FLIST", listString);

                        if ((edtnumber2.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber2.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber3.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber3.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber4.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber4.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber5.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber5.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber6.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber6.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            dbhelper.deleteContactListId(intent.getStringExtra("UVideoTime"));
                            dbhelper.deleteNumberListId(intent.getStringExtra("UVideoTime"));
                            // The email is stored even when empty. That keeps five contact entries per
                            // report, in row order, which mode "2" relies on when it reloads them.
                            dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), irpforuser2.getText().toString());
                            dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), irpforuser3.getText().toString());
                            dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), irpforuser4.getText().toString());
                            dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), irpforuser5.getText().toString());
                            dbhelper.addOfflineContactData(intent.getStringExtra("UVideoTime"), irpforuser6.getText().toString());
                            // Each number is stored joined to its code label, and empty numbers are
                            // stored too. For example, code "12" with "1234567890" is stored as
                            // "121234567890", which the mode "2" loader later splits by length.
                            dbhelper.addContactNumber(intent.getStringExtra("UVideoTime"), txtcountry2.getText().toString() + edtnumber2.getText().toString());
                            dbhelper.addContactNumber(intent.getStringExtra("UVideoTime"), txtcountry3.getText().toString() + edtnumber3.getText().toString());
                            dbhelper.addContactNumber(intent.getStringExtra("UVideoTime"), txtcountry4.getText().toString() + edtnumber4.getText().toString());
                            dbhelper.addContactNumber(intent.getStringExtra("UVideoTime"), txtcountry5.getText().toString() + edtnumber5.getText().toString());
                            dbhelper.addContactNumber(intent.getStringExtra("UVideoTime"), txtcountry6.getText().toString() + edtnumber6.getText().toString());
                            // Committing only after every check passes keeps the preferences from
                            // changing on a rejected save. The screen then closes.
                            editor.commit();
                            Toast.makeText(this, "Report Saved Successfully.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }


                } else {
                    // New-report Save works like mode "2" but keys the records by array.get(0)'s
                    // time. It does not delete any earlier records for that key; it stores these
                    // only once every check has passed, so a rejected save stores nothing.
                    if (!(irpforuser2.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser2.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts2", irpforuser2.getText().toString());
                        }
                    }

                    if (!(irpforuser3.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser3.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts3", irpforuser3.getText().toString());
                        }
                    }

                    if (!(irpforuser4.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser4.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts4", irpforuser4.getText().toString());
                        }
                    }

                    if (!(irpforuser5.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser5.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts5", irpforuser5.getText().toString());
                        }
                    }

                    if (!(irpforuser6.getText().toString().isEmpty())) {
                        if (!isValidEmail(irpforuser6.getText().toString())) {
                            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            editor.putString("FAlertReceipts6", irpforuser6.getText().toString());
                        }
                    }


                    if (!(edtnumber2.getText().toString().isEmpty()) && edtnumber2.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber3.getText().toString().isEmpty()) && edtnumber3.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber4.getText().toString().isEmpty()) && edtnumber4.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber5.getText().toString().isEmpty()) && edtnumber5.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else if (!(edtnumber6.getText().toString().isEmpty()) && edtnumber6.getText().toString().length() < 10) {
                        Toast.makeText(IrpforFreeUserActivity.this, "Please enter minimum 10 digit Mobile number", Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        // Remember the recipients to prefill the next report
                        ArrayList<String> arrayContact = new ArrayList<String>();
                        if (!(irpforuser2.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser2.getText().toString());
                        }
                        if (!(irpforuser3.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser3.getText().toString());
                        }
                        if (!(irpforuser4.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser4.getText().toString());
                        }
                        if (!(irpforuser5.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser5.getText().toString());
                        }
                        if (!(irpforuser6.getText().toString().isEmpty())) {
                            arrayContact.add(irpforuser6.getText().toString());
                        }
                        String listString = TextUtils.join(", ", arrayContact);
                        Log.e("List", "++++++" + listString);
                        ArrayList<String> arrayNumber = new ArrayList<String>();
                        if (!(edtnumber2.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber2.getText().toString());
                        }
                        if (!(edtnumber3.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber3.getText().toString());
                        }
                        if (!(edtnumber4.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber4.getText().toString());
                        }
                        if (!(edtnumber5.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber5.getText().toString());
                        }
                        if (!(edtnumber6.getText().toString().isEmpty())) {
                            arrayNumber.add(edtnumber6.getText().toString());
                        }
                        String listString1 = TextUtils.join(", ", arrayNumber);
                        editor.putString("FLIST1", listString1);
                        editor.putString("FLIST", listString);

                        if ((edtnumber2.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber2.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber3.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber3.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber4.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber4.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber5.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber5.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else if ((edtnumber6.getText().toString().startsWith("0"))) {
                            Toast.makeText(this, "Please remove 0 from " + edtnumber6.getText().toString(), Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // Each email row is stored, empty ones included, under the key of the
                            // first record in the reversed offline list.
                            dbhelper.addOfflineContactData(array.get(0).getStrtime(), irpforuser2.getText().toString());
                            dbhelper.addOfflineContactData(array.get(0).getStrtime(), irpforuser3.getText().toString());
                            dbhelper.addOfflineContactData(array.get(0).getStrtime(), irpforuser4.getText().toString());
                            dbhelper.addOfflineContactData(array.get(0).getStrtime(), irpforuser5.getText().toString());
                            dbhelper.addOfflineContactData(array.get(0).getStrtime(), irpforuser6.getText().toString());
                            // Codes and numbers are joined and stored for all five rows, just as in
                            // mode "2".
                            dbhelper.addContactNumber(array.get(0).getStrtime(), txtcountry2.getText().toString() + edtnumber2.getText().toString());
                            dbhelper.addContactNumber(array.get(0).getStrtime(), txtcountry3.getText().toString() + edtnumber3.getText().toString());
                            dbhelper.addContactNumber(array.get(0).getStrtime(), txtcountry4.getText().toString() + edtnumber4.getText().toString());
                            dbhelper.addContactNumber(array.get(0).getStrtime(), txtcountry5.getText().toString() + edtnumber5.getText().toString());
                            dbhelper.addContactNumber(array.get(0).getStrtime(), txtcountry6.getText().toString() + edtnumber6.getText().toString());
                            // Same commit-then-close ending as mode "2": the prefill lists change
                            // only after all checks pass.
                            editor.commit();
                            Toast.makeText(this, "Report Saved Successfully.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }


                }

                break;

        }
    }

    /**
     * Asks for confirmation, then deletes the report. A sent report is deleted on the server by
     * video id; any other report is removed from the local table by strPTime, and the screen
     * closes right away.
     */
    public void showDeleteDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(IrpforFreeUserActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("MyProof");

        // Setting Dialog Message
        if (strCheckReportPageOrNot.equals("1")) {
            // The two modes get different warning messages, because only a sent report has
            // recipients who could still open it.
            alertDialog.setMessage("Once deleted the report will not be accessible by Alert recipients. You can re-activate deleted reports if you Subscribe. Do you want to proceed?");
        } else {
            alertDialog.setMessage("Once deleted this Report cannot be restored.Do you want to proceed?");
        }

        alertDialog.setCancelable(true);

        // Setting Positive Yes Button
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // The dialog is dismissed first, then the delete is chosen by mode. The
                        // server delete needs a connection; without one only a message is shown.
                        if (strCheckReportPageOrNot.equals("1")) {
                            if (mAppUtility.isConnectingToInternet()) {
                                getDeleteVideo();

                            } else {
                                Toast.makeText(IrpforFreeUserActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            dbhelper.deleteItemByItemListId(strPTime);
                            Toast.makeText(IrpforFreeUserActivity.this, "Report has been deleted.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });

        // Setting Negative NO Button
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing Alert Message
        AlertDialog d = alertDialog.create();
        // The dialog's views exist only after show(), so the outside-touch setting and the title
        // lookup come after it. The title is found by its platform id name and centred only if it
        // exists.
        d.show();
        d.setCanceledOnTouchOutside(false);
        TextView view = (TextView) d.findViewById(android.R.id.message);
        TextView titleView = (TextView) d.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (titleView != null) {
            titleView.setGravity(Gravity.CENTER);
        }
    }

    //button click event
    public void pickContact(View v) {
        // Picking from the phone data URI returns a single phone row, which contactPicked reads
        // for its number.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        // The tapped view is kept in a field because the result comes back later through
        // onActivityResult without it.
        view = v;
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);
    }


    /**
     * Cancelled or failed picks are only logged. A successful result with the picker's request
     * code goes to contactPicked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check whether the result is ok
        if (resultCode == RESULT_OK) {
            // Check for the request code, we might be usign multiple startActivityforResult
            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    contactPicked(data);
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }
    }

    /**
     * Reads the picked phone row and writes its number into the number field of the row whose icon
     * was tapped. Any failure while reading is caught and logged, and the field stays unchanged.
     */
    private void contactPicked(Intent data) {
        try {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, null,
                    null, null, null);
            cursor.moveToFirst();
            // The column indexes are looked up by name, because the picker's cursor is queried
            // with no projection.
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            String phoneNo = cursor.getString(phoneIndex);
            String name = cursor.getString(nameIndex);
            cursor.close();

            // Longer numbers keep only their last 10 digits
            if (view.getId() == R.id.imgnumber1) {
                // The length test is on the raw text, spaces and symbols included. For example
                // "+12 345 678 9012" becomes the digits "123456789012", and its last 10 digits,
                // "3456789012", go into the field. Text of 10 characters or fewer is kept as it
                // is.
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber1.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber1.setText(phoneNo);
                }
            } else if (view.getId() == R.id.imgnumber2) {
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber2.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber2.setText(phoneNo);
                }
            } else if (view.getId() == R.id.imgnumber3) {
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber3.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber3.setText(phoneNo);
                }
            } else if (view.getId() == R.id.imgnumber4) {
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber4.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber4.setText(phoneNo);
                }
            } else if (view.getId() == R.id.imgnumber5) {
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber5.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber5.setText(phoneNo);
                }
            } else if (view.getId() == R.id.imgnumber6) {
                if (phoneNo.length() > 10) {
                    String numberOnly = phoneNo.replaceAll("[^0-9]", "");
                    int ilength = numberOnly.length();
                    int istartindex = ilength - 10;
                    String strSubStringOfCountryCode = numberOnly.substring(istartindex, ilength);

                    edtnumber6.setText(strSubStringOfCountryCode);
                } else {
                    edtnumber6.setText(phoneNo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is rejected; any other text must fully match the platform's email address pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Uploads the file named after strPTime in the background and then registers the report with
     * setVideoOffline1, using the intent's mode "2" extras. The progress dialog opened here stays
     * up until parseVideoOfflineData1 or an error path dismisses it.
     */
    private void uploadVideo1() {


        class UploadVideo extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is not cancelable, so the user cannot close it while the upload runs.
                uploading = ProgressDialog.show(IrpforFreeUserActivity.this, "MyProof", "Report uploading. Do not shut down the app.", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("******^^^^^^&&&&&", "&&&&&&****(((())))" + s);
                JSONObject jobject = null;
                try {
                    // Upload.upLoad2Server's reply is parsed as JSON. "data.success" equal to
                    // "true" moves on to the metadata request, and a "data.DATA.message" of "Video
                    // allready exist." removes the local record instead. Any other reply closes
                    // the dialog and shows "Video not uploaded"; the local record stays.
                    jobject = new JSONObject(s);
                    JSONObject jsondataobj = jobject.optJSONObject("data");
                    String strcheckstatus = jsondataobj.optString("success");
                    JSONObject jsonDATAobj = jsondataobj.optJSONObject("DATA");
                    String strmsg = jsonDATAobj.optString("message");
                    if (strcheckstatus.equals("true")) {
                        setVideoOffline1();
                    } else if (strmsg.equals("Video allready exist.")) {

                        // When the server already has the video, the local record is deleted and
                        // the screen closes without sending the recipients.
                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }

                        Toast.makeText(IrpforFreeUserActivity.this, "Video allready exist.", Toast.LENGTH_SHORT).show();
                        dbhelper.deleteItemByItemListId(strPTime);
                        array = dbhelper.getOfflineVideoData();
                        finish();
                    } else {
                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }
                        Toast.makeText(IrpforFreeUserActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    // Text that is not JSON only closes the dialog and logs the error; the local
                    // record stays.
                    uploading.dismiss();
                    e1.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... params) {
                Upload u = new Upload();

                // The upload runs on the background thread and rebuilds selectedPath from
                // strPTime, the same path the thumbnail was made from.
                selectedPath = getExternalFilesDir(null) + "/" + strPTime + ".mp4";


                String msg = u.upLoad2Server(selectedPath, IrpforFreeUserActivity.this);
                return msg;
            }


        }

        // Each call creates a new task, because an AsyncTask instance can be executed only once.
        UploadVideo uv = new UploadVideo();
        uv.execute();

    }

    /**
     * Posts the report's metadata and recipients to the video endpoint after a successful file
     * upload. The updated time is now in UTC, and the created time is converted to UTC from the
     * intent's local time.
     */
    private void setVideoOffline1() {

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
        Date date = new Date();

        // The current time is formatted in UTC as "yyyy-MM-dd HH:mm:ss" for "updated_date".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strupdatedatetime = sdf.format(date);

        Log.e("strrr", strupdatedatetime);
        String createDateUTC = "";
        try {
            String createDate = intent.getStringExtra("UVideoCreateDate");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored time is read in the device zone and written out in UTC. For example,
            // 10:00:00 in a zone two hours ahead of UTC is sent as 08:00:00. If parsing fails, an
            // empty created_date is sent.
            Date date1 = df.parse(createDate);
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
        // The fields come from the intent extras of the unsent report: name, location, report text
        // and position. Fixed values mark the source as "A" and the video type as "offline".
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
        paramsdata.put("plan_type", "Paid");
        // A code label of "00" is sent as "0"; any other label is sent as shown.
        if (txtcountry1.getText().toString().equals("00")) {
            strCC1 = "0";
        } else {
            strCC1 = txtcountry1.getText().toString();
        }
        if (txtcountry2.getText().toString().equals("00")) {
            strCC2 = "0";
        } else {
            strCC2 = txtcountry2.getText().toString();
        }
        if (txtcountry3.getText().toString().equals("00")) {
            strCC3 = "0";
        } else {
            strCC3 = txtcountry3.getText().toString();
        }
        if (txtcountry4.getText().toString().equals("00")) {
            strCC4 = "0";
        } else {
            strCC4 = txtcountry4.getText().toString();
        }
        if (txtcountry5.getText().toString().equals("00")) {
            strCC5 = "0";
        } else {
            strCC5 = txtcountry5.getText().toString();
        }
        if (txtcountry6.getText().toString().equals("00")) {
            strCC6 = "0";
        } else {
            strCC6 = txtcountry6.getText().toString();
        }
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("email_address", "");
        map1.put("contact_no", edtnumber1.getText().toString());
        map1.put("country_code", strCC1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("email_address", irpforuser2.getText().toString());
        map2.put("contact_no", edtnumber2.getText().toString());
        map2.put("country_code", strCC2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("email_address", irpforuser3.getText().toString());
        map3.put("contact_no", edtnumber3.getText().toString());
        map3.put("country_code", strCC3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("email_address", irpforuser4.getText().toString());
        map4.put("contact_no", edtnumber4.getText().toString());
        map4.put("country_code", strCC4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("email_address", irpforuser5.getText().toString());
        map5.put("contact_no", edtnumber5.getText().toString());
        map5.put("country_code", strCC5);
        HashMap<String, String> map6 = new HashMap<>();
        map6.put("email_address", irpforuser6.getText().toString());
        map6.put("contact_no", edtnumber6.getText().toString());
        map6.put("country_code", strCC6);

        // The recipient list holds rows 2..6 in order, each with email, number and code, empty
        // fields included.
        arraylist.add(map2);
        arraylist.add(map3);
        arraylist.add(map4);
        arraylist.add(map5);
        arraylist.add(map6);

        paramsdata.put("recipients", arraylist);
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        // The same two-level "params" envelope as the other requests, sent with the
        // "User.setVideoOffline" method name.
        jsonParams.put("method", "User.setVideoOffline");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl,
                new JSONObject(jsonParams),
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
                        // error
                        Log.d("Error", error.toString());
                        // On a network or server error the upload dialog is closed and the local
                        // record stays, so the report can be sent again.
                        uploading.dismiss();
                        Toast.makeText(IrpforFreeUserActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
                1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);


    }

    /**
     * Runs when the metadata request succeeds. A top-level "success" of "true" deletes the local
     * record, remembers this report's recipients for the next new report, commits and closes the
     * screen.
     */
    private void parseVideoOfflineData1(JSONObject response) {
        // The dialog is dismissed before the result is checked, so a "Video not uploaded" reply
        // leaves the screen open and usable.
        uploading.dismiss();

        if (response.optString("success").equals("true")) {
            JSONObject jsonObjResult = response.optJSONObject("data");
            String strresponse = jsonObjResult.optString("success");
            JSONObject mainJsonObjectData = jsonObjResult.optJSONObject("DATA");

            // Deleting by strPTime removes the unsent record, and the list is reloaded so array
            // matches the table.
            dbhelper.deleteItemByItemListId(strPTime);
            array = dbhelper.getOfflineVideoData();

            // Remember the recipients to prefill the next report
            ArrayList<String> arrayContact = new ArrayList<String>();
            if (!(irpforuser2.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser2.getText().toString());
            }
            if (!(irpforuser3.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser3.getText().toString());
            }
            if (!(irpforuser4.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser4.getText().toString());
            }
            if (!(irpforuser5.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser5.getText().toString());
            }
            if (!(irpforuser6.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser6.getText().toString());
            }
            String listString = TextUtils.join(", ", arrayContact);
            Log.e("List", "++++++" + listString);
            ArrayList<String> arrayNumber = new ArrayList<String>();
            if (!(edtnumber2.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber2.getText().toString());
            }
            if (!(edtnumber3.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber3.getText().toString());
            }
            if (!(edtnumber4.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber4.getText().toString());
            }
            if (!(edtnumber5.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber5.getText().toString());
            }
            if (!(edtnumber6.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber6.getText().toString());
            }
            String listString1 = TextUtils.join(", ", arrayNumber);

            // All five code labels are kept, empty rows included. That keeps "FLIST2" lined up
            // with rows 2..6 when new-report mode reads it back.
            ArrayList<String> arrayCC = new ArrayList<String>();

            arrayCC.add(txtcountry2.getText().toString());
            arrayCC.add(txtcountry3.getText().toString());
            arrayCC.add(txtcountry4.getText().toString());
            arrayCC.add(txtcountry5.getText().toString());
            arrayCC.add(txtcountry6.getText().toString());

            String listString2 = TextUtils.join(", ", arrayCC);
            editor.putString("FLIST2", listString2);
            editor.putString("FLIST1", listString1);
            editor.putString("FLIST", listString);

            // Every email field, the user's own included, is also stored under its own numbered
            // key.
            editor.putString("FAlertReceipts1", irpforuser1.getText().toString());
            editor.putString("FAlertReceipts2", irpforuser2.getText().toString());
            editor.putString("FAlertReceipts3", irpforuser3.getText().toString());
            editor.putString("FAlertReceipts4", irpforuser4.getText().toString());
            editor.putString("FAlertReceipts5", irpforuser5.getText().toString());
            editor.putString("FAlertReceipts6", irpforuser6.getText().toString());
            // One commit writes all the list and recipient keys together, before the screen
            // closes.
            editor.commit();
            Toast.makeText(this, "Video Report has been sent successfully.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(IrpforFreeUserActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to resend an already-sent video by id. The progress dialog is closed by
     * parseResendData or by the error listener.
     */
    private void getResendVideo() {

        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("===", "=====" + android_id);

        Map<String, Object> jsonParams = new HashMap<String, Object>();
        Map<String, Object> subjsonparams = new HashMap<String, Object>();
        Map<String, Object> paramsdata = new HashMap<String, Object>();
        paramsdata.put("user_id", mPreference.getString("user_id", ""));
        paramsdata.put("video_id", strVideoId);
        paramsdata.put("plan_type", "Paid");
        paramsdata.put("source_id", getResources().getString(R.string.sourceid));
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        // Same envelope and request setup as getVideoContact, with the plan type and source id
        // added to the inner params.
        jsonParams.put("method", "User.ResendVideoByVideoID");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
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
                        // error
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(IrpforFreeUserActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
                1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);


    }

    private void parseResendData(JSONObject response) {

        mAppUtility.DismissProgressDialog();
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strsuccess = jsonObjResult.optString("success");
        // Only a "result.success" of "true" shows the message and closes the screen; any other
        // reply just removes the dialog.
        if (strsuccess.equals("true")) {
            Toast.makeText(IrpforFreeUserActivity.this, "Video Resent Successfully.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Asks the server to delete the sent video by id, stamping the request with the current UTC
     * time.
     */
    private void getDeleteVideo() {
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Date date = new Date();

        // "deleted_date" uses the same UTC "yyyy-MM-dd HH:mm:ss" format as the other timestamps
        // sent to the server.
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

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams),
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
                        // error
                        mAppUtility.DismissProgressDialog();
                        Log.d("Error", error.toString());
                        Toast.makeText(IrpforFreeUserActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
                1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);

    }

    private void parseDeleteData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        JSONObject jsonObjResult = response.optJSONObject("result");
        // A reply without "result" (a server error) takes the failure branch below.
        if (jsonObjResult == null) jsonObjResult = new JSONObject();
        String strsuccess = jsonObjResult.optString("success");
        // The screen closes only when "result.success" is exactly "True", with a capital T, after
        // the dialog has been removed.
        if (strsuccess.equals("True")) {
            Toast.makeText(IrpforFreeUserActivity.this, "Report has been deleted.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds a country list from the CountryCodes string array and shows it as a picker. Tapping a
     * country writes its code into the given label.
     */
    public String GetCountryZipCode(TextView textview) {
        String CountryZipCode = "";

        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryID = manager.getSimCountryIso().toUpperCase();
        String[] rl = this.getResources().getStringArray(R.array.CountryCodes);
        ArrayList<String> countryname = new ArrayList<String>();
        ArrayList<String> countrycodenumber = new ArrayList<String>();
        // Each array entry is split on commas. Part 0 is the dialling code, and part 1 is a region
        // code that Locale turns into a country name in the device language.
        for (int i = 0; i < rl.length; i++) {
            String[] g = rl[i].split(",");
            Log.e("!!!!!!!!!!!", "!!!!!!!!!!!!!!!!" + g[1].trim());
            Locale l = new Locale("", g[1].trim());

            countryname.add(l.getDisplayCountry());
            countrycodenumber.add(g[0].trim());
            Log.e("====================", "================" + g[0].trim());

        }
        // Names and codes are built in the same order, so the index the user taps in the names
        // list also picks the code at that index.
        final CharSequence[] items = countryname.toArray(new CharSequence[countryname.size()]);
        final CharSequence[] items2 = countrycodenumber.toArray(new CharSequence[countrycodenumber.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Country");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                textview.setText(items2[which]);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

        // The picker only writes its result later, from the click callback, so this return value
        // is always the empty string it started with.
        return CountryZipCode;
    }

    /**
     * Same flow as uploadVideo1, but the file name and metadata come from the offline record at
     * array.get(index). Callers in this class pass 0.
     */
    private void uploadVideo(int index) {


        class UploadVideo extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                uploading = ProgressDialog.show(IrpforFreeUserActivity.this, "MyProof", "Report uploading. Do not shut down the app.", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.e("******^^^^^^&&&&&", "&&&&&&****(((())))" + s);
                JSONObject jobject = null;
                try {
                    jobject = new JSONObject(s);
                    JSONObject jsondataobj = jobject.optJSONObject("data");
                    String strcheckstatus = jsondataobj.optString("success");
                    JSONObject jsonDATAobj = jsondataobj.optJSONObject("DATA");
                    String strmsg = jsonDATAobj.optString("message");
                    if (strcheckstatus.equals("true")) {
                        setVideoOffline(index);
                    } else if (strmsg.equals("Video allready exist.")) {

                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }

                        Toast.makeText(IrpforFreeUserActivity.this, "Video allready exist.", Toast.LENGTH_SHORT).show();
                        // On "Video allready exist." the record at index is deleted and the screen
                        // closes.
                        dbhelper.deleteItemByItemListId(array.get(index).getStrtime());
                        array = dbhelper.getOfflineVideoData();
                        finish();
                    } else {
                        if (uploading.isShowing()) {
                            uploading.dismiss();
                        }
                        Toast.makeText(IrpforFreeUserActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    uploading.dismiss();
                    e1.printStackTrace();
                }

            }

            @Override
            protected String doInBackground(Void... params) {
                Upload u = new Upload();

                // The file path is built from the record's time value, which matches the name it
                // was recorded under.
                selectedPath = getExternalFilesDir(null) + "/" + array.get(index).getStrtime() + ".mp4";


                String msg = u.upLoad2Server(selectedPath, IrpforFreeUserActivity.this);
                return msg;
            }


        }

        UploadVideo uv = new UploadVideo();
        uv.execute();

    }

    /**
     * Builds the same metadata request as setVideoOffline1, but reads name, location, report text,
     * position and created time from array.get(index) instead of intent extras.
     */
    private void setVideoOffline(int index) {

        ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strupdatedatetime = sdf.format(date);

        Log.e("strrr", strupdatedatetime);
        String createDateUTC = "";
        try {
            // The record's created time is converted from device local time to UTC, as in
            // setVideoOffline1. If parsing fails, an empty created_date is sent.
            String createDate = array.get(index).getStrcreatedate();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = df.parse(createDate);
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
        paramsdata.put("video_name", array.get(index).getVideoName());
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
        paramsdata.put("plan_type", "Paid");
        if (txtcountry1.getText().toString().equals("00")) {
            strCC1 = "0";
        } else {
            strCC1 = txtcountry1.getText().toString();
        }
        if (txtcountry2.getText().toString().equals("00")) {
            strCC2 = "0";
        } else {
            strCC2 = txtcountry2.getText().toString();
        }
        if (txtcountry3.getText().toString().equals("00")) {
            strCC3 = "0";
        } else {
            strCC3 = txtcountry3.getText().toString();
        }
        if (txtcountry4.getText().toString().equals("00")) {
            strCC4 = "0";
        } else {
            strCC4 = txtcountry4.getText().toString();
        }
        if (txtcountry5.getText().toString().equals("00")) {
            strCC5 = "0";
        } else {
            strCC5 = txtcountry5.getText().toString();
        }
        if (txtcountry6.getText().toString().equals("00")) {
            strCC6 = "0";
        } else {
            strCC6 = txtcountry6.getText().toString();
        }
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("email_address", "");
        map1.put("contact_no", edtnumber1.getText().toString());
        map1.put("country_code", strCC1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("email_address", irpforuser2.getText().toString());
        map2.put("contact_no", edtnumber2.getText().toString());
        map2.put("country_code", strCC2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("email_address", irpforuser3.getText().toString());
        map3.put("contact_no", edtnumber3.getText().toString());
        map3.put("country_code", strCC3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("email_address", irpforuser4.getText().toString());
        map4.put("contact_no", edtnumber4.getText().toString());
        map4.put("country_code", strCC4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("email_address", irpforuser5.getText().toString());
        map5.put("contact_no", edtnumber5.getText().toString());
        map5.put("country_code", strCC5);
        HashMap<String, String> map6 = new HashMap<>();
        map6.put("email_address", irpforuser6.getText().toString());
        map6.put("contact_no", edtnumber6.getText().toString());
        map6.put("country_code", strCC6);

        // The same five recipient entries, rows 2..6 in order, are sent.
        arraylist.add(map2);
        arraylist.add(map3);
        arraylist.add(map4);
        arraylist.add(map5);
        arraylist.add(map6);

        paramsdata.put("recipients", arraylist);
        JSONObject jsonobj = new JSONObject(paramsdata);

        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.setVideoOffline");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.OfflineUrl,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("******", "***" + response);
                        // index is passed on so the success handler deletes the same record this
                        // request described.
                        parseVideoOfflineData(response, index);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d("Error", error.toString());
                        uploading.dismiss();
                        Toast.makeText(IrpforFreeUserActivity.this.getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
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
                1.0f));
        RequestQueue queue = Common.queue(this);
        queue.add(postRequest);


    }

    /**
     * Same success handling as parseVideoOfflineData1: it deletes the record at index, reloads array,
     * stores the recipient lists and closes. Any other reply shows "Video not uploaded" with the
     * dialog already closed.
     */
    private void parseVideoOfflineData(JSONObject response, int index) {
        uploading.dismiss();

        if (response.optString("success").equals("true")) {
            JSONObject jsonObjResult = response.optJSONObject("data");
            String strresponse = jsonObjResult.optString("success");
            JSONObject mainJsonObjectData = jsonObjResult.optJSONObject("DATA");

            // The record is read from array before array is replaced by the reloaded list, so the
            // index still points at the record that was sent.
            dbhelper.deleteItemByItemListId(array.get(index).getStrtime());
            array = dbhelper.getOfflineVideoData();

            // Remember the recipients to prefill the next report
            ArrayList<String> arrayContact = new ArrayList<String>();
            if (!(irpforuser2.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser2.getText().toString());
            }
            if (!(irpforuser3.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser3.getText().toString());
            }
            if (!(irpforuser4.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser4.getText().toString());
            }
            if (!(irpforuser5.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser5.getText().toString());
            }
            if (!(irpforuser6.getText().toString().isEmpty())) {
                arrayContact.add(irpforuser6.getText().toString());
            }
            String listString = TextUtils.join(", ", arrayContact);
            Log.e("List", "++++++" + listString);
            ArrayList<String> arrayNumber = new ArrayList<String>();
            if (!(edtnumber2.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber2.getText().toString());
            }
            if (!(edtnumber3.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber3.getText().toString());
            }
            if (!(edtnumber4.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber4.getText().toString());
            }
            if (!(edtnumber5.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber5.getText().toString());
            }
            if (!(edtnumber6.getText().toString().isEmpty())) {
                arrayNumber.add(edtnumber6.getText().toString());
            }
            String listString1 = TextUtils.join(", ", arrayNumber);

            // All five code labels are joined in row order so they line up with rows 2..6 when
            // "FLIST2" is read back.
            ArrayList<String> arrayCC = new ArrayList<String>();

            arrayCC.add(txtcountry2.getText().toString());
            arrayCC.add(txtcountry3.getText().toString());
            arrayCC.add(txtcountry4.getText().toString());
            arrayCC.add(txtcountry5.getText().toString());
            arrayCC.add(txtcountry6.getText().toString());

            String listString2 = TextUtils.join(", ", arrayCC);
            editor.putString("FLIST2", listString2);
            editor.putString("FLIST1", listString1);
            editor.putString("FLIST", listString);

            editor.putString("FAlertReceipts1", irpforuser1.getText().toString());
            editor.putString("FAlertReceipts2", irpforuser2.getText().toString());
            editor.putString("FAlertReceipts3", irpforuser3.getText().toString());
            editor.putString("FAlertReceipts4", irpforuser4.getText().toString());
            editor.putString("FAlertReceipts5", irpforuser5.getText().toString());
            editor.putString("FAlertReceipts6", irpforuser6.getText().toString());
            editor.commit();
            Toast.makeText(this, "Video Report has been sent successfully.", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(IrpforFreeUserActivity.this, "Video not uploaded", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Applies the light font helper from the Application object to the title and the main buttons.
     * This needs the app's Application class to be AppController, or the cast fails.
     */
    public void customFont() {

        AppController application = (AppController) getApplication();

        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
        application.setTypefaceHelveticaLight(btnSave);
        application.setTypefaceHelveticaLight(btnSend);
        application.setTypefaceHelveticaLight(btnFDelete);


    }

}
