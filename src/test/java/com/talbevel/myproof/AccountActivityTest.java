package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbevel.billing.PayingStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Runs after every test, passed or failed, so that a paying store opened by one test cannot
     * make the next test's purchase succeed.
     */
    @After
    public void closeStore() {
        PayingStore.close();
    }

    @Test
    public void unpaidPurchaseLeavesThePlanFree() throws Exception {
        String id = TestUsers.signIn("Free");
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        screen.findViewById(R.id.btnbuynow).performClick();
        // The default store leaves the payment incomplete, so the only outcome is this toast,
        // which also marks that the click's handling has finished.
        TestSupport.idleUntil(() -> screen.getString(R.string.payment_not_completed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Free", TestSupport.prefs().getString("PlanType", ""));
        assertEquals("Free", TestSupport.backend().accounts.currentPlan(id).getString("plan_type"));
        // getNextStartedActivity returns null here, so an unpaid purchase opens no further screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseSubscribesAndHistoryListsIt() throws Exception {
        String id = TestUsers.signIn("Free");
        PayingStore.open();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinplan)).setSelection(1);
        screen.findViewById(R.id.btnbuynow).performClick();
        // Uses peek so the started intent stays queued for the getNextStartedActivity call on the
        // next line.
        TestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        JSONObject plan = TestSupport.backend().accounts.currentPlan(id);
        assertEquals("Paid", plan.getString("plan_type"));
        assertEquals("Without Automatic renewal", plan.getString("plan_name"));
        assertEquals("0", plan.getString("renewal_status"));
        // PayingStore builds the invoice id as "GPA." followed by System.nanoTime().
        assertTrue(plan.getString("plan_invoice_id").startsWith("GPA."));
        assertEquals("Paid", TestSupport.prefs().getString("PlanType", ""));
        assertEquals(plan.getString("end_date"), TestSupport.prefs().getString("EDATE", ""));

        History history = Robolectric.buildActivity(History.class).setup().get();
        ListView list = history.findViewById(R.id.listsubhistory);
        // History fills its list from a backend reply, so the adapter stays null until that reply
        // has been handled.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        assertEquals("Paid", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtrowtitle)).getText().toString());
    }

    @Test
    public void historyBearsAReplyWithoutResult() throws Throwable {
        TestUsers.signIn("Paid");
        TestSupport.errorReplies("User.userGetPlanDetails", () -> {
            History history = Robolectric.buildActivity(History.class).setup().get();
            // Waits for the loading dialog to close, which shows the error reply was handled; the
            // list must then still have no adapter.
            TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(((ListView) history.findViewById(R.id.listsubhistory)).getAdapter());
        });
    }

    @Test
    public void subscriptionScreensLeadToSubscribing() {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.btnsubscriptionwork).performClick();
        Intent works = shadowOf(account).getNextStartedActivity();
        assertEquals(SubscriptionWorkActivity2.class.getName(), works.getComponent().getClassName());
        // The intent the account screen started is handed to the next activity, so it opens with
        // the extras the app gave it.
        SubscriptionWorkActivity2 free = Robolectric.buildActivity(SubscriptionWorkActivity2.class, works).setup().get();
        free.findViewById(R.id.btnsubscribe).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        SubscriptionWorkActivity paid = Robolectric.buildActivity(SubscriptionWorkActivity.class).setup().get();
        paid.findViewById(R.id.btnsubscribe).performClick();
        assertEquals("You are already Subscribed.", ShadowToast.getTextOfLatestToast());
    }
}
