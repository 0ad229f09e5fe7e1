/*
 * Stand-in for the country picker library (com.ybs.countrypicker), which no registry here serves.
 */
package com.ybs.countrypicker;

public interface CountryPickerListener {
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
