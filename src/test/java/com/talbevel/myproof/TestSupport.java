package com.talbevel.myproof;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.volley.NetworkDispatcher;
import com.android.volley.RequestQueue;
import com.talbevel.backend.Backend;

import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, the app's preferences, and waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The backend stand-in of this JVM, started on first use; call it before a screen opens. */
    public static Backend backend() {
        return Backend.start();
    }

    /** The app's main preferences file. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("share preference", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (a Volley reply has been handled), for 10 s at most. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many Volley network threads run in this JVM: a screen that starts a queue per call adds some each time. */
    public static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Runs the body while the backend answers the method, with status 200, by a JSON-RPC error
     * object and no "result", as a failing server does.
     */
    public static void errorReplies(String method, ThrowingRunnable body) throws Throwable {
        Backend.Method real = backend().method(method, p -> new JSONObject()
                .put("error", new JSONObject().put("code", -32000).put("message", "Server error")));
        try {
            body.run();
        } finally {
            backend().method(method, real);
        }
    }

    /** Runs the body, then waits until the app's request queue has handled that many replies. */
    public static void awaitReplies(int replies, ThrowingRunnable body) throws Throwable {
        AtomicInteger done = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> listener = request -> done.incrementAndGet();
        RequestQueue queue = Common.queue(RuntimeEnvironment.getApplication());
        queue.addRequestFinishedListener(listener);
        try {
            body.run();
            idleUntil(() -> done.get() >= replies);
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
    }

    /** Takes the device off the network. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Stands in for the device's contacts provider (the report pages read it for address
     * suggestions): an address book without email addresses, whose picked phone row (a query
     * without projection) is the first of these {number, name} rows.
     */
    public static void contacts(Object[]... phones) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(phones));
    }

    private static final class Contacts extends ContentProvider {
        private final Object[][] phones;

        Contacts(Object[][] phones) {
            this.phones = phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (projection != null) {
                return new MatrixCursor(projection);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
            for (Object[] phone : phones) {
                cursor.addRow(phone);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
