/*
 * Opens a viewer over the given image URLs, starting at index.
 */
package app.base.service;

import android.content.Context;

import java.util.List;

public interface ImagePreviewer {
    void preview(Context context, List<String> urls, int index);
}
