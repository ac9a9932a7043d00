/*
 * Checks JSONParser.getDataFromWeb against the local server. The category request yields a
 * five-element array whose first entry has catname "Lebanon". A request for an unknown class and
 * action yields null instead of an array.
 */
package lb.news.alahednews.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;

import lb.news.alahednews.AppTest;

public class JSONParserTest extends AppTest {

    @Test
    public void fetchesTheArrayAndGivesNullForABodyThatIsNoArray() throws Exception {
        JSONArray categories = JSONParser.getDataFromWeb(server.url() + "mobileapp/android/apiV2/index.php?class=Category&action=getCats");
        assertEquals(5, categories.length());
        assertEquals("Lebanon", categories.getJSONObject(0).getString("catname"));
        assertNull(JSONParser.getDataFromWeb(server.url() + "mobileapp/android/apiV2/index.php?class=Nothing&action=none"));
    }
}
