/*
 * Lists the font files in the asset fonts folder once, at construction, keeping a map from name to
 * path and a sorted list of names. getTypeface later turns a name into a Typeface, loading the
 * asset on first use and returning the cached one after that.
 */
package com.talnedor.photoframe.collage.greeting.status.Stickerview;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts shipped in assets/fonts (.ttf and .otf files), named by their file names without the
 * extension, in name order. Typefaces are loaded on first use and kept.
 */
public class FontProvider {

    private static final String FONT_FOLDER = "fonts";

    private final AssetManager assets;
    private final Map<String, String> files = new HashMap<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private final List<String> names = new ArrayList<>();

    public FontProvider(Resources resources) {
        assets = resources.getAssets();
        String[] list;
        try {
            list = assets.list(FONT_FOLDER);
        } catch (IOException e) {
            // An unreadable folder gives an empty font list instead of an exception, so only
            // Typeface.DEFAULT is ever returned.
            list = new String[0];
        }
        for (String file : list) {
            String lower = file.toLowerCase();
            if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                // Both accepted extensions are four characters long with the dot, so dropping the
                // last four gives the name: "Lobster.TTF" becomes "Lobster". Two files with the
                // same name and different extensions leave the later path in the map and the name
                // twice in the list.
                String name = file.substring(0, file.length() - 4);
                files.put(name, FONT_FOLDER + "/" + file);
                names.add(name);
            }
        }
        Collections.sort(names);
    }

    public List<String> getFontNames() {
        return names;
    }

    /** The typeface of a listed font; Typeface.DEFAULT for a name not listed. */
    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            String file = files.get(name);
            if (file == null) {
                return Typeface.DEFAULT;
            }
            typeface = Typeface.createFromAsset(assets, file);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
