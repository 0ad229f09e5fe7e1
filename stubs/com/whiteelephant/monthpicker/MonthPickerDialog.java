/*
 * Stand-in for the month picker library (com.whiteelephant.monthpicker), which no registry here
 * serves. It holds only the members the app calls and shows a year chooser, the one mode the app
 * uses.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private final int year;
        private final int month;
        private int minYear = 1900;
        private int activatedYear;
        private String title;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
            this.activatedYear = year;
        }

        public Builder setMinYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setActivatedYear(int activatedYear) {
            this.activatedYear = activatedYear;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        // The stand-in only chooses years
        public Builder showYearOnly() {
            return this;
        }

        public MonthPickerDialog build() {
            final NumberPicker yearPicker = new NumberPicker(context);
            yearPicker.setMinValue(minYear);
            yearPicker.setMaxValue(year);
            yearPicker.setValue(activatedYear);
            yearPicker.setWrapSelectorWheel(false);

            return new MonthPickerDialog(new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(yearPicker)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // No month can be chosen here, so the month given to the Builder is
                            // passed back unchanged, whereas the library's dialog also lets the
                            // user pick a month when showYearOnly is not called.
                            listener.onDateSet(month, yearPicker.getValue());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create());
        }
    }
}
