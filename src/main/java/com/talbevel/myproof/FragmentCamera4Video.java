package com.talbevel.myproof;

/**
 * The paid plan's recorder (VideoActivityForFreeUser): no length limit; a recording opens
 * IrpforFreeUserActivity.
 */
public class FragmentCamera4Video extends CameraVideoFragment {

    public static FragmentCamera4Video newInstance() {
        return new FragmentCamera4Video();
    }

    @Override
    Class<?> reportPage() {
        return IrpforFreeUserActivity.class;
    }

    @Override
    int maxDuration() {
        return 0;
    }
}
