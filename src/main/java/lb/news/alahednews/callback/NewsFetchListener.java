/*
 * Callback for hiding a progress dialog and delivering either a news list or a single item.
 */
package lb.news.alahednews.callback;

import java.util.List;

import lb.news.alahednews.Model.model;

public interface NewsFetchListener {
    void onHideDialog();

    void onDeliverAllNews(List<model> mAllNews);

    void onDeliverNews(model news);

}
