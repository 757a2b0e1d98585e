/*
 * Callback for a selected list item, giving its view, position and data.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.view.View;

public interface ItemCallback<T> {
    void onItemSelected(View v, int position, T item);

}
