package com.talbevel.myproof;

/**
 * The recorder of HighOnlineActivity, a paid-plan screen (its back goes to SettingActivity): no
 * length limit; a recording opens IrpforFreeUserActivity.
 */
public class FragmentCamera3Video extends CameraVideoFragment {

    public static FragmentCamera3Video newInstance() {
        return new FragmentCamera3Video();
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
