/*
 * Runs the home screen: tapping a top row expands its panel and collapses the others, sub rows and
 * toolbar buttons open other activities, and three account settings are shown and changed here.
 * The report id switch, the torch switch and the LOW, MEDIUM or HIGH video level are restored in
 * onCreate from the private "share preference" file, and each user change is written back to that
 * file and sent to the server through statusApi. statusApi, logoutApi and statusAllApi each post a
 * JSON body with a method name and a doubly nested params object to Common.Url on the shared
 * Volley queue, open a progress dialog, and close it in their parse method or error listener.
 * onCreate must call init first, because init finds the views and attaches the switch listeners,
 * and the reportIdLoaded and torchLoaded flags keep the restore step from sending requests. Each
 * video level also sets the static bitRate and the stored width, height and quality.
 */
package com.talbevel.myproof;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import evdezo.publish.Publish;

/**
 * Home screen with the alert, sent report, account and video settings menus.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Views looked up in init; taps on those registered there all arrive at onClick, which tells
     * them apart by view id.
     */
    Button btnlogout, btnback, btnaleart, btnsent, btnaccount, btncontactus, patch1aleart, patch2sent, patch3account,
            patch4contactus, img1aleart, img2sent, img3account, img4contactus, btnaleart1alertrece,
            btnaleart2editalert, btnaleart3incomingalert, btnsent1sentreport, btnsent2unsentreport, btnaccount1updateprofile,
            btnaccount2subscribe, btnaccount3vouchercode, imgalert1alertrece, imgalert2editalert, imgalert3incomingalert,
            imgsent1sentreport, imgsent2unsentreport, imgaccount1updateprofile, imgaccount2subscribe, imgaccount3vouchercode,
            patchalert1alertrece, patchalert2editalert, patchalert3incomingalert, patchsent1sentreport, patchsent2unsentreport,
            patchaccount1updateprofile, patchaccount2subscribe, patchaccount3vouchercode, btnlow, btnmedium, btnhigh;
    TextView txtActionTitle;
    /**
     * Panels under the Alerts, Sent and Account rows; onClick leaves at most one of linearalert,
     * linearsent and linearaccount visible at a time.
     */
    LinearLayout linearalert, linearsent, linearaccount, alert1, alert2, alert3, sent1, sent2,
            account1, account2, account3;
    /**
     * The activity itself, captured at construction and used as the context for the toasts shown
     * by the parse methods.
     */
    Context mContext = this;
    private Toolbar toolbar;
    /**
     * bcheck1 to bcheck4 record which top row is open (Alerts, Sent, Account, Contact us), and
     * opening one clears the other three. blow, bmedium and bhigh mirror the highlighted video
     * level; every branch that sets one of them to true sets the other two to false, so at most
     * one is true, and all three stay false when no level is known.
     */
    boolean bcheck1 = false, bcheck2 = false, bcheck3 = false, bcheck4 = false, blow = false,
            bmedium = false, bhigh = false;
    SwitchCompat switchButton, switchButton2;
    /**
     * Both point at the "share preference" file opened in onCreate. The level buttons in onClick
     * reuse this editor, and its changes reach the file only when apply is called.
     */
    SharedPreferences mPreference;
    SharedPreferences.Editor editor;
    /**
     * Read once in onCreate: the user id sent with every request, plus the stored report id, torch
     * and resolution settings used to set up the controls.
     */
    String struserid, strreportid, strtorch, strresolution;
    /**
     * Both start at 0 and are set to 1 in onCreate only after the matching switch has been given
     * its stored state. The switch listeners send a request only when their flag is 1, so
     * restoring the saved state does not echo it back to the server.
     */
    int reportIdLoaded = 0, torchLoaded = 0;

    private AppUtility mAppUtility;

    /**
     * Static, so every instance shares it and it keeps the last level chosen for as long as the
     * process lives. It returns to 1000 only when the class is loaded again, for example after the
     * System.exit in onBackPressed.
     */
    public static int bitRate = 1000;// Default
    /**
     * The instance defaults match the MEDIUM level. That is why the MEDIUM branch in onCreate sets
     * only bitRate: on a new activity, width 854, height 480 and quality 1 are already in place.
     * Quality is 0, 1 or 2 for LOW, MEDIUM and HIGH.
     */
    int resolutionWidth = 854, resolutionHeight = 480;
    int selectedQuality = 1;

    /**
     * Applies the Helvetica Light typeface to the title and toolbar buttons.
     */
    public void customFont() {
        // The cast requires the application class to be AppController, which supplies the typeface
        // setter. It runs at the end of onCreate, after init has assigned these three views.
        AppController application = ((AppController) getApplication());
        application.setTypefaceHelveticaLight(txtActionTitle);
        application.setTypefaceHelveticaLight(btnlogout);
        application.setTypefaceHelveticaLight(btnback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init must run before the stored settings are applied below. It finds the switches and
        // level buttons those lines change, and it attaches the switch listeners that the
        // setChecked calls will trigger.
        init();
        mPreference = getSharedPreferences("share preference", Context.MODE_PRIVATE);
        editor = mPreference.edit();
        // The empty defaults mean that on a first run both switches stay off and no level is
        // highlighted, because "" matches none of the compared values.
        struserid = mPreference.getString("user_id", "");
        strreportid = mPreference.getString("report_id", "");
        strtorch = mPreference.getString("torch", "");
        strresolution = mPreference.getString("resolution_type", "");
        // This must be assigned before the setChecked calls below. Turning a switch on fires its
        // listener, which calls mAppUtility.isConnectingToInternet straight away.
        mAppUtility = new AppUtility(this, this);
        // Checking the switch here runs its listener while reportIdLoaded is still 0, so no
        // request is sent; the flag is raised only afterwards. Only the exact string "TRUE" turns
        // the switch on, and any other stored value, including "", leaves it off.
        if (strreportid.equals("TRUE")) {
            switchButton.setChecked(true);
            reportIdLoaded = 1;
            // The restored state is written under "reportidonoff" as ON or OFF, while the listener
            // keeps its own value under "report_id" as TRUE or FALSE.
            editor.putString("reportidonoff", "ON");
        } else {
            switchButton.setChecked(false);
            editor.putString("reportidonoff", "OFF");
            reportIdLoaded = 1;
        }
        // The torch uses the same order as the report switch: torchLoaded becomes 1 only after
        // setChecked, so restoring does not call statusApi. The value is then written back as ON
        // or OFF, so any stored value other than "ON" is saved as "OFF".
        if (strtorch.equals("ON")) {
            switchButton2.setChecked(true);
            torchLoaded = 1;
            editor.putString("torch", "ON");
        } else {
            switchButton2.setChecked(false);
            torchLoaded = 1;
            editor.putString("torch", "OFF");
        }
        // Each level fixes a bit rate and frame size. For example, LOW gives 400 at 426 by 240
        // with quality 0, and HIGH gives 4500 at 1920 by 1080 with quality 2. A value matching
        // none of the three leaves all level flags false and keeps bitRate, width, height and
        // quality at their current values, and those values are still written below.
        if (strresolution.equals("LOW")) {
            blow = true;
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
            btnmedium.setBackgroundResource(R.drawable.videobackcolor_select);
            blow = false;
            btnlow.setBackgroundResource(R.drawable.videobackcolor);
            bhigh = false;
            btnhigh.setBackgroundResource(R.drawable.videobackcolor);
            bitRate = 1000;
        } else if (strresolution.equals("HIGH")) {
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
        // These values are written to the "share preference" file, where the switch listeners also
        // store their changes and the live screen reads them.
        editor.putInt("bitRate", bitRate);
        // The height is stored under the key "hieght" here and in every level button, so any
        // reader of the file must look it up by that exact key.
        editor.putInt("width", resolutionWidth);
        editor.putInt("hieght", resolutionHeight);
        editor.putInt("quality", selectedQuality);
        // One apply covers the switch states and the four video ints, so they reach the file
        // together.
        editor.apply();
        customFont();
    }

    /**
     * This is a init method to initialize the instance .
     */
    private void init() {
        // Every view must be found here before customFont, onCreate or the listeners use it.
        // findViewById returns null for an id that is not in activity_main, and the method calls
        // on that result below would then throw.
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        // Click for all Button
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
        // Linear Layout to Init
        linearalert = (LinearLayout) findViewById(R.id.linearalert);
        linearsent = (LinearLayout) findViewById(R.id.linearsent);
        linearaccount = (LinearLayout) findViewById(R.id.linearaccount);
        // Click for Alert sub Button
        btnaleart1alertrece = (Button) findViewById(R.id.btnaleart1alertrece);
        patchalert1alertrece = (Button) findViewById(R.id.patchalert1alertrece);
        btnaleart2editalert = (Button) findViewById(R.id.btnaleart2editalert);
        patchalert2editalert = (Button) findViewById(R.id.patchalert2editalert);
        btnaleart3incomingalert = (Button) findViewById(R.id.btnaleart3incomingalert);
        patchalert3incomingalert = (Button) findViewById(R.id.patchalert3incomingalert);
        imgalert1alertrece = (Button) findViewById(R.id.imgalert1alertrece);
        imgalert2editalert = (Button) findViewById(R.id.imgalert2editalert);
        imgalert3incomingalert = (Button) findViewById(R.id.imgalert3incomingalert);
        // Linear view here
        alert1 = (LinearLayout) findViewById(R.id.alert1);
        alert2 = (LinearLayout) findViewById(R.id.alert2);
        alert3 = (LinearLayout) findViewById(R.id.alert3);
        // Click for Sent sub Button
        btnsent1sentreport = (Button) findViewById(R.id.btnsent1sentreport);
        patchsent1sentreport = (Button) findViewById(R.id.patchsent1sentreport);
        btnsent2unsentreport = (Button) findViewById(R.id.btnsent2unsentreport);
        patchsent2unsentreport = (Button) findViewById(R.id.patchsent2unsentreport);
        imgsent1sentreport = (Button) findViewById(R.id.imgsent1sentreport);
        imgsent2unsentreport = (Button) findViewById(R.id.imgsent2unsentreport);
        // Linear view here
        sent1 = (LinearLayout) findViewById(R.id.sent1);
        sent2 = (LinearLayout) findViewById(R.id.sent2);
        // Click for account sub Button
        btnaccount1updateprofile = (Button) findViewById(R.id.btnaccount1updateprofile);
        patchaccount1updateprofile = (Button) findViewById(R.id.patchaccount1updateprofile);
        btnaccount2subscribe = (Button) findViewById(R.id.btnaccount2subscribe);
        patchaccount2subscribe = (Button) findViewById(R.id.patchaccount2subscribe);
        btnaccount3vouchercode = (Button) findViewById(R.id.btnaccount3vouchercode);
        patchaccount3vouchercode = (Button) findViewById(R.id.patchaccount3vouchercode);
        imgaccount1updateprofile = (Button) findViewById(R.id.imgaccount1updateprofile);
        imgaccount2subscribe = (Button) findViewById(R.id.imgaccount2subscribe);
        imgaccount3vouchercode = (Button) findViewById(R.id.imgaccount3vouchercode);
        // Linear view here
        account1 = (LinearLayout) findViewById(R.id.account1);
        account2 = (LinearLayout) findViewById(R.id.account2);
        account3 = (LinearLayout) findViewById(R.id.account3);
        // Switch Button any Setting click
        switchButton = (SwitchCompat) findViewById(R.id.switchButton);
        switchButton2 = (SwitchCompat) findViewById(R.id.switchButton2);
        // Video resolution
        btnhigh = (Button) findViewById(R.id.btnhigh);
        btnlow = (Button) findViewById(R.id.btnlow);
        btnmedium = (Button) findViewById(R.id.btnmedium);
        // OnClick Listener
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
        btnsent1sentreport.setOnClickListener(this);
        btnsent2unsentreport.setOnClickListener(this);
        btnaccount1updateprofile.setOnClickListener(this);
        btnaccount2subscribe.setOnClickListener(this);
        btnaccount3vouchercode.setOnClickListener(this);
        btnlogout.setOnClickListener(this);
        // The switches are reset before their listeners are attached, so these two calls fire
        // nothing. onCreate then applies the stored state with the listeners in place.
        switchButton.setChecked(false);
        switchButton2.setChecked(false);
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch on while online stores "TRUE" under "report_id", the key
                // onCreate reads on the next start, and sends it with statusApi. The local write
                // happens before the request and is kept whether or not the server accepts the
                // change.
                if (isChecked) {
                    Log.e("--------", "-------ON");
                    if (mAppUtility.isConnectingToInternet()) {
                        if (reportIdLoaded == 1) {
                            // This writes to the "share preference" file that onCreate reads.
                            // The server update is sent only after the initial load has set
                            // reportIdLoaded to 1.
                            SharedPreferences preferences = getSharedPreferences(
                                    "share preference", MODE_PRIVATE);
                            // A local editor that holds only this one change, separate from the
                            // shared editor field.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("report_id", "TRUE");
                            editor.apply();
                            statusApi("report_id", "TRUE");
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        // Offline, the switch is put back to off, so the change is neither stored
                        // nor sent without a connection.
                        switchButton.setChecked(false);
                    }
                } else {
                    // Turning the switch off mirrors the on branch: "FALSE" is stored and sent
                    // once the restore has finished.
                    Log.e("--------", "-------OFF");
                    if (mAppUtility.isConnectingToInternet()) {
                        if (reportIdLoaded == 1) {
                            SharedPreferences preferences = getSharedPreferences(
                                    "share preference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("report_id", "FALSE");
                            editor.apply();
                            statusApi("report_id", "FALSE");
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        // Offline, the switch goes back on, so turning it off has no effect until
                        // a connection is available.
                        switchButton.setChecked(true);
                    }
                }
            }
        });

        switchButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same pattern as the report switch, with the value sent and stored as "ON"; the
                // next onCreate reads it back under "torch".
                if (isChecked) {
                    Log.e("--------", "-------ON");
                    if (mAppUtility.isConnectingToInternet()) {
                        if (torchLoaded == 1) {
                            // The torch value is stored in the "share preference" file and sent to the
                            // server as "ON" or "OFF". This happens only once torchLoaded is 1.
                            SharedPreferences preferences = getSharedPreferences("share preference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("torch", "ON");
                            editor.apply();
                            statusApi("torch", "ON");
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        // Offline, the torch switch returns to off and nothing is written.
                        switchButton2.setChecked(false);
                    }
                } else {
                    Log.e("--------", "-------OFF");
                    if (mAppUtility.isConnectingToInternet()) {
                        // Turning the torch off stores and sends "OFF", but only after the restore
                        // in onCreate has set torchLoaded.
                        if (torchLoaded == 1) {
                            SharedPreferences preferences = getSharedPreferences("share preference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("torch", "OFF");
                            editor.apply();
                            statusApi("torch", "OFF");
                        }
                    } else {
                        Toast.makeText(MainActivity.this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
                        // Offline, the torch switch returns to on, matching the value still
                        // stored.
                        switchButton2.setChecked(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The four top rows behave as an accordion, with the bcheck flags recording which one is
        // open.
        switch (view.getId()) {
            case R.id.btnaleart:// Alerts
                // Tapping the open Alerts row closes every panel. Tapping it while closed shows
                // only linearalert, clears the other flags and resets the arrows. For example, if
                // Sent is open, tapping Alerts hides linearsent, sets its arrow back to play and
                // shows playdown on Alerts.
                if (bcheck1 == true) {
                    bcheck1 = false;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                } else {
                    bcheck1 = true;
                    linearalert.setVisibility(View.VISIBLE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    bcheck2 = false;
                    bcheck3 = false;
                    bcheck4 = false;
                    btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playdown, 0);
                }
                break;
            case R.id.btnsent:// Sent reports
                // Same toggle for Sent: a second tap closes every panel, and the first tap opens
                // linearsent alone and marks only its arrow as down.
                if (bcheck2 == true) {
                    bcheck2 = false;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                } else {
                    bcheck2 = true;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.VISIBLE);
                    linearaccount.setVisibility(View.GONE);
                    bcheck1 = false;
                    bcheck3 = false;
                    bcheck4 = false;
                    btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playdown, 0);
                }
                break;
            case R.id.btnaccount:// Account
                // Same toggle for Account, opening linearaccount alone.
                if (bcheck3 == true) {
                    bcheck3 = false;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                } else {
                    bcheck3 = true;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.VISIBLE);
                    bcheck1 = false;
                    bcheck2 = false;
                    bcheck4 = false;
                    btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playdown, 0);
                }
                break;
            case R.id.btncontactus:// Contacting Us
                // Contact us has no panel of its own. Both branches hide all three panels, and
                // ContactUsActivity starts on every tap, whatever the flag says; its own arrow is
                // only ever set to play.
                if (bcheck4 == true) {
                    bcheck4 = false;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    btncontactus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                } else {
                    bcheck4 = true;
                    linearalert.setVisibility(View.GONE);
                    linearsent.setVisibility(View.GONE);
                    linearaccount.setVisibility(View.GONE);
                    bcheck1 = false;
                    bcheck2 = false;
                    bcheck3 = false;
                    btnsent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaccount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                    btnaleart.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.play, 0);
                }
                Intent intent = new Intent(this, ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnlogout:// Login Activity
                // finish removes this screen from the back stack, so pressing back on the login
                // screen does not return here. The stored user id and settings stay in the
                // preference file.
                Intent ilo = new Intent(this, LoginActivity.class);
                startActivity(ilo);
                finish();
                break;
            case R.id.btnback: // Back To Publish Activity Screen
                // Which screen the back button opens depends on connectivity at the moment of the
                // tap: the offline screen without a connection, otherwise Publish.
                if (!mAppUtility.isConnectingToInternet()) {
                    Intent ioback = new Intent(this, OfflineRedProActivity.class);
                    startActivity(ioback);
                } else {
                    Intent iback = new Intent(this, Publish.class);
                    startActivity(iback);
                }
                break;
            case R.id.btnaleart1alertrece: // Alert Recipients Activity Screen
                Intent iar = new Intent(this, AlertRecipientsActivity.class);
                startActivity(iar);
                break;
            case R.id.btnaleart2editalert: // Edit Alert Activity Screen
                Intent iea = new Intent(this, EditAlertMessageActivity.class);
                startActivity(iea);
                break;
            case R.id.btnaleart3incomingalert: // Incoming Alert Activity Screen
                Intent iia = new Intent(this, IncomingAlertActivity.class);
                startActivity(iia);
                break;
            case R.id.btnsent1sentreport: // Sent Reports Activity Screen
                Intent isr = new Intent(this, SentActivity.class);
                startActivity(isr);
                break;
            case R.id.btnsent2unsentreport: // Unsent Reports Activity Screen
                Intent iur = new Intent(this, UnsentSwipeActivity.class);
                startActivity(iur);
                break;
            case R.id.btnaccount1updateprofile: // Update Profile Activity Screen
                Intent iup = new Intent(this, UpdateProfileActivity.class);
                startActivity(iup);
                break;
            case R.id.btnaccount2subscribe: // Account Activity Screen
                Intent intentacc2 = new Intent(this, AccountActivity.class);
                startActivity(intentacc2);
                break;
            case R.id.btnmedium:
                // A request is sent only when the level is not already selected, so pressing the
                // current level again does nothing. The level, bitRate and the stored width, height
                // and quality take effect at once.
                if (!bmedium) {
                    bmedium = true;
                    btnmedium.setBackgroundResource(R.drawable.videobackcolor_select);
                    // The request is sent before the local write. If it fails, only a toast
                    // appears and the new level stays stored on the device. MEDIUM writes bitRate
                    // 1000, width 854, "hieght" 480 and quality 1.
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
            case R.id.btnlow:// Set Status Low API Server
                // LOW writes bitRate 400, width 426, "hieght" 240 and quality 0, then clears the
                // other two level flags and their highlights. Tapping LOW while it is already
                // selected sends and writes nothing.
                if (!blow) {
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
            case R.id.btnhigh:// Set Status High Api Server
                // HIGH writes bitRate 4500, width 1920, "hieght" 1080 and quality 2. The flags are
                // set after the request is queued, but the response is handled later on the main
                // thread, so this order does not change the outcome.
                if (!bhigh) {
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
        }
    }

    /**
     * Calls the logout api and passes the response to parseLogoutData.
     *
     * @param strtype   sent as the password parameter.
     * @param strstatus sent as the uuid parameter.
     */
    private void logoutApi(String strtype, String strstatus) {
        // parseLogoutData closes this dialog on success and the error listener closes it on
        // failure, so any new exit from the request must also dismiss it.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);

        // The body ends up as {"method":"User.userLogout","params":{"params":{...}}}: the
        // innermost map becomes a JSONObject that is wrapped under "params" twice.
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("email_address", struserid);
        paramsdata.put("password", strtype);
        paramsdata.put("uuid", strstatus);
        // The push token defaults to "" when none has been stored.
        paramsdata.put("token_id", mPreference.getString("push_notification_token_id", ""));//Push Tokens
        paramsdata.put("device_type", "A");//Device types
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userLogout");
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseLogoutData(response); // call parseLogoutData method here
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {//get Error Response
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        }) {
            /** Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // Sets a 15000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's one shared request queue.
        RequestQueue queue = Common.queue(this);
        // Add the request to the RequestQueue.
        queue.add(postRequest);
    }

    /**
     * Reads the logout response and shows its message as a toast.
     *
     * @param response pass the response in response JsonObject parameter.
     */
    private void parseLogoutData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        // The response should hold a "result" object with a "DATA" object inside it. When either
        // is missing, the failure toast shows the generic error message.
        JSONObject jsonobj = response.optJSONObject("result");
        JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
        // When DATA is present, success is read from the result object beside it and the message
        // from DATA. For example, {"result":{"success":"true","DATA":{"message":"Done"}}} gives
        // strstate "true" and the toast "Done", while {"result":{"success":"false"}} gives "" and
        // the generic error text.
        String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
        String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
        if (strstate.equals("true")) {
            Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the main dialog of AppUtility.
     */
    public void showMainDialog(View v) {
        // The public void method taking a View has the form that a layout's onClick attribute can
        // bind to.
        mAppUtility.showDialog();
    }

    /**
     * Sends an account setting update for the user to the server.
     *
     * @param strtype   the setting to update.
     * @param strstatus the new value of the setting.
     */
    private void statusApi(String strtype, String strstatus) {
        // Called from the switch listeners and the level buttons. For the torch turned on, the
        // body is
        // {"method":"User.userAccountSettingsUpdate","params":{"params":{"user_id":…,"type":"torch","status":"ON"}}}.
        // Each call opens the progress dialog, and parseData or the error listener closes it.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("user_id", struserid);
        paramsdata.put("type", strtype);
        paramsdata.put("status", strstatus);
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.userAccountSettingsUpdate");
        // jobject is built for the log line only; the request makes its own JSONObject from the
        // same map.
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {//get Error Response
                // On a network error, or a timeout after the retries, the dialog is closed and a
                // generic toast appears. Preferences already written by the caller are left as
                // they are.
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        }) {
            /** Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        // Add the request to the RequestQueue.
        queue.add(postRequest);
    }

    /**
     * Reads the setting update response and shows its message as a toast.
     *
     * @param response pass the response in response JsonObject parameter.
     */
    private void parseData(JSONObject response) {
        mAppUtility.DismissProgressDialog();
        // This expects "result" and then "DATA" in the response. If either is missing, the failure
        // toast shows the generic error message.
        JSONObject jsonobj = response.optJSONObject("result");
        // Reads the same shape as parseLogoutData. The message comes from DATA, or is the generic
        // error text when result or DATA is absent.
        JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
        String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
        String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
        if (strstate.equals("true")) {
            Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests all account setting statuses of the user from the server.
     */
    private void statusAllApi() {
        // Sends only user_id; parseAllData applies the reply to the controls.
        mAppUtility.ShowProgressDialog(getResources().getString(R.string.loading), false);
        Map<String, Object> jsonParams = new HashMap<>();
        Map<String, Object> subjsonparams = new HashMap<>();
        Map<String, Object> paramsdata = new HashMap<>();
        paramsdata.put("user_id", struserid);
        JSONObject jsonobj = new JSONObject(paramsdata);
        subjsonparams.put("params", jsonobj);
        JSONObject mainJsonObjectData = new JSONObject(subjsonparams);
        jsonParams.put("params", mainJsonObjectData);
        jsonParams.put("method", "User.getUserAccountSettingStatusList");
        JSONObject jobject = new JSONObject(jsonParams);
        Log.e("=======", "======" + jobject);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, Common.Url,
                new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("******", "***" + response);
                parseAllData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {//get Error Response
                mAppUtility.DismissProgressDialog();
                Log.d("Error", error.toString());
                Toast.makeText(getApplicationContext(), R.string.some_error_occured, Toast.LENGTH_LONG).show();
            }
        }) {
            /** Passing some request headers*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = Common.queue(this);
        // Add the request to the RequestQueue.
        queue.add(postRequest);
    }

    /**
     * Applies the returned setting statuses to the switches and resolution buttons,
     * or shows the error message.
     *
     * @param response pass the response in response JsonObject parameter.
     */
    private void parseAllData(JSONObject response) {
        // A successful reply is expected to carry report_id, torch and resolution_type inside
        // DATA, using the same TRUE, ON and LOW/MEDIUM/HIGH values that onCreate reads. The locals
        // shadow the fields, so the fields keep the values read in onCreate.
        mAppUtility.DismissProgressDialog();
        JSONObject jsonobj = response.optJSONObject("result");
        JSONObject jsonobjdata = jsonobj == null ? null : jsonobj.optJSONObject("DATA");
        String strstate = jsonobjdata == null ? "" : jsonobj.optString("success");
        String strmessage = jsonobjdata == null ? getString(R.string.some_error_occured) : jsonobjdata.optString("message");
        if (strstate.equals("true")) {
            String strreportid = jsonobjdata.optString("report_id");
            String strtorch = jsonobjdata.optString("torch");
            String strresolution = jsonobjdata.optString("resolution_type");
            // Both loaded flags are already 1 by now, so a switch flipped here fires its listener.
            // That listener writes the preference and calls statusApi with the value just
            // received, while a switch that does not change fires nothing.
            if (strreportid.equals("TRUE")) {
                switchButton.setChecked(true);
            } else {
                switchButton.setChecked(false);
            }
            if (strtorch.equals("ON")) {
                switchButton2.setChecked(true);
            } else {
                switchButton2.setChecked(false);
            }
            // Only the level flags and button backgrounds change here. bitRate, width, height,
            // quality and the stored resolution_type keep their values, and a value matching no
            // level changes nothing.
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
            // On failure the message, or the generic text when DATA is absent, is shown and every
            // control keeps its current state.
            Toast.makeText(mContext, strmessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and System.exit(0) then ends the process, so
        // the static bitRate starts again at 1000 on the next launch.
        super.onBackPressed();
        System.exit(0);
    }
}
