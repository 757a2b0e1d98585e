/*
 * Looks up the nine child views of a CakeSelectionAdapter row by id and stores them in the
 * matching AppViewHolder fields. ButterKnife.bind(this, view) in the holder's constructor finds
 * this class through its name. unbind sets the same fields back to null and can succeed only once
 * per instance.
 */
package com.talnedor.photoframe.collage.greeting.status.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnedor.photoframe.collage.greeting.status.R;

public final class CakeSelectionAdapter$AppViewHolder_ViewBinding implements Unbinder {
  private CakeSelectionAdapter.AppViewHolder target;

  public CakeSelectionAdapter$AppViewHolder_ViewBinding(CakeSelectionAdapter.AppViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, so the row layout
    // must contain every id listed here.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
    target.tvDownloadPerSize = Utils.findRequiredViewAsType(source, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The field name and the layout id differ here: downloadPIP is bound to rlDownloadPIP.
    target.downloadPIP = Utils.findRequiredViewAsType(source, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
    target.download_Btn_Layout = Utils.findRequiredViewAsType(source, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
    target.progressBar_Layout = Utils.findRequiredViewAsType(source, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CakeSelectionAdapter.AppViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.btnDownload = null;
    target.tvDownloadPerSize = null;
    target.tvStatus = null;
    target.progressBar = null;
    target.downloadPIP = null;
    target.download_Btn_Layout = null;
    target.progressBar_Layout = null;
  }
}
