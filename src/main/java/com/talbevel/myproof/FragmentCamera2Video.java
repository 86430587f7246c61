package com.talbevel.myproof;

/**
 * The free plan's recorder (VideoActivity, OfflineRedProActivity): a recording stops at 30
 * seconds, the free plan's longest video, and opens ReportPageActivity.
 */
public class FragmentCamera2Video extends CameraVideoFragment {

    public static FragmentCamera2Video newInstance() {
        return new FragmentCamera2Video();
    }

    @Override
    Class<?> reportPage() {
        return ReportPageActivity.class;
    }

    @Override
    int maxDuration() {
        return 30000;
    }
}
