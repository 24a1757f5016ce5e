// Stand-in for the rilixtech CountryCodePicker widget: a plain text field holding a country
// calling code. Not the real library.
package com.rilixtech.widget.countrycodepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CountryCodePicker extends EditText {
    public CountryCodePicker(Context context) {
        super(context);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The code in the field, trimmed, with any leading "+" replaced by exactly one. */
    public String getSelectedCountryCodeWithPlus() {
        // Reads the typed text in this stub; the library returns the code of the country chosen in
        // its picker.
        return "+" + getText().toString().trim().replaceFirst("^[+\\s]+", "");
    }
}
