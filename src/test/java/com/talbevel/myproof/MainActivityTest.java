package com.talbevel.myproof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;

import com.talbevel.backend.Backend;

import evdezo.publish.Publish;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String UPDATE = "User.userAccountSettingsUpdate";
    private final List<JSONObject> updates = new CopyOnWriteArrayList<>();
    private Map<String, Backend.Method> methods;
    private Backend.Method before;

    /** The settings update, as the stand-in takes it: kept here, answered from what was sent. */
    @Before
    public void setUp() {
        Backend backend = TestSupport.backend();
        methods = ReflectionHelpers.getField(backend, "methods");
        before = methods.get(UPDATE);
        backend.method(UPDATE, p -> {
            updates.add(p);
            return Backend.ok(new JSONObject().put("message", p.getString("type") + " is " + p.getString("status")));
        });
        TestSupport.prefs().edit().putString("user_id", "u1").putString("report_id", "FALSE")
                .putString("torch", "OFF").putString("resolution_type", "MEDIUM").commit();
    }

    @After
    public void tearDown() {
        if (before == null) {
            methods.remove(UPDATE);
        } else {
            methods.put(UPDATE, before);
        }
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void clickAndWait(MainActivity screen, int id, String toast) {
        int sent = updates.size();
        screen.findViewById(id).performClick();
        TestSupport.idleUntil(() -> updates.size() == sent + 1 && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchesAndQualityAreStoredSentAndRestored() throws Exception {
        MainActivity screen = open();
        clickAndWait(screen, R.id.switchButton, "report_id is TRUE");
        clickAndWait(screen, R.id.switchButton2, "torch is ON");
        clickAndWait(screen, R.id.btnhigh, "resolution_type is HIGH");
        assertEquals("u1", updates.get(0).getString("user_id"));
        assertEquals("TRUE", TestSupport.prefs().getString("report_id", ""));
        assertEquals("ON", TestSupport.prefs().getString("torch", ""));
        assertEquals("HIGH", TestSupport.prefs().getString("resolution_type", ""));

        // opened again, it shows what was stored, sends nothing, and stores the quality's numbers
        MainActivity again = open();
        assertTrue(((CompoundButton) again.findViewById(R.id.switchButton)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switchButton2)).isChecked());
        assertEquals(3, updates.size());
        assertEquals(4500, TestSupport.prefs().getInt("bitRate", 0));
        assertEquals(1080, TestSupport.prefs().getInt("hieght", 0));
    }

    @Test
    public void switchIsRefusedOffline() {
        TestSupport.offline();
        MainActivity screen = open();
        CompoundButton reportId = screen.findViewById(R.id.switchButton);
        reportId.performClick();
        assertFalse(reportId.isChecked());
        assertEquals(screen.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("FALSE", TestSupport.prefs().getString("report_id", ""));
        assertTrue(updates.isEmpty());
    }

    private static void assertOpens(MainActivity screen, int id, Class<?> next) {
        screen.findViewById(id).performClick();
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accordionMenusAndTheirEntries() {
        MainActivity screen = open();
        View alerts = screen.findViewById(R.id.linearalert);
        View reports = screen.findViewById(R.id.linearsent);
        View account = screen.findViewById(R.id.linearaccount);
        screen.findViewById(R.id.btnaleart).performClick();
        assertEquals(View.VISIBLE, alerts.getVisibility());
        screen.findViewById(R.id.btnsent).performClick();
        assertEquals(View.GONE, alerts.getVisibility());
        assertEquals(View.VISIBLE, reports.getVisibility());
        screen.findViewById(R.id.btnsent).performClick();
        assertEquals(View.GONE, reports.getVisibility());
        screen.findViewById(R.id.btnaccount).performClick();
        assertEquals(View.VISIBLE, account.getVisibility());

        assertOpens(screen, R.id.btnaleart1alertrece, AlertRecipientsActivity.class);
        assertOpens(screen, R.id.btnaleart2editalert, EditAlertMessageActivity.class);
        assertOpens(screen, R.id.btnaleart3incomingalert, IncomingAlertActivity.class);
        assertOpens(screen, R.id.btnsent2unsentreport, UnsentSwipeActivity.class);
        assertOpens(screen, R.id.btnaccount1updateprofile, UpdateProfileActivity.class);
        assertOpens(screen, R.id.btnaccount2subscribe, AccountActivity.class);
        assertOpens(screen, R.id.btncontactus, ContactUsActivity.class);
        assertEquals(View.GONE, account.getVisibility());
    }

    @Test
    public void backGoesLiveOnlineOrOfflineRecorderAndLogoutLeaves() {
        MainActivity screen = open();
        assertOpens(screen, R.id.btnback, Publish.class);
        TestSupport.offline();
        assertOpens(screen, R.id.btnback, OfflineRedProActivity.class);
        assertOpens(screen, R.id.btnlogout, LoginActivity.class);
        assertTrue(screen.isFinishing());
    }
}
