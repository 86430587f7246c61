/*
 * Prepares a contact search screen. onCreate sets the layout and installs the toolbar as the
 * action bar, then init binds the title, both toolbar buttons, the contact list and the search
 * view. The logout button is hidden while back stays visible, the title reads "Contact" and the
 * search field shows a "Search..." hint.
 */
package com.talbevel.myproof;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadContactActivity extends AppCompatActivity {
    Button btnlogout, btnback;
    TextView txtActionTitle;
    private Toolbar toolbar;
    ListView contacts_list;
    SearchView searchView;
    ArrayList<SelectUser> selectUsers;
    List<SelectUser> temp;
    Cursor phones, email;
    ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_contact);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // init looks up views from activity_load_contact, so it must follow setContentView, or
        // each findViewById returns null.
        init();
    }

    private void init() {
        btnlogout = (Button) findViewById(R.id.btnlogout);
        btnback = (Button) findViewById(R.id.btnback);
        txtActionTitle = (TextView) findViewById(R.id.txtActionTitle);
        btnlogout.setVisibility(View.INVISIBLE);
        btnback.setVisibility(View.VISIBLE);
        txtActionTitle.setText("Contact");
        contacts_list = (ListView) findViewById(R.id.contacts_list);
        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setQueryHint("Search...");
    }

}
