/*
 * Checks the free plan's settings screen: its sent and unsent count badges, and the screen that
 * each entry starts.
 */
package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity2Test {

    @Test
    public void countReplyWithoutResultHidesTheBadge() throws Throwable {
        TestUsers.signIn("Free");
        SettingActivity2[] screen = new SettingActivity2[1];
        // User.CountVideoByUser replies with an error while the screen is built, awaitReplies(1,
        // ...) holds until one reply has come, and the array carries the screen out of the
        // lambdas.
        TestSupport.errorReplies("User.CountVideoByUser", () -> TestSupport.awaitReplies(1,
                () -> screen[0] = Robolectric.buildActivity(SettingActivity2.class).setup().get()));
        assertEquals(View.GONE, screen[0].findViewById(R.id.patchsent1sentreport).getVisibility());
    }

    @Test
    public void badgesCountAndEveryEntryOpensItsScreen() throws Exception {
        String id = TestUsers.signIn("Free");
        SeedReports.report(id, "", false);
        SeedReports.report(id, "", false);
        // The deleted report is not counted, so the sent badge reads 2 of the 3 seeded.
        SeedReports.report(id, "", true);
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        db.addOfflineVideoData("a.mp4", "10", "0", "0", "0", "", "2026-01-01 10:00:00", "t1", "0");
        // Two rows in the local unsent queue give the unsent badge its 2.
        db.addOfflineVideoData("b.mp4", "10", "0", "0", "0", "", "2026-01-01 11:00:00", "t2", "1");
        SettingActivity2 screen = Robolectric.buildActivity(SettingActivity2.class).setup().get();
        Button sent = screen.findViewById(R.id.patchsent1sentreport);
        TestSupport.idleUntil(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals("2", sent.getText().toString());
        assertEquals("2", ((Button) screen.findViewById(R.id.patchsent2unsentreport)).getText().toString());

        // Each pair is a view id and the activity its click should start; sent and unsent each
        // have a button and a row that lead to the same screen.
        SettingActivityTest.opens(screen, new Object[][]{
                {R.id.btnSubscribe, AccountActivity.class}, {R.id.btnSent, ReportBoxActivity.class},
                {R.id.relatvesent, ReportBoxActivity.class}, {R.id.btnUnSent, UnsentSwipeActivity.class},
                {R.id.relatveunsent, UnsentSwipeActivity.class}, {R.id.btnArchive, ArchiveVideoListActivity.class},
                {R.id.btnUpdateProfile, UpdateProfileActivity.class}, {R.id.btnContactUs, ContactUsActivity.class},
                {R.id.imgvideosetting, VideoActivity.class}});
    }
}
