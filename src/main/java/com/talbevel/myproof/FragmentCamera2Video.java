package com.talbevel.myproof;

import android.app.Fragment;

/** The video recorder that its host activity shows. */
public class FragmentCamera2Video extends Fragment {

    public static FragmentCamera2Video newInstance() {
        return new FragmentCamera2Video();
    }
}
