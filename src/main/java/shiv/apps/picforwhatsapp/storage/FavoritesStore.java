/*
 * Keeps a set of text strings in a private preferences file named favorites. addFavorite and
 * removeFavorite read the stored set, change a copy and write it back with commit. getFavorites
 * returns the stored set as a new list. Because the store is a set, adding the same text twice
 * keeps one copy, and the list order is not fixed.
 */
package shiv.apps.picforwhatsapp.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Liked status texts, kept as a string set in the "favorites" preferences. getFavorites gives
 * null until something has been stored.
 */
public class FavoritesStore {
    private static final String PREFS_NAME = "favorites";
    private static final String KEY = "favorite_list";

    public List<String> getFavorites(Context context) {
        Set<String> favorites = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getStringSet(KEY, null);
        // The list is a fresh copy, so changing it leaves the stored set as it was.
        return favorites == null ? null : new ArrayList<>(favorites);
    }

    public void addFavorite(Context context, String text) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The returned set must not be changed in place, so a copy is stored.
        Set<String> favorites = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        favorites.add(text);
        // commit writes synchronously before returning, so a getFavorites call right after sees
        // the added text.
        prefs.edit().putStringSet(KEY, favorites).commit();
    }

    public void removeFavorite(Context context, String text) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removing text that was never added still writes the set back. If nothing was stored yet,
        // this writes an empty set, after which getFavorites returns an empty list instead of
        // null.
        Set<String> favorites = new HashSet<>(prefs.getStringSet(KEY, new HashSet<String>()));
        favorites.remove(text);
        prefs.edit().putStringSet(KEY, favorites).commit();
    }
}
