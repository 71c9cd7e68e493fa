/*
 * Writes the date chosen in the end-date picker into the dialog's to-date field, formatted by the
 * dialog's shared dateFormat.
 */
package com.ralrerio.mobileclient;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateRangeDialog owner;

    DateSetListener(DateRangeDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        // monthOfYear is zero-based like Calendar's month field, so it passes through unchanged.
        // The format drops the time of day.
        newDate.set(year, monthOfYear, dayOfMonth);
        owner.toDateField.setText(owner.dateFormat.format(newDate.getTime()));
    }
}
