package com.talbevel.myproof;

import android.support.v7.app.AppCompatActivity;

/** The subscription screen. */
public class AccountActivity extends AppCompatActivity {
}
