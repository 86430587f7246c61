package com.talbevel.myproof;

import android.app.Fragment;

/** The video recorder that its host activity shows. */
public class FragmentCamera4Video extends Fragment {

    public static FragmentCamera4Video newInstance() {
        return new FragmentCamera4Video();
    }
}
