/*
 * A WebView that passes each scroll change, with its new and old offsets, to at most one listener.
 */
package lb.news.alahednews.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll change to its ScrollViewListener.
 */
public class ObservableWebView extends WebView {
    private ScrollViewListener scrollViewListener;

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the WebView's own scroll handling is finished before the listener
        // hears about it.
        super.onScrollChanged(x, y, oldX, oldY);
        // No listener is set by default, and passing null turns reporting off again.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableWebView scrollView, int x, int y, int oldX, int oldY);
    }
}
