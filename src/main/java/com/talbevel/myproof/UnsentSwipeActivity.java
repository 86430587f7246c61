package com.talbevel.myproof;

import android.support.v7.app.AppCompatActivity;

/** The unsent reports list. */
public class UnsentSwipeActivity extends AppCompatActivity {
}
