/*
 * Stand-in replacement of countrypicker (com.juanpabloprado.countrypicker), written for this app, with
 * only the members the app calls.
 */
package com.juanpabloprado.countrypicker;

/** Told the country picked: its name and its two-letter ISO code. */
public interface CountryPickerListener {
    void onSelectCountry(String name, String code);
}
