package com.talbevel.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Helpers that every screen shares: the progress dialog shown while a request runs, the
 * connectivity check, and the information dialog of the info buttons.
 */
public class AppUtility {

    private final Context mContext;
    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public AppUtility(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    public void ShowProgressDialog(String message, boolean cancelable) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        DismissProgressDialog();
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    /** Safe to call when no dialog shows, and more than once. */
    public void DismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /** The information dialog of the screens' info buttons. */
    public void showDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("MyProof")
                .setMessage("MyProof records a video as proof, keeps it with your report and alerts the recipients that you name.")
                .setPositiveButton("OK", null)
                .show();
    }
}
