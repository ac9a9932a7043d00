/*
 * Checks that the CoolSwitch on the category screen stores "off" or "on" under the "Notification"
 * preference only after its animation has run. It also checks that a newly opened screen shows the
 * stored state.
 */
package lb.news.alahednews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valronex.coolswitch.CoolSwitch;

import org.junit.Test;

import java.time.Duration;

import lb.news.alahednews.AppTest;
import lb.news.alahednews.R;

public class CoolSwitchTest extends AppTest {

    private CoolSwitch drawerSwitch() {
        return open(inappActivity.class, new Intent().putExtra("cid", "1").putExtra("sID", "Lebanon"))
                .findViewById(R.id.cool_switch_foo);
    }

    @Test
    public void aTapStoresTheNotificationStateOnceItsAnimationEnds() {
        CoolSwitch coolSwitch = drawerSwitch();
        coolSwitch.performClick();
        // Right after the tap nothing is stored yet. One second of looper time lets the animation
        // end and the value get written.
        assertNull(MyPreferencesActivity.loadString(app, "Notification", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("off", MyPreferencesActivity.loadString(app, "Notification", null));

        coolSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("on", MyPreferencesActivity.loadString(app, "Notification", null));

        coolSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the third tap stores "off", a fresh screen's switch opens unchecked.
        assertFalse(drawerSwitch().isChecked());
    }
}
