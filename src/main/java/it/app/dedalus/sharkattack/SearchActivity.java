/*
 * Collects search filters for attack records and returns them to the caller in a result Intent.
 * onCreate wires the views and sets country, type and fatal to ALL. The spinner, the radio-button
 * handlers, the year pickers and the country picker then overwrite those fields as the user makes
 * choices. The bottom navigation reads the shared fields: home cancels, search validates the two
 * year fields and finishes with RESULT_OK and five extras, and clear resets the widgets and
 * fields. The navigation listener reads views that onCreate assigns, so it works only after
 * onCreate has run.
 */
package it.app.dedalus.sharkattack;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.whiteelephant.monthpicker.MonthPickerDialog;
import com.ybs.countrypicker.CountryPicker;
import com.ybs.countrypicker.CountryPickerListener;

import java.util.Calendar;

import static it.app.dedalus.sharkattack.data.Constant.ALL;
import static it.app.dedalus.sharkattack.data.Constant.COUNTRY_KEY;
import static it.app.dedalus.sharkattack.data.Constant.FATAL_KEY;
import static it.app.dedalus.sharkattack.data.Constant.FROM_DATE_KEY;
import static it.app.dedalus.sharkattack.data.Constant.NO;
import static it.app.dedalus.sharkattack.data.Constant.OCEANS;
import static it.app.dedalus.sharkattack.data.Constant.TO_DATE_KEY;
import static it.app.dedalus.sharkattack.data.Constant.TYPE_KEY;
import static it.app.dedalus.sharkattack.data.Constant.UNKNOWN;
import static it.app.dedalus.sharkattack.data.Constant.YES;

