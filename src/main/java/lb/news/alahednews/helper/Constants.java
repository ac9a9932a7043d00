package lb.news.alahednews.helper;

/**
 * The site prefix of the chosen language ("www", "english", "french" or "spanish"), set by the
 * first-run setup and read into the fragments' cache and flag keys.
 */
public class Constants {
    private static String url;

    public static void setURL(String prefix) {
        url = prefix;
    }

    public static String getURL() {
        return url;
    }
}
