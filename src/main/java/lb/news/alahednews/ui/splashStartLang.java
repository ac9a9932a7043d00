/*
 * Runs the first-launch setup screen, which returns straight to MySplash once setup has been
 * completed. On a first launch it defaults to Arabic, then lets the user choose an interface
 * language, a news importance level and notification languages. Each notification toggle stores an
 * on/off preference and sends the change, with the GCM registration id, to the server on a
 * background AsyncTask. Three counters record which sections have been answered. The morph button
 * opens MySplash only when all three are set, and otherwise shows "Fail" on alternate presses and
 * highlights the first missing section.
 */
package lb.news.alahednews.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lb.news.alahednews.Controller.RestManager;
import lb.news.alahednews.Model.model;
import lb.news.alahednews.R;
import lb.news.alahednews.helper.BaseActivity;
import lb.news.alahednews.helper.Constants;
import lb.news.alahednews.utils.Session;
import lb.news.alahednews.utils.Utils;

import retrofit2.Call;

public class splashStartLang extends BaseActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    private static final int SETTINGS_RESULT = 1;
    private Toolbar toolbar;
    /**
     * Toggles between 1 and 0 on each incomplete press. It starts at 1, so the first incomplete
     * press shows the failure.
     */
    private int mMorphCounter1 = 1;
    /**
     * spinnerCounter, langCounter and notiCounter hold 0 until their section is answered and 1
     * afterwards, and are never reset.
     */
    private int spinnerCounter = 0;
    private int langCounter = 0;
    private int notiCounter = 0;
    private RestManager mManager;
    /**
     * Sent with every notification-language change so the server can match the device.
     */
    private String regId;
    private RadioGroup material_radio_group_lang;
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(this);
        // launchHomeScreen already calls finish. The return skips setContentView, so none of the
        // view lookups below run.
        if (!session.isFirstTimeLaunch()) {
            launchHomeScreen();
            Log.e("launchHomeScreen", "launchHomeScreen --> no");
            finish();
            return;
        } else {
            Log.e("launchHomeScreen", "launchHomeScreen --> yes");
        }

        setContentView(R.layout.splash_start_lang);

        // Arabic is applied and cached before any choice, and langCounter is already 1, so the
        // language section counts as answered without a tap.
        updateLanguage(getApplicationContext(), "ar", splashStartLang.class);
        Utils.writeCashe(getApplicationContext(), "ar", "lang_id");
        langCounter = 1;
        Constants.setURL("www");
        Spinner spinner = findViewById(R.id.importance_first);
        mManager = new RestManager();
        RadioButton radio_noti_ar = findViewById(R.id.material_radio_button_ar_noti);
        RadioButton radio_noti_en = findViewById(R.id.material_radio_button_en_noti);
        RadioButton radio_noti_fr = findViewById(R.id.material_radio_button_fr_noti);
        RadioButton radio_noti_es = findViewById(R.id.material_radio_button_es_noti);
        radio_noti_ar.setOnCheckedChangeListener(this);
        radio_noti_en.setOnCheckedChangeListener(this);
        radio_noti_fr.setOnCheckedChangeListener(this);
        radio_noti_es.setOnCheckedChangeListener(this);
        regId = GCMRegistrar.getRegistrationId(this);
        toolbar = findViewById(R.id.splash_toolbar_1);
        toolbar.setBackgroundResource(R.drawable.backgrd_search);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        material_radio_group_lang = findViewById(R.id.material_radio_group_lang);
        // Each language button applies the locale, caches its code under "lang_id" and sets the
        // matching URL prefix. The outer switch checks that the event came from the language
        // group.
        material_radio_group_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getId()) {
                    case R.id.material_radio_group_lang:
                        switch (checkedId) {
                            case R.id.material_radio_button_ar:
                                updateLanguage(getApplicationContext(), "ar", splashStartLang.class);
                                Utils.writeCashe(getApplicationContext(), "ar", "lang_id");
                                langCounter = 1;
                                Constants.setURL("www");
                                break;
                            case R.id.material_radio_button_en:
                                updateLanguage(getApplicationContext(), "en", splashStartLang.class);
                                Utils.writeCashe(getApplicationContext(), "en", "lang_id");
                                langCounter = 1;
                                Constants.setURL("english");
                                break;
                            case R.id.material_radio_button_fr:
                                updateLanguage(getApplicationContext(), "fr", splashStartLang.class);
                                Utils.writeCashe(getApplicationContext(), "fr", "lang_id");
                                langCounter = 1;
                                Constants.setURL("french");
                                break;
                            case R.id.material_radio_button_es:
                                updateLanguage(getApplicationContext(), "es", splashStartLang.class);
                                Utils.writeCashe(getApplicationContext(), "es", "lang_id");
                                langCounter = 1;
                                Constants.setURL("spanish");
                                break;
                        }
                        break;
                }
            }
        });
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categoriesLevel = new ArrayList<String>();
        // The spinner has two entries. onItemSelected stores position 0 as "0" and any other
        // position as "1".
        categoriesLevel.add(getString(R.string.in_importance1));
        categoriesLevel.add(getString(R.string.in_importance2));
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categoriesLevel);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter1);

        final Button btnMorph = findViewById(R.id.btnMorph);
        btnMorph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMorphButton1Clicked(btnMorph);
            }
        });
    }

    private void launchHomeScreen() {
        // Clearing the first-launch flag makes the next onCreate go straight to MySplash.
        session.setFirstTimeLaunch(false);
        startActivity(new Intent(splashStartLang.this, MySplash.class));
        finish();
    }

    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(splashStartLang.this);
    }



    private void onMorphButton1Clicked(Button btnMorph) {
        LinearLayout Linear_spinner = findViewById(R.id.Linear_spinner);
        RadioGroup material_radio_group_lang = findViewById(R.id.material_radio_group_lang);
        RadioGroup material_radio_group_noti = findViewById(R.id.material_radio_group_noti);
        // setBackground only exists from API 16, so older devices use setBackgroundDrawable. Every
        // press first clears the highlights on all three sections.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Linear_spinner.setBackgroundDrawable(null);
        } else {
            Linear_spinner.setBackground(null);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            material_radio_group_lang.setBackgroundDrawable(null);
        } else {
            material_radio_group_lang.setBackground(null);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            material_radio_group_noti.setBackgroundDrawable(null);
        } else {
            material_radio_group_noti.setBackground(null);
        }
        // All three sections are answered, so setup finishes and MySplash opens.
        if (spinnerCounter == 1 && langCounter == 1 && notiCounter == 1) {
            mMorphCounter1 = 0;
            launchHomeScreen();

        } else {
            // Trace with a section missing: the first press sets 0 and shows the failure, the
            // second sets 1 and shows nothing, and the third shows the failure again.
            if (mMorphCounter1 == 0) {
                mMorphCounter1++;

            } else if (mMorphCounter1 == 1) {
                mMorphCounter1 = 0;
                morphToFailure(btnMorph);
                // Only the first missing section gets the highlight shape, checked in the order
                // spinner, language, notifications.
                if (spinnerCounter == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        Linear_spinner.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_setting_shape));
                    } else {
                        Linear_spinner.setBackground(getResources().getDrawable(R.drawable.first_setting_shape));
                    }
                } else if (langCounter == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        material_radio_group_lang.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_setting_shape));
                    } else {
                        material_radio_group_lang.setBackground(getResources().getDrawable(R.drawable.first_setting_shape));
                    }
                } else if (notiCounter == 0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        material_radio_group_noti.setBackgroundDrawable(getResources().getDrawable(R.drawable.first_setting_shape));
                    } else {
                        material_radio_group_noti.setBackground(getResources().getDrawable(R.drawable.first_setting_shape));
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Disabling back button in the splash screen
        Toast.makeText(getApplicationContext(), R.string.fillMessage, Toast.LENGTH_SHORT).show();
    }

    private void morphToFailure(Button btnMorph) {
        // Shows only a short "Fail" toast. The button is not changed.
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because this listener is only registered on the importance spinner.
        Spinner spinner = (Spinner) parent;
        int id_spinner = spinner.getId();
        switch (id_spinner) {
            case R.id.importance_first:
                if (position == 0) {
                    MyPreferencesActivity.storeString(splashStartLang.this, "importance", "0");
                    spinnerCounter = 1;
                } else {
                    MyPreferencesActivity.storeString(splashStartLang.this, "importance", "1");
                    spinnerCounter = 1;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public static void updateLanguage(Context ctx, String lang , Class activity) {
        // Sets both the JVM default locale and the resources configuration of ctx, so strings
        // loaded afterwards follow lang.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
        switch (compoundButton.getId()) {
            case R.id.material_radio_button_ar_noti:
                Log.d("MainActivity", "checkbox_1 --> " + value);
                notiCounter = 1;
                if (value) {
                    MyPreferencesActivity.storeString(getApplication(), "arabic", "on");
                    new changeLang("ar","yes").execute();
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "arabic", "off");
                    new changeLang("ar","no").execute();
                }
                break;

            case R.id.material_radio_button_en_noti:
                Log.d("MainActivity", "checkbox_2 --> " + value);
                notiCounter = 1;
                if (value) {
                    MyPreferencesActivity.storeString(getApplication(), "english", "on");
                    new changeLang("en","yes").execute();
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "english", "off");
                    new changeLang("en","no").execute();
                }
                break;

            case R.id.material_radio_button_fr_noti:
                Log.d("MainActivity", "checkbox_3 --> " + value);
                notiCounter = 1;
                if (value) {
                    MyPreferencesActivity.storeString(getApplication(), "french", "on");
                    new changeLang("fr","yes").execute();
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "french", "off");
                    new changeLang("fr","no").execute();
                }
                break;

            case R.id.material_radio_button_es_noti:
                Log.d("MainActivity", "checkbox_4 --> " + value);
                notiCounter = 1;
                if (value) {
                    MyPreferencesActivity.storeString(getApplication(), "spanish", "on");
                    // Spanish is sent to the server as "sp", while the interface language code is
                    // "es".
                    new changeLang("sp","yes").execute();
                } else {
                    MyPreferencesActivity.storeString(getApplication(), "spanish", "off");
                    new changeLang("sp","no").execute();
                }
                break;
        }

    }

    /**
     * An inner class, so it reads mManager and regId from the activity. It runs the blocking
     * Retrofit execute off the main thread and ignores the response.
     */
    class changeLang extends AsyncTask<Void,Void,Void>{
        private String lang;
        private String stat;
        public changeLang(String lang,String stat){
            this.lang=lang;
            this.stat=stat;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            // Without a network nothing is sent, although the preference was already stored in
            // onCheckedChanged.
            if (getNetworkAvailability()) {
                // The request always goes to the Arabic www host, whichever language is being
                // toggled. An IOException is only printed.
                Call<List<model>> call = mManager.getNewsService(splashStartLang.this,"https://www.alahednews.com.lb/").updatelang(regId, lang,stat);
                try {
                    call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

}
