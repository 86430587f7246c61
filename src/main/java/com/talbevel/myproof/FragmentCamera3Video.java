package com.talbevel.myproof;

/**
 * The recorder of HighOnlineActivity, a paid-plan screen (its back goes to SettingActivity): the
 * paid plan's recorder, FragmentCamera4Video (no length limit; a recording opens
 * IrpforFreeUserActivity).
 */
public class FragmentCamera3Video extends FragmentCamera4Video {

    public static FragmentCamera3Video newInstance() {
        return new FragmentCamera3Video();
    }
}
