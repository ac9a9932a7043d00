/*
 * Keeps favourite articles as a single JSON list in preferences. Each change loads the whole list,
 * edits it and writes all of it back.
 */
package lb.news.alahednews.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lb.news.alahednews.Model.model;
import lb.news.alahednews.ui.MyPreferencesActivity;

/**
 * The favourite articles, stored as one list under "favorites" and told apart by article id.
 */
public class FavoritePreference {
    private static final String FAVORITES = "favorites";

    private static List<model> loadFavorites(Context context) {
        List<model> favorites = MyPreferencesActivity.loadlist(context, FAVORITES);
        // Before anything is stored, loadlist returns null, so callers always get a list they can
        // change.
        return favorites == null ? new ArrayList<model>() : favorites;
    }

    public static void addFavorite(Context context, model news) {
        List<model> favorites = loadFavorites(context);
        // No id check is done here, so adding an article whose id is already present stores a
        // second copy.
        favorites.add(news);
        MyPreferencesActivity.storeList(context, favorites, FAVORITES);
    }

    public static void removeFavorite(Context context, model news) {
        List<model> favorites = loadFavorites(context);
        Iterator<model> iterator = favorites.iterator();
        while (iterator.hasNext()) {
            // Every entry with a matching id is removed, duplicates included. If none matches, the
            // unchanged list is written back.
            if (iterator.next().getId().equals(news.getId())) {
                iterator.remove();
            }
        }
        MyPreferencesActivity.storeList(context, favorites, FAVORITES);
    }
}
