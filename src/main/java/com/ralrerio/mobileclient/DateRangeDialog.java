/*
 * Collects a date range and sends it as command 6 through the activity, which must implement
 * RequestSender. The two fields take no typed input: tapping one opens its date picker, and the
 * picker listeners write the chosen date back using the shared dateFormat. OK checks that both
 * fields are filled and shows a toast for the first empty one; otherwise it sends the range. The
 * dialog stays open until Close is pressed.
 */
package com.ralrerio.mobileclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeDialog implements View.OnClickListener {

    private RequestSender callback;
    private Activity activity;
    EditText fromDateField, toDateField;
    private Button okButton, closeButton;
    private Dialog dialog;
    /**
     * A fixed US locale keeps the digits and separators the same on every device. DateSetListener
     * formats its date with this object.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

    private DatePickerDialog fromDatePicker, toDatePicker;

    public DateRangeDialog(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException in the constructor if the activity does not implement
        // RequestSender.
        this.callback = (RequestSender)activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.datedialog);
        dialog.setTitle(activity.getResources().getString(R.string.cntDlgBalance));
        initViews();
        // Both pickers are built once, starting on the current date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePicker = new DatePickerDialog(activity, new FromDateSetListener(this), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePicker = new DatePickerDialog(activity, new DateSetListener(this), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initViews() {
        fromDateField = (EditText)dialog.findViewById(R.id.edfromdate);
        toDateField = (EditText)dialog.findViewById(R.id.edtodate);
        okButton = (Button)dialog.findViewById(R.id.btnOK);
        closeButton = (Button)dialog.findViewById(R.id.btnClose);
        // TYPE_NULL stops the keyboard from editing the fields, so their values only come from the
        // pickers.
        fromDateField.setInputType(InputType.TYPE_NULL);
        fromDateField.requestFocus();
        toDateField.setInputType(InputType.TYPE_NULL);
        fromDateField.setOnClickListener(this);
        toDateField.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, so they are told apart by identity.
        if(v == fromDateField) {
            fromDatePicker.show();
        } else if(v == toDateField) {
            toDatePicker.show();
        } else if(v == okButton) {
            if(callback != null) {
                // The from date is checked first, so when both fields are empty only its toast
                // appears.
                if(TextUtils.isEmpty(fromDateField.getText().toString())) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cntNoFromDate), Toast.LENGTH_SHORT).show();
                } else if(TextUtils.isEmpty(toDateField.getText().toString())) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cntNoToDate), Toast.LENGTH_SHORT).show();
                } else {
                    // Period is sent as "<from> 00:00:00$<to> 23:59:59"
                    String param = fromDateField.getText().toString().concat(" 00:00:00").concat("$").concat(toDateField.getText().toString()).concat(" 23:59:59");
                    // The request goes out each time OK is pressed with both fields set; the
                    // dialog is not dismissed here.
                    callback.sendRequest(6, param);
                }
            }
        } else if(v == closeButton) {
            dialog.dismiss();
        }
    }
}
