package com.talbevel.myproof;

import android.app.Fragment;

/** The video recorder that its host activity shows. */
public class FragmentCamera3Video extends Fragment {

    public static FragmentCamera3Video newInstance() {
        return new FragmentCamera3Video();
    }
}
