/*
 * Called by inCategoriesAdapter when scrolling nears the end of its list.
 */
package lb.news.alahednews.callback;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
