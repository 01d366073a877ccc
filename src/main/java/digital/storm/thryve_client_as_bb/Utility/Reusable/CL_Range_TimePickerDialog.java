/*
 * Keeps a time picker dialog within an optional minimum and maximum. Each picker change is checked
 * against both bounds. An in-range time is stored as current, while an out-of-range one is undone
 * by pushing the last accepted time back into the picker. The title then shows that time in the
 * locale's short format.
 */
package digital.storm.thryve_client_as_bb.Utility.Reusable;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Calendar;

public class CL_Range_TimePickerDialog extends TimePickerDialog {

    /**
     * -1 is below every hour, so there is no lower bound until PSetMin runs.
     */
    private int _MinHour = -1;
    private int _MinMinute = -1;

    /**
     * Hour 25 is above 23, so the top stays open and this minute default is never compared.
     */
    private int _MaxHour = 25;
    private int _MaxMinute = 25;

    private int _CurrentHour = 0;
    private int _CurrentMinute = 0;

    private Calendar _Calendar = Calendar.getInstance();
    private DateFormat _DateFormat;


    public CL_Range_TimePickerDialog(Context context, int themeResId, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {

        super(context, themeResId, callBack, hourOfDay, minute, is24HourView);

        this._CurrentHour = hourOfDay;
        this._CurrentMinute = minute;

        this._DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        // hook the internal picker so range limits are enforced on every change
        try {
            // getSuperclass() gives TimePickerDialog only while the runtime class is this one.
            // Lookup and access errors are swallowed, so the dialog is still built without this
            // hook.
            Class<?> superclass = getClass().getSuperclass();
            Field mTimePickerField = superclass.getDeclaredField("mTimePicker");
            mTimePickerField.setAccessible(true);
            TimePicker mTimePicker = (TimePicker) mTimePickerField.get(this);
            mTimePicker.setOnTimeChangedListener(this);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * New bounds apply from the next change; the time already shown is not rechecked.
     */
    public void PSetMin(int hour, int minute) {
        this._MinHour = hour;
        this._MinMinute = minute;
    }

    public void PSetMax(int hour, int minute) {
        this._MaxHour = hour;
        this._MaxMinute = minute;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

        boolean _MinValid = true;
        boolean _MaxValid = true;

        // Example with a minimum of 9:30: 9:15 fails because the hours match and 15 < 30, 8:59
        // fails on the hour, and 9:30 passes.
        if (hourOfDay < this._MinHour || (hourOfDay == this._MinHour && minute < this._MinMinute)) {
            _MinValid = false;
        }

        if (hourOfDay > this._MaxHour || (hourOfDay == this._MaxHour && minute > this._MaxMinute)) {
            _MaxValid = false;
        }

        if (_MinValid && _MaxValid) {
            this._CurrentHour = hourOfDay;
            this._CurrentMinute = minute;
        }

        // When the change was rejected, these are the previous accepted values, which moves the
        // picker back.
        updateTime(this._CurrentHour, this._CurrentMinute);
        updateDialogTitle(view, this._CurrentHour, this._CurrentMinute);
    }

    @SuppressLint("NewApi")
    private void updateDialogTitle(TimePicker timePicker, int hourOfDay, int minute) {
        _Calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        _Calendar.set(Calendar.MINUTE, minute);
        String _Title = this._DateFormat.format(_Calendar.getTime());
        setTitle(_Title);
    }

}
