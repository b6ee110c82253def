/*
 * Holds a plist date value, set either directly or from text. Text whose first dash-separated
 * token is an integer is read with a fixed UTC ISO 8601 pattern. Any other text goes to the
 * default locale date format, and a parse failure is only logged.
 */
package com.oblezo.deutsch_trainer_android.model.Plist;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {
    private static final java.lang.String TAG = "Date";
    private static final long serialVersionUID = 3846688440069431376L;
    protected java.util.Date date;

    private SimpleDateFormat iso8601Format;

    public Date() {
        super();
        setType(PListObjectType.DATE);

        // Plist dates are written in UTC, as in "2015-03-01T10:00:00Z". parse(String) ignores the
        // trailing "Z", so the zone is set here.
        iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }


    @Override
    public java.util.Date getValue() {
        return this.date;
    }

    @Override
    public void setValue(java.util.Date val) {
        this.date = val;
    }

    @Override
    public void setValue(java.lang.String val) {
        Scanner scanner = null;
        // Null or empty text clears the date instead of failing.
        if (val == null || val.length() < 1) {
            date = null;
            return;
        }

        try {
            // values starting with a number are treated as ISO 8601 dates
            scanner = new Scanner(val).useDelimiter("-");
            // For "2015-03-01T10:00:00Z" the first token is "2015", so the ISO branch runs; "Mar
            // 1, 2015" gives a non-integer first token and takes the other branch.
            if (scanner.hasNextInt()) {
                try {
                    // The date is only assigned when parsing succeeds, so a failed parse keeps the
                    // previous value.
                    date = iso8601Format.parse(val);
                } catch (ParseException e) {
                    Log.e(TAG, "#setValue - error parsing val=" + val, e);
                }
            } else {
                try {
                    date = DateFormat.getInstance().parse(val.trim());
                } catch (Exception e) {
                    Log.e(TAG, "#setValue - error parsing val=" + val, e);
                }
            }
        } finally {
            scanner.close();
        }
    }
}
