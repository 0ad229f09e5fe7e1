package it.app.dedalus.sharkattack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static it.app.dedalus.sharkattack.data.Constant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private SearchActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void formOpensPickersAndFillsFields() {
        assertEquals(View.GONE, view(R.id.textInputFromDate).getVisibility());
        assertEquals(View.GONE, view(R.id.textInputToDate).getVisibility());
        assertEquals(View.GONE, view(R.id.textInputCountry).getVisibility());

        view(R.id.cbAllDate).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.textInputFromDate).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.textInputToDate).getVisibility());

        // A tap on the calendar icon opens the year picker, at 2000 for the from year
        EditText fromYear = (EditText) view(R.id.etFromYear);
        fromYear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, fromYear.getRight() - 1, 1, 0));
        AlertDialog yearDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker years = find(yearDialog.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(2000, years.getValue());
        years.setValue(1990);
        yearDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1990", fromYear.getText().toString());

        view(R.id.rbCountry).performClick();
        assertEquals(View.VISIBLE, view(R.id.textInputCountry).getVisibility());
        view(R.id.etCountry).performClick();
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = ((AlertDialog) picker.getDialog()).getListView();
        int italy = 0;
        while (!"Italy".equals(countries.getAdapter().getItem(italy))) {
            italy++;
        }
        countries.performItemClick(null, italy, italy);
        idle();
        assertEquals("Italy", ((EditText) view(R.id.etCountry)).getText().toString());

        Intent result = search();
        assertEquals("Italy", result.getStringExtra(COUNTRY_KEY));
        assertEquals("1990", result.getStringExtra(FROM_DATE_KEY));
        assertEquals("", result.getStringExtra(TO_DATE_KEY));
        assertEquals(ALL, result.getStringExtra(TYPE_KEY));
        assertEquals(ALL, result.getStringExtra(FATAL_KEY));
    }

    @Test
    public void searchReturnsTheChosenFilters() {
        ((Spinner) view(R.id.spinnerType)).setSelection(4);
        view(R.id.rgFatalYes).performClick();
        view(R.id.rbOceans).performClick();
        view(R.id.cbAllDate).performClick();
        setText(R.id.etFromYear, "1900");
        setText(R.id.etToYear, "2000");
        idle();

        Intent result = search();
        assertEquals("Sea Disaster", result.getStringExtra(TYPE_KEY));
        assertEquals(YES, result.getStringExtra(FATAL_KEY));
        assertEquals(OCEANS, result.getStringExtra(COUNTRY_KEY));
        assertEquals("1900", result.getStringExtra(FROM_DATE_KEY));
        assertEquals("2000", result.getStringExtra(TO_DATE_KEY));

        // Ticking "All dates" again sends no years, though the hidden fields keep theirs
        setUp();
        view(R.id.cbAllDate).performClick();
        setText(R.id.etFromYear, "1900");
        setText(R.id.etToYear, "2000");
        view(R.id.cbAllDate).performClick();
        result = search();
        assertEquals("", result.getStringExtra(FROM_DATE_KEY));
        assertEquals("", result.getStringExtra(TO_DATE_KEY));
    }

    @Test
    public void badYearShowsErrorAndStays() {
        view(R.id.cbAllDate).performClick();
        assertRejected(R.id.etFromYear, "18a0", R.string.search_wrong_date_from_toast, R.id.textInputFromDate);
        setText(R.id.etFromYear, "1850");
        assertRejected(R.id.etToYear, "123456", R.string.search_wrong_date_to_toast, R.id.textInputToDate);
        setText(R.id.etToYear, "1900");
        assertEquals("1900", search().getStringExtra(TO_DATE_KEY));
        assertNull(((TextInputLayout) view(R.id.textInputToDate)).getError());
    }

    @Test
    public void yearRuleEdges() {
        view(R.id.cbAllDate).performClick();
        for (String bad : new String[]{"-100", " 1850", "1850.0"}) {
            assertRejected(R.id.etFromYear, bad, R.string.search_wrong_date_from_toast, R.id.textInputFromDate);
        }
        setText(R.id.etFromYear, "99999");
        assertEquals("99999", search().getStringExtra(FROM_DATE_KEY));
    }

    @Test
    public void radiosSetFatalAndCountry() {
        // Single country only shows the field; the filter keeps its value until a name is picked
        int[][] clicks = {{R.id.rgFatalNo}, {R.id.rgFatalUnknown}, {R.id.rgFatalYes, R.id.rgFatalAll},
                {R.id.rbOceans, R.id.rbCountry}, {R.id.rbOceans, R.id.rbCountryAll}};
        String[][] results = {{NO, ALL}, {UNKNOWN, ALL}, {ALL, ALL}, {ALL, OCEANS}, {ALL, ALL}};
        for (int i = 0; i < clicks.length; i++) {
            setUp();
            for (int id : clicks[i]) {
                view(id).performClick();
            }
            Intent result = search();
            assertEquals(results[i][0], result.getStringExtra(FATAL_KEY));
            assertEquals(results[i][1], result.getStringExtra(COUNTRY_KEY));
        }
    }

    @Test
    public void clearResetsAndHomeCancels() {
        ((Spinner) view(R.id.spinnerType)).setSelection(2);
        view(R.id.rgFatalNo).performClick();
        view(R.id.rbCountry).performClick();
        setText(R.id.etCountry, "Italy");
        view(R.id.cbAllDate).performClick();
        setText(R.id.etFromYear, "1900");
        setText(R.id.etToYear, "2000");
        idle();

        view(R.id.navigation_clear).performClick();
        idle();
        assertEquals(View.GONE, view(R.id.textInputFromDate).getVisibility());
        assertEquals(View.GONE, view(R.id.textInputCountry).getVisibility());
        assertEquals("", ((EditText) view(R.id.etCountry)).getText().toString());
        Intent result = search();
        assertEquals(ALL, result.getStringExtra(TYPE_KEY));
        assertEquals(ALL, result.getStringExtra(FATAL_KEY));
        assertEquals(ALL, result.getStringExtra(COUNTRY_KEY));
        assertEquals("", result.getStringExtra(FROM_DATE_KEY));
        assertEquals("", result.getStringExtra(TO_DATE_KEY));

        setUp();
        view(R.id.navigation_home).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getExtras());
    }

    private void assertRejected(int field, String year, int toast, int layout) {
        setText(field, year);
        view(R.id.navigation_search).performClick();
        assertFalse(year, activity.isFinishing());
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.search_wrong_date_error_text),
                ((TextInputLayout) view(layout)).getError().toString());
    }

    private Intent search() {
        view(R.id.navigation_search).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void setText(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
