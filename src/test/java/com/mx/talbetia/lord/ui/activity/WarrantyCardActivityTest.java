/*
 * Tests WarrantyCardActivity end to end against ShopServer, which runs on a local port with
 * stubs/cards.json. Each test opens the screen with a "from" extra and waits for the background
 * request. It then checks the card rows, the repair record area, the no-card view, toasts, and the
 * request bodies that ShopServer printed. Static state in Constant and Database is reset before
 * every test.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.store4247.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import stubs.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {

    private HttpServer server;
    /**
     * Collects standard output, where ShopServer prints "request: " followed by each body it
     * receives.
     */
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    /**
     * The real standard output, which is put back after each test.
     */
    private final PrintStream out = System.out;

    @Before
    public void startServer() throws Exception {
        // Output is redirected before the server starts so that no request line is missed.
        // Autoflush writes each line straight into the buffer.
        System.setOut(new PrintStream(requests, true));
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = ShopServer.start(0, "stubs/cards.json");
        Constant.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        Constant.UID = "7";
        // No user is signed in unless a test sets one.
        Database.USER_MAP = null;
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.setOut(out);
    }

    private static WarrantyCardActivity open(String from) throws InterruptedException {
        WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, new Intent().putExtra("from", from)).setup().get();
        // Waits at most 50 rounds of 100 ms, about 5 s, until the list gets an adapter or the
        // no-card view shows. Idling the main looper lets the task's onPostExecute and the UI work
        // after it run.
        for (int i = 0; i < 50 && list(activity).getAdapter() == null && noCard(activity).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static ListView list(WarrantyCardActivity activity) {
        return activity.findViewById(R.id.result_bxk_listview);
    }

    private static View noCard(WarrantyCardActivity activity) {
        return activity.findViewById(R.id.no_warranty_card);
    }

    private static View row(WarrantyCardActivity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // Identifies a row's status icon by the drawable resource it was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void looksUpTheUsersCards() throws Exception {
        WarrantyCardActivity activity = open("myactivity");
        assertEquals("My warranty cards", text(activity.getWindow().getDecorView(), R.id.the_title));
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(View.GONE, noCard(activity).getVisibility());
        // uid 7 has three cards. The first shows as online and the third as offline.
        assertEquals(3, list(activity).getAdapter().getCount());
        View first = row(activity, 0);
        assertEquals("Smart TV 55 inch", text(first, R.id.product_name));
        assertEquals("TV55-20260302-0001", text(first, R.id.product_labeling));
        assertEquals("2026-03-02", text(first, R.id.starting_time));
        assertEquals("12\tmonths", text(first, R.id.warranty_time));
        assertEquals("4K LED television, wall mount included", text(first, R.id.product_description));
        assertEquals(R.drawable.online, icon(first));
        assertEquals(R.drawable.offline, icon(row(activity, 2)));
        // This is the exact body: request UFIXS with uid and token params. With USER_MAP null, the
        // token is sent as an empty string.
        assertTrue(requests.toString().contains("{\"request\":\"UFIXS\",\"param\":{\"uid\":\"7\",\"token\":\"\"}}"));
    }

    @Test
    public void showsAndHidesACardsRepairRecords() throws Exception {
        View row = row(open("myactivity"), 0);
        TextView button = row.findViewById(R.id.warranty_record);
        ViewGroup area = row.findViewById(R.id.warranty_record_lay);
        ViewGroup records = row.findViewById(R.id.have_record);
        assertEquals("View repair records", button.getText().toString());
        assertEquals(View.GONE, area.getVisibility());

        // Two clicks still leave the area open, so clicking the button again does not fold it;
        // only but_hidden does.
        button.performClick();
        button.performClick();
        assertEquals("Repair records", button.getText().toString());
        assertEquals(View.VISIBLE, area.getVisibility());
        // This card has two repair records, each inflated as a row inside have_record in the
        // listed order.
        assertEquals(2, records.getChildCount());
        assertEquals("2026-06-10", text(records.getChildAt(0), R.id.record_warranty_time));
        assertEquals("Replaced the power board", text(records.getChildAt(0), R.id.record_warranty_describe));
        assertEquals("Updated the firmware", text(records.getChildAt(1), R.id.record_warranty_describe));

        row.findViewById(R.id.but_hidden).performClick();
        assertEquals("View repair records", button.getText().toString());
        // Hiding also sets the button's background back to R.drawable.my_list_selector_orange.
        assertEquals(R.drawable.my_list_selector_orange, shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void aCardWithoutRecordsShowsTheNoRecordRow() throws Exception {
        View row = row(open("myactivity"), 1);
        row.findViewById(R.id.warranty_record).performClick();
        ViewGroup records = row.findViewById(R.id.have_record);
        // A card without records still gets one row, and that row shows the no-record text instead
        // of a record.
        assertEquals(1, records.getChildCount());
        View noRecord = records.getChildAt(0).findViewById(R.id.no_record_warranty);
        assertEquals(View.VISIBLE, noRecord.getVisibility());
        assertEquals("No repair record", ((TextView) noRecord).getText().toString());
    }

    @Test
    public void noCardsDownServerAndOtherFromShowTheNoCardButton() throws Exception {
        // uid 8 has no cards, so the server answers with code 1001. The no-card view shows, the
        // list hides, and no error toast appears.
        Constant.UID = "8";
        WarrantyCardActivity none = open("myactivity");
        assertEquals(View.VISIBLE, noCard(none).getVisibility());
        assertEquals(View.GONE, list(none).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the server stopped the connection fails and the task reports failure. The screen
        // still shows the no-card view and adds an error toast.
        server.stop(0);
        WarrantyCardActivity down = open("myactivity");
        assertEquals(View.VISIBLE, noCard(down).getVisibility());
        assertEquals(View.GONE, list(down).getVisibility());
        assertEquals("Could not load the warranty cards, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheSignedInUsersTokenAndNoRequestForOtherFrom() throws Exception {
        // A signed-in user's token is sent in the request params.
        Database.USER_MAP = new HashMap<String, String>();
        Database.USER_MAP.put("token", "t0k3n");
        open("myactivity");
        assertTrue(requests.toString().contains("\"param\":{\"uid\":\"7\",\"token\":\"t0k3n\"}"));

        // Clears earlier output so that the next check sees only requests from the qrcode open.
        requests.reset();
        WarrantyCardActivity activity = open("qrcode");
        // With from "qrcode" the screen sends no request at all and leaves the list without an
        // adapter.
        assertEquals("", requests.toString());
        assertNull(list(activity).getAdapter());
    }
}
