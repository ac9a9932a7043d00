package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lb.news.alahednews.R;

@RunWith(RobolectricTestRunner.class)
public class SplashStartLangTest {

    @Test
    public void launcherShowsLanguageNotificationAndImportanceControls() {
        splashStartLang activity = Robolectric.buildActivity(splashStartLang.class).setup().get();
        RadioGroup languages = activity.findViewById(R.id.material_radio_group_lang);
        RadioGroup notifications = activity.findViewById(R.id.material_radio_group_noti);
        Spinner importance = activity.findViewById(R.id.importance_first);
        assertEquals(4, languages.getChildCount());
        assertEquals(4, notifications.getChildCount());
        assertEquals(2, importance.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.btnMorph));
        assertTrue(activity.findViewById(R.id.btnMorph) instanceof Button);
    }
}
