/*
 * Binds CollageActivity1's rvBackground field to the RecyclerView with id rvBackground and nulls
 * it again on unbind. The one-argument constructor searches under the window's decor view.
 */
package com.talnedor.photoframe.collage.greeting.status.Collage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnedor.photoframe.collage.greeting.status.R;

public class CollageActivity1_ViewBinding implements Unbinder {
  private CollageActivity1 target;

  public CollageActivity1_ViewBinding(CollageActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollageActivity1_ViewBinding(CollageActivity1 target, View source) {
    this.target = target;

    target.rvBackground = Utils.findRequiredViewAsType(source, R.id.rvBackground, "field 'rvBackground'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollageActivity1 target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBackground = null;
  }
}
