package it.app.dedalus.sharkattack;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import it.app.dedalus.sharkattack.data.Shark;
import it.app.dedalus.sharkattack.util.XLSManagement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import static it.app.dedalus.sharkattack.RunApp.waitFor;
import static it.app.dedalus.sharkattack.SearchActivityTest.idle;
import static it.app.dedalus.sharkattack.data.Constant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity and XLSManagement against stubs/GSAF5.xls, served on 127.0.0.1
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HttpServer server;
    private String sheetUrl;

    @Before
    public void setUp() throws Exception {
        server = RunApp.serve("stubs/GSAF5.xls");
        sheetUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/GSAF5.xls";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startListsTheSheet() {
        RecyclerView list = start(sheetUrl).findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("25-Jun-2018", ((TextView) list.getChildAt(0).findViewById(R.id.tvData)).getText().toString());
    }

    @Test
    public void unreachableSheetShowsTimeout() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        MainActivity activity = start("http://127.0.0.1:" + closedPort + "/GSAF5.xls");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchFiltersTheList() {
        MainActivity activity = start(sheetUrl);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SEARCH_REQUEST, started.requestCode);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        search.findViewById(R.id.rbOceans).performClick();
        search.findViewById(R.id.navigation_search).performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(1, shown(activity));
    }

    @Test
    public void filterRules() {
        MainActivity activity = start(sheetUrl);
        assertEquals(1, filter(activity, "provoked", ALL, ALL, "", ""));
        assertEquals(1, filter(activity, ALL, YES, ALL, "", ""));
        assertEquals(3, filter(activity, ALL, NO, ALL, "", ""));
        assertEquals(1, filter(activity, ALL, UNKNOWN, ALL, "", ""));
        assertEquals(1, filter(activity, ALL, ALL, "italy", "", ""));
        assertEquals(1, filter(activity, ALL, ALL, OCEANS, "", ""));
        assertEquals(1, filter(activity, "Unprovoked", NO, ALL, "", ""));
        // Both bounds are included; a row with no year drops out once a bound is set
        assertEquals(2, filter(activity, ALL, ALL, ALL, "1942", "2015"));
        assertEquals(2, filter(activity, ALL, ALL, ALL, "2016", ""));
        assertEquals(1, filter(activity, ALL, ALL, ALL, "", "1905"));
        assertEquals(6, filter(activity, ALL, ALL, ALL, "", ""));

        // Home or back leaves the list as it was
        filter(activity, ALL, YES, ALL, "", "");
        shadowOf(activity).clickMenuItem(R.id.action_search);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(1, shown(activity));
    }

    @Test
    public void rowTapSearchesTheWeb() {
        RecyclerView list = start(sheetUrl).findViewById(R.id.recyclerView);
        list.scrollToPosition(2);
        idle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.bing.com/search?q=shark+attack+02-Aug-2015+SOUTH+AFRICA", intent.getDataString());
    }

    @Test
    public void feedbackSendsMail() {
        MainActivity activity = start(sheetUrl);
        AlertDialog dialog = openFeedback(activity);
        ((EditText) dialog.findViewById(R.id.editTextFeedback)).setText("Nice list");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Nice list", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackEmptySendsNothingAndCancelCloses() {
        MainActivity activity = start(sheetUrl);
        AlertDialog dialog = openFeedback(activity);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = openFeedback(activity);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void parseSkipsHeaderAndStopsAtFirstEmptyRow() {
        final ArrayList<ArrayList<Shark>> result = new ArrayList<>();
        new XLSManagement().getXLSData(RuntimeEnvironment.getApplication(), sheetUrl, result::add);
        waitFor(() -> !result.isEmpty());

        ArrayList<Shark> sharks = result.get(0);
        assertEquals(6, sharks.size());
        assertEquals("25-Jun-2018", sharks.get(0).getDate());
        assertEquals("2018", sharks.get(0).getYear());
        // A "0" date with a year is a row of data
        assertEquals("0", sharks.get(4).getDate());
        assertEquals("ITALY", sharks.get(4).getCountry());
        // Empty cells stay null
        Shark disaster = sharks.get(3);
        assertEquals("PACIFIC OCEAN", disaster.getCountry());
        assertNull(disaster.getArea());
        assertNull(disaster.getAge());
        assertEquals("UNKNOWN", disaster.getFatal());
    }

    private MainActivity start(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(EXCEL_URL_KEY, url).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (url.equals(sheetUrl)) {
            waitFor(() -> shown(activity) > 0);
        }
        return activity;
    }

    private static AlertDialog openFeedback(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FEEDBACK_DIALOG")).getDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static int filter(MainActivity activity, String type, String fatal, String country, String from, String to) {
        Intent data = new Intent()
                .putExtra(TYPE_KEY, type).putExtra(FATAL_KEY, fatal).putExtra(COUNTRY_KEY, country)
                .putExtra(FROM_DATE_KEY, from).putExtra(TO_DATE_KEY, to);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        return shown(activity);
    }

    private static int shown(MainActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }
}
