package lb.news.alahednews.helper;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import lb.news.alahednews.utils.Tags;

/**
 * The bridge an article page reaches as "Android": a tag link calls Android.openTag(tag).
 */
public class WebAppInterface {
    private final Context context;

    public WebAppInterface(Context context) {
        this.context = context;
    }

    /**
     * Opens the list of the articles that carry this tag.
     */
    @JavascriptInterface
    public void openTag(String tag) {
        Intent intent = new Intent(context, Tags.class);
        intent.putExtra("tagtext", tag);
        context.startActivity(intent);
    }
}
