/*
 * Stand-in for the country picker library (com.ybs.countrypicker), which no registry here serves.
 * It lists the world's countries by English name; the dial code comes from libphonenumber, and
 * it holds no flag images, so the flag given is 0.
 */
package com.ybs.countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class CountryPicker extends DialogFragment {

    private static final String TITLE = "title";

    private CountryPickerListener listener;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] codes = Locale.getISOCountries();
        Arrays.sort(codes, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return name(a).compareTo(name(b));
            }
        });
        final String[] names = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            names[i] = name(codes[i]);
        }

        // The library's picker has a search box that filters its list, but this stub shows a plain
        // list of English country names with no search or filtering.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String dialCode = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(codes[which]);
                        listener.onSelectCountry(names[which], codes[which], dialCode, 0);
                    }
                })
                .create();
    }

    private static String name(String code) {
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }
}
