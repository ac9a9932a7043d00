/*
 * Shows and saves the app's settings: sound, vibration, a timer with a start time (min) and an end
 * time (ela), an importance level and four notification languages. onCreate reads each stored
 * string with its default, sets the widgets from it, and then attaches listeners that write every
 * change back through storeString. The language checkboxes also start a changeLang task, which
 * sends this device's registration id, a language code and "yes" or "no" to the news service off
 * the main thread. Both time pickers report to the one onTimeSet, which reads the dialog field to
 * learn which end was picked. The static helpers at the bottom wrap the default SharedPreferences
 * for strings, Gson-encoded model lists and int flags.
 */
package lb.news.alahednews.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.MainActivity;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * The settings screen that every drawer opens, and the store in which every screen keeps its
 * settings, flags and cached lists: the default SharedPreferences, lists as Gson JSON.
 */
public class MyPreferencesActivity extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener,
        AdapterView.OnItemSelectedListener {

    /**
     * The two values of the dialog field, also used as the cases of showTimePickerDialog;
     * onTimeSet compares against them to send a picked time to min under key "timermin" or to ela
     * under key "timerela".
     */
    private static final int DIALOG_FROM_TIME_PICKER = 0;
    private static final int DIALOG_TO_TIME_PICKER = 1;
    private TextView timeTextView, min, ela;
    private Button save_preferences_activity;
    private CheckBox mode24Hours, vibrateTime, soundcheck;
    private Spinner importance;
    private CheckBox timeron, arabic, english, french, spanish;
    /**
     * The last start and end times picked in this instance, as "HH:mm". They start null on every
     * creation and are not loaded from preferences, so Intimer is only recomputed once both ends
     * are picked in the same instance.
     */
    private String timeFormat1, timeFormat2;
    private RestManager mManager;
    /**
     * Read once in onCreate and sent as is by every changeLang task; getRegistrationId gives ""
     * when no id was saved.
     */
    private String regId;
    /**
     * Starts as the start-time value, so a time set before any tap on min or ela goes to min.
     */
    private int dialog = DIALOG_FROM_TIME_PICKER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.toolbar);
        }

        // Every setting is kept as a string. On first run these defaults apply: timer off, both
        // times "--:--", vibration and sound on, Arabic on and the other three languages off.
        String timer = MyPreferencesActivity.loadString(this, "timer", "off");
        String timermin = MyPreferencesActivity.loadString(this, "timermin", "--:--");
        String timerela = MyPreferencesActivity.loadString(this, "timerela", "--:--");
        String vibration = MyPreferencesActivity.loadString(this, "vibration", "on");
        String sound = MyPreferencesActivity.loadString(this, "sound", "on");
        String arabicval = MyPreferencesActivity.loadString(this, "arabic", "on");
        String englishval = MyPreferencesActivity.loadString(this, "english", "off");
        String frenchval = MyPreferencesActivity.loadString(this, "french", "off");
        String spanishval = MyPreferencesActivity.loadString(this, "spanish", "off");

        timeTextView = findViewById(R.id.time_textview);
        min = findViewById(R.id.min);
        ela = findViewById(R.id.ela);
        save_preferences_activity = findViewById(R.id.save_preferences_activity);
        mode24Hours = findViewById(R.id.mode_24_hours);
        vibrateTime = findViewById(R.id.vibrate_time);
        soundcheck = findViewById(R.id.mute_time);
        importance = findViewById(R.id.importance);
        timeron = findViewById(R.id.timer_on);
        arabic = findViewById(R.id.Arabic_Notification);
        english = findViewById(R.id.English_Notification);
        french = findViewById(R.id.French_Notification);
        spanish = findViewById(R.id.Spanish_Notification);
        min.setText(timermin);
        regId = GCMRegistrar.getRegistrationId(this);
        mManager = new RestManager();
        Log.e("getRegistrationId", "getRegistrationId=" + regId);

        min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is set before the picker opens because onTimeSet cannot tell the two
                // pickers apart by itself.
                dialog = DIALOG_FROM_TIME_PICKER;

                showTimePickerDialog(DIALOG_FROM_TIME_PICKER);
            }
        });
        ela.setText(timerela);

        ela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog = DIALOG_TO_TIME_PICKER;
                showTimePickerDialog(DIALOG_TO_TIME_PICKER);
            }
        });

        // The stored state is applied before the listener is attached, so loading it neither
        // writes it back nor fires the listener. The language checkboxes below follow the same
        // order, so opening the screen starts no changeLang request.
        if (vibration.equals("on"))
            vibrateTime.setChecked(true);
        else
            vibrateTime.setChecked(false);

        vibrateTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The boolean is turned into 0 or 1 only so it can be switched on. Checked stores
                // "on" and unchecked stores "off", the same strings the loading code compares
                // against.
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "vibration", "on");
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "vibration", "off");
                        break;
                }

            }
        });

        // Nothing is written here, because each change was already stored when it was made.
        // NEW_TASK together with CLEAR_TASK ends every activity of the task, this one included, so
        // Back from the home screen does not return to settings.
        save_preferences_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // The listener is attached before the adapter and the selection are set. A report of the
        // initial selection only stores again the value that was just loaded.
        importance.setOnItemSelectedListener(this);

        // Order matters: position 0 stands for importance "1" and position 1 for "2", both in the
        // selection below and in onItemSelected.
        List<String> categories = new ArrayList<>();
        categories.add(getString(R.string.in_importance_1));
        categories.add(getString(R.string.in_importance_2));

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        importance.setAdapter(dataAdapter);
        String storedImportance = MyPreferencesActivity.loadString(getApplicationContext(),
                "importance", "1");
        // Any stored value other than "1" selects the second item.
        if (storedImportance.equals("1"))
            importance.setSelection(0);
        else
            importance.setSelection(1);

        if (sound.equals("on"))
            soundcheck.setChecked(true);
        else
            soundcheck.setChecked(false);

        soundcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "sound", "on");
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "sound", "off");
                        break;
                }

            }
        });
        // ARABIC SWITCH STATE
        if (arabicval.equals("on")) {
            arabic.setChecked(true);
        } else {
            arabic.setChecked(false);
        }

        // Each language toggle stores its on/off first and then starts a changeLang task with its
        // code ("ar", "en", "fr" or "sp"). The stored value changes even when the task sends
        // nothing, for example when there is no network.
        arabic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "arabic", "on");
                        new changeLang("ar", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "arabic", "off");
                        new changeLang("ar", "no").execute();

                        break;
                }

            }
        });

        // ENGLISH SWITCH STATE
        if (englishval.equals("on")) {
            english.setChecked(true);
        } else {
            english.setChecked(false);
        }

        english.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "english", "on");
                        new changeLang("en", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "english", "off");
                        new changeLang("en", "no").execute();
                        break;
                }

            }
        });

        // FRENCH SWITCH STATE
        if (frenchval.equals("on")) {
            french.setChecked(true);
        } else {
            french.setChecked(false);
        }

        french.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "french", "on");

                        new changeLang("fr", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "french", "off");
                        new changeLang("fr", "no").execute();
                        break;
                }

            }
        });

        // SPANISH SWITCH STATE
        if (spanishval.equals("on")) {
            spanish.setChecked(true);
        } else {
            spanish.setChecked(false);
        }

        spanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int index = isChecked ? 0 : 1;
                switch (index) {
                    case 0:
                        MyPreferencesActivity.storeString(getApplication(), "spanish", "on");
                        new changeLang("sp", "yes").execute();
                        break;
                    case 1:
                        MyPreferencesActivity.storeString(getApplication(), "spanish", "off");
                        new changeLang("sp", "no").execute();
                        break;
                }

            }
        });

        // Only the exact string "on" counts as on. Both branches write the value back, so a stored
        // value that is neither "on" nor "off" becomes "off" here.
        if (timer.equals("on") == true) {
            timeron.setChecked(true);
            MyPreferencesActivity.storeString(getApplication(), "timer", "on");
            mode24Hours.setVisibility(View.VISIBLE);
            min.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog = DIALOG_FROM_TIME_PICKER;
                    showTimePickerDialog(DIALOG_FROM_TIME_PICKER);
                }
            });
            ela.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog = DIALOG_TO_TIME_PICKER;
                    showTimePickerDialog(DIALOG_TO_TIME_PICKER);
                }
            });

        } else {
            timeron.setChecked(false);
            MyPreferencesActivity.storeString(getApplication(), "timer", "off");
            // INVISIBLE keeps the hidden views' layout space, so the screen does not shift when
            // the timer is toggled.
            mode24Hours.setVisibility(View.INVISIBLE);
            min.setVisibility(View.INVISIBLE);
            ela.setVisibility(View.INVISIBLE);
        }

        // This uses a click listener rather than a checked-change listener, so the setChecked
        // calls above do not trigger it; only user taps do. INVISIBLE hides the views while
        // keeping their layout space.
        timeron.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Turning the timer off only hides the 24-hour box and the two time fields; their
                // texts and the stored times stay, so turning it back on shows the earlier times
                // again.
                if (timeron.isChecked() == true) {
                    MyPreferencesActivity.storeString(getApplication(), "timer", "on");
                    mode24Hours.setVisibility(View.VISIBLE);
                    min.setVisibility(View.VISIBLE);
                    ela.setVisibility(View.VISIBLE);
                    min.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dialog = DIALOG_FROM_TIME_PICKER;
                            showTimePickerDialog(DIALOG_FROM_TIME_PICKER);

                        }
                    });
                    ela.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog = DIALOG_TO_TIME_PICKER;
                            showTimePickerDialog(DIALOG_TO_TIME_PICKER);
                        }
                    });
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "timer", "off");
                    mode24Hours.setVisibility(View.INVISIBLE);
                    min.setVisibility(View.INVISIBLE);
                    ela.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * Both pickers open at the current time, in 24-hour mode if mode24Hours is checked at that
     * moment. They differ in their fragment tag, which onResume uses to find a restored picker,
     * and the start picker also calls enableMinutes. The parameter hides the field of the same
     * name, so the caller must set the field itself.
     */
    private void showTimePickerDialog(int dialog) {
        Calendar now;
        TimePickerDialog tpd;
        switch (dialog) {
            case DIALOG_FROM_TIME_PICKER:
                now = Calendar.getInstance();
                tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE), mode24Hours.isChecked());
                tpd.vibrate(true);
                tpd.enableMinutes(true);
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                // The tag given here is the one onResume looks up with findFragmentByTag; renaming
                // it on one side only breaks listener reattachment after recreation.
                tpd.show(getFragmentManager(), "Timepickerdialog");
                Log.d("TimePickerValue", tpd.toString());
                break;
            case DIALOG_TO_TIME_PICKER:
                now = Calendar.getInstance();
                tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE), mode24Hours.isChecked());
                tpd.vibrate(true);
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("TimePicker", "Dialog was cancelled");
                    }
                });
                tpd.show(getFragmentManager(), "Timepickerdialog2");
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A picker restored by the fragment manager after recreation must be given this instance as
     * its listener again. Otherwise its result would not reach onTimeSet. A restored end-time
     * picker also sets the dialog field back, which recreation reset. The tags must match the
     * ones used in showTimePickerDialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag(
                "Timepickerdialog");
        TimePickerDialog tpd2 = (TimePickerDialog) getFragmentManager().findFragmentByTag(
                "Timepickerdialog2");

        if (tpd != null) {
            tpd.setOnTimeSetListener(this);
        }
        if (tpd2 != null) {
            tpd2.setOnTimeSetListener(this);
            dialog = DIALOG_TO_TIME_PICKER;
        }
    }

    /**
     * Which field gets the picked time depends on the dialog field, not on the picker that fired.
     * It must be set before a picker is shown; after recreation onResume sets it from the restored
     * picker. A picked 9:05 becomes "09:05" through zero padding.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String hourStr;
        String minStr;

        // A picked time is stored and shown in the same step, so the field text and the stored key
        // stay equal.
        if (dialog == DIALOG_FROM_TIME_PICKER) {
            timeTextView.setText("You picked the following time from: ");
            hourStr = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            minStr = minute < 10 ? "0" + minute : "" + minute;
            timeFormat1 = hourStr + ":" + minStr;
            MyPreferencesActivity.storeString(getApplication(), "timermin", timeFormat1);
            min.setText(timeFormat1);

        } else if (dialog == DIALOG_TO_TIME_PICKER) {
            timeTextView.setText("You picked the following time to: ");
            hourStr = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            minStr = minute < 10 ? "0" + minute : "" + minute;
            timeFormat2 = hourStr + ":" + minStr;
            ela.setText(timeFormat2);
            MyPreferencesActivity.storeString(getApplication(), "timerela", timeFormat2);
        }
        // For example, if start 22:00 and end 06:30 were picked, Utils.calculateTime receives
        // "22:00" and "06:30", and its result is stored under "Intimer". When only one end has
        // been picked, the old Intimer stays.
        if (timeFormat1 != null && timeFormat2 != null) {
            Log.e("TimePicker", "Dialog was cancelled" + timeFormat1 + ":" + timeFormat2);

            String calculate = Utils.calculateTime(this, timeFormat1, timeFormat2);
            Log.e("TimePicker", "Dialog was cancelled=" + timeFormat1 + ":" + timeFormat2 + "="
                    + calculate);

            MyPreferencesActivity.storeString(this, "Intimer", calculate);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. MainActivity is then started with CLEAR_TOP, so if it is
        // already in the task, the activities above it are removed instead of a new copy being
        // stacked on top.
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        switch (((Spinner) parent).getId()) {
            // The spinner's id is checked so that this one listener could serve more spinners; ids
            // that match no case are ignored.
            case R.id.importance:
                if (position == 0)
                    MyPreferencesActivity.storeString(this, "importance",
                            "1");
                else
                    MyPreferencesActivity.storeString(this, "importance",
                            "2");
                break;

            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * Called from changeLang's background thread before any request is built.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    // Sends the chosen notification language state for this device to the server
    class changeLang extends AsyncTask<Void, Void, Void> {

        /**
         * The language code and "yes" or "no", fixed when the task is created and sent unchanged.
         */
        private String lang;
        private String stat;

        public changeLang(String lang, String stat) {
            this.lang = lang;
            this.stat = stat;


        }

        public Retrofit retrofit;

        @Override
        protected Void doInBackground(Void... voids) {
            // With no network the task returns at once and reports nothing, so the checkbox and
            // the stored value keep their new state without reaching the server.
            if (getNetworkAvailability())

            {


                // execute() runs the call synchronously, which is fine here because doInBackground
                // runs off the main thread. The task is an inner class and reads mManager and
                // regId from the activity that created it. The reply list is discarded.
                Call<List<model>> call = mManager.getNewsService(MyPreferencesActivity.this, "https://www.newsportal.example/").updatelang(
                        regId, lang, stat);
                try {
                    call.execute();
                } catch (IOException e) {
                    // An IOException is only printed; the user sees nothing and the task ends
                    // normally.
                    e.printStackTrace();
                }


            }
            return null;

        }


    }

    /**
     * Every helper uses the context's default SharedPreferences, the same store other screens use
     * for their cached lists and flags, so all keys share one namespace.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void storeString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // loadString right after this sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void storeList(Context context, List<model> list, String key) {
        // The list is kept as one Gson JSON string under key, so a later storeList on the same key
        // replaces the whole list.
        storeString(context, key, new Gson().toJson(list));
    }

    /**
     * The list stored under key, or null when there is none.
     */
    public static List<model> loadlist(Context context, String key) {
        String json = loadString(context, key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass carries List<model> at runtime, so Gson builds model
        // objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<model>>() {
        }.getType());
    }

    public static void storeFlag(Context context, int flag, String key) {
        // Flags are stored as ints. Reading a flag key with loadString, or a string key with
        // loadFlag, makes SharedPreferences throw ClassCastException.
        preferences(context).edit().putInt(key, flag).apply();
    }

    /**
     * The flag stored under key, or null when it was never set.
     */
    public static Integer loadFlag(Context context, String key) {
        SharedPreferences preferences = preferences(context);
        // contains is checked first because getInt alone cannot tell a stored 0 from a missing
        // key. For example, storeFlag(ctx, 0, k) makes this return 0, while a k that was never
        // stored returns null.
        return preferences.contains(key) ? preferences.getInt(key, 0) : null;
    }
}
