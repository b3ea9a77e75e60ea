package com.nornetia.util;

import java.util.Locale;

public class CompatUtils {

    /** The current locale, such as "fr_FR". */
    public static String getLocaleToString() {
        return Locale.getDefault().toString();
    }
}