/**
 * Search activity for search filter
 */

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Filled only by the country picker's callback; the clear action empties its text, while the
     * country field itself is reset separately.
     */
    private TextInputEditText etCountry;
    private TextInputEditText fromDate;
    private TextInputEditText toDate;
    /**
     * Filter values sent back as extras, each starting as ALL in onCreate: country takes ALL,
     * OCEANS or a name from the picker; fatal takes one of ALL, YES, NO, UNKNOWN; type takes the
     * spinner's current item text.
     */
    private String country;
    private String type;
    private String fatal;
    private Spinner spinnerType;
    private ArrayAdapter<CharSequence> adapter;

    /**
     * Hold the raw text of the year inputs at the moment search is pressed; an empty string means
     * that bound is not set.
     */
    private String fromYear;
    private String toYear;
    private TextInputLayout textInputFromDate;
    private TextInputLayout textInputToDate;
    private TextInputLayout textInputCountry;
    private CountryPicker picker;

    private MonthPickerDialog.Builder builderFromDate;
    private MonthPickerDialog.Builder builderToDate;
    /**
     * When checked, the year inputs are hidden and the search action ignores their text.
     */
    private CheckBox cbAllDate;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Clears any error left by an earlier failed search before the fields are validated
            // again.
            textInputFromDate.setErrorEnabled(false);
            textInputToDate.setErrorEnabled(false);
            Intent intent = new Intent();
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    // Home returns an empty Intent with RESULT_CANCELED, so no filter extras reach
                    // the caller.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    return true;
                case R.id.navigation_search:
                    // With "All dates" ticked the hidden year fields are not read and no year is
                    // sent.
                    fromYear = "";
                    toYear = "";
                    // A year passes if it is empty or made of 1 to 5 digits: "1950" and "" pass,
                    // "19a0" and "123456" fail. A failure shows a toast and a field error and
                    // returns without finishing, so the user can correct the value.
                    if (!cbAllDate.isChecked() && fromDate != null && fromDate.getText() != null) {
                        fromYear = fromDate.getText().toString();
                        if(!fromYear.equals("") && (!fromYear.matches("[0-9]+") || fromYear.length() > 5)){
                            Toast.makeText(SearchActivity.this, getString(R.string.search_wrong_date_from_toast),
                                    Toast.LENGTH_LONG).show();
                            textInputFromDate.setError(getString(R.string.search_wrong_date_error_text));
                            return true;
                        }
                    }
                    // Same rule and outcome for the upper bound, checked only after the from year
                    // has passed.
                    if (!cbAllDate.isChecked() && toDate != null && toDate.getText() != null) {
                        toYear = toDate.getText().toString();
                        if(!toYear.equals("") && (!toYear.matches("[0-9]+") || toYear.length() > 5)){
                            Toast.makeText(SearchActivity.this, getString(R.string.search_wrong_date_to_toast),
                                    Toast.LENGTH_LONG).show();
                            textInputToDate.setError(getString(R.string.search_wrong_date_error_text));
                            return true;
                        }
                    }
                    // Empty or hidden year fields are sent as empty strings. Country, type and
                    // fatal hold ALL unless a choice has changed them.
                    intent.putExtra(COUNTRY_KEY, country);
                    intent.putExtra(TYPE_KEY, type);
                    intent.putExtra(FATAL_KEY, fatal);
                    intent.putExtra(FROM_DATE_KEY, fromYear);
                    intent.putExtra(TO_DATE_KEY, toYear);
                    setResult(RESULT_OK, intent);
                    finish();
                    return true;
                case R.id.navigation_clear:
                    // Clear leaves the activity open and only resets state. setChecked does not
                    // fire the radio buttons' click handlers, so fatal and country are assigned
                    // directly here.
                    RadioButton rbFatalAll = findViewById(R.id.rgFatalAll);
                    rbFatalAll.setChecked(true);
                    fatal = ALL;
                    // Setting the adapter again puts the spinner back on its first entry; type is
                    // not assigned here and follows the spinner through onItemSelected.
                    spinnerType.setAdapter(adapter);
                    // Checking the box runs its change listener, which hides both year inputs; if
                    // the box was already checked, nothing changes.
                    cbAllDate.setChecked(true);
                    RadioButton rbCountryAll = findViewById(R.id.rbCountryAll);
                    rbCountryAll.setChecked(true);
                    country = ALL;
                    textInputCountry.setVisibility(View.GONE);
                    // The text is cleared as well, so a stale country name or year is neither
                    // shown nor read by the next search.
                    etCountry.setText("");
                    fromDate.setText("");
                    toDate.setText("");
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        BottomNavigationView navigation = findViewById(R.id.nav_view);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        spinnerType = findViewById(R.id.spinnerType);

        // Spinner entries come from the typeArray resource; the first entry is the one the clear
        // action returns to.
        adapter = ArrayAdapter.createFromResource(this,
                R.array.typeArray, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(adapter);
        spinnerType.setOnItemSelectedListener(this);


        textInputFromDate = findViewById(R.id.textInputFromDate);
        textInputToDate = findViewById(R.id.textInputToDate);
        textInputCountry = findViewById(R.id.textInputCountry);

        fromDate = findViewById(R.id.etFromYear);
        toDate = findViewById(R.id.etToYear);

        cbAllDate = findViewById(R.id.cbAllDate);
        // The visibility of the year inputs follows the box, while the search action checks
        // isChecked, not visibility, to decide whether to read them.
        cbAllDate.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textInputFromDate.setVisibility(View.GONE);
                    textInputToDate.setVisibility(View.GONE);
                } else {
                    textInputFromDate.setVisibility(View.VISIBLE);
                    textInputToDate.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both pickers open on today's year and month; only the selected year is written back into
        // the field, and the month is ignored.
        Calendar today = Calendar.getInstance();
        builderFromDate = new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        fromDate.setText(String.valueOf(selectedYear));
                    }
                },
                today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        // The from picker allows years from 0 and marks 2000 as activated; the to picker keeps the
        // library defaults apart from its title and year-only mode.
        builderFromDate.setMinYear(0)
                .setActivatedYear(2000)
                .setTitle(getString(R.string.etFromYear))
                .showYearOnly();

        fromDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the picker only when the finger lifts at or to the right of the end
                // drawable's left edge. For example, a right edge of 1000 and a drawable width of
                // 60 gives x >= 940. Other touches fall through to normal editing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (fromDate.getRight() - fromDate.getCompoundDrawables()[2].getBounds()
                            .width())) {
                        builderFromDate.build().show();
                    }
                }
                // Returning false leaves the event to the EditText's own touch handling.
                return false;
            }
        });

        builderToDate = new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        toDate.setText(String.valueOf(selectedYear));
                    }
                },
                today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        builderToDate.setTitle(getString(R.string.etToYear))
                .showYearOnly();

        toDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (toDate.getRight() - toDate.getCompoundDrawables()[2].getBounds()
                            .width())) {
                        builderToDate.build().show();
                    }
                }
                return false;
            }
        });

        etCountry = findViewById(R.id.etCountry);

        // The callback stores the displayed country name, not its code, as the country filter,
        // then closes the dialog.
        picker = CountryPicker.newInstance("Select Country");
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                etCountry.setText(name);
                country = name;
                picker.dismiss();
            }
        });

        // Each tap on the country field shows the same picker instance again.
        etCountry.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
            }
        });

        // Every filter starts at ALL, and the year and country inputs stay hidden until the date
        // box or a radio button reveals them.
        fatal = ALL;
        type = ALL;
        country = ALL;

        textInputFromDate.setVisibility(View.GONE);
        textInputToDate.setVisibility(View.GONE);
        textInputCountry.setVisibility(View.GONE);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
        // type takes the text of the chosen entry; after onCreate, this is the only place type
        // changes.
        type = parent.getItemAtPosition(pos).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // DO NOTHING
    }

    /**
     * Maps the checked fatal radio button to its filter value: rgFatalAll to ALL, rgFatalYes to
     * YES, rgFatalNo to NO and rgFatalUnknown to UNKNOWN. Any other id leaves fatal unchanged.
     */
    public void onRadioButtonFatalClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rgFatalAll:
                if (checked)
                    fatal = ALL;
                break;
            case R.id.rgFatalYes:
                if (checked)
                    fatal = YES;
                break;
            case R.id.rgFatalNo:
                if (checked)
                    fatal = NO;
                break;
            case R.id.rgFatalUnknown:
                if (checked)
                    fatal = UNKNOWN;
                break;
        }
    }

    /**
     * rbCountryAll and rbOceans hide the name field and set country directly. rbCountry only shows
     * the field, so country keeps its previous value until a name is picked.
     */
    public void onRadioButtonCountryClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.rbCountryAll:
                if (checked) {
                    textInputCountry.setVisibility(View.GONE);
                    country = ALL;
                }
                break;
            case R.id.rbCountry:
                if (checked)
                    textInputCountry.setVisibility(View.VISIBLE);
                break;
            case R.id.rbOceans:
                if (checked) {
                    textInputCountry.setVisibility(View.GONE);
                    country = OCEANS;
                }
                break;
        }
    }
}
