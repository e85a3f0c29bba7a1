package com.galberia.contentprovider;

import android.content.Context;

/**
 * The admin URL's address at GalberiaContentProvider and its columns.
 */
public class UrlStore {
    /**
     * The cursor columns; tests read the server value by the name CONTENT_SERVER.
     */
    static String[] columns = {"_id", "CONTENT_SERVER"};

    private final Context context;

    public UrlStore(Context context) {
        this.context = context;
    }

    public String getUrl() {
        // The authority is the package name plus ".provider", and the path is "url".
        return "content://" + context.getPackageName() + ".provider/url";
    }
}
