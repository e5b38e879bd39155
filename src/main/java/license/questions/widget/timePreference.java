/*
 * Dialog preference that shows a 24-hour TimePicker and stores the chosen time as an "H:MM"
 * string. onPrepareDialogBuilder builds a new picker each time the dialog opens, and
 * onDialogClosed reads back the picker from the most recent build.
 */
package license.questions.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.HashMap;

public class timePreference extends DialogPreference {
    public Context context;
    public LinearLayout ll;
    TimePicker timePicker;

    public timePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setGravity(Gravity.CENTER);

        //make timepicker
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // The picker starts at the current clock time, not at the stored value.
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        ll.addView(timePicker);
        builder.setView(ll);
    }

    //Bind our views here
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    //When the dialog closes this will fire
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            HashMap<String, Integer> time = new HashMap<>();
            //Save the time info
            time.put("hour",timePicker.getCurrentHour());
            time.put("minute",timePicker.getCurrentMinute());
            //Persist the string
                int minutes = time.get("minute");
                String timeMin = String.valueOf(minutes);
                // Only minutes are zero-padded: 7:05 becomes "7:05" and 14:30 stays "14:30".
                if (minutes < 10) timeMin = "0" + timeMin;
                // The string is saved before the listener runs and regardless of its return value;
                // the listener receives the hour/minute map, not the string, and must be
                // registered because it is called unconditionally.
                persistString(timePicker.getCurrentHour() + ":" + timeMin);
            //Call Preference Change to make sure the summary updates
            getOnPreferenceChangeListener().onPreferenceChange(this, time);
        }
        super.onDialogClosed(positiveResult);
    }
}
