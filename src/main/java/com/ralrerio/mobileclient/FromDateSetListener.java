package com.ralrerio.mobileclient;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Writes the picked date into the from field of the owning dialog.
 */
class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateRangeDialog owner;

    FromDateSetListener(DateRangeDialog owner) {
        this.owner = owner;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar newDate = Calendar.getInstance();
        // DatePicker gives a zero-based month, as Calendar expects, so it is passed on unchanged.
        // The time of day stays the current one.
        newDate.set(year, monthOfYear, dayOfMonth);
        owner.fromDateField.setText(owner.dateFormat.format(newDate.getTime()));
    }
}
