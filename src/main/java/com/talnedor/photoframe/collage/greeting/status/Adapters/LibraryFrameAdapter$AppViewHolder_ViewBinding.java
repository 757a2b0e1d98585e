/*
 * Connects the views of one library-frame row to the public fields of
 * LibraryFrameAdapter.AppViewHolder, whose constructor calls ButterKnife.bind. The constructor
 * looks up each view by id in the inflated row and assigns it to the matching field. unbind nulls
 * the same fields again so the holder stops referencing the views, and it may run only once.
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

public final class LibraryFrameAdapter$AppViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the same holder. It is null after unbind.
     */
    private LibraryFrameAdapter.AppViewHolder target;

    public LibraryFrameAdapter$AppViewHolder_ViewBinding(LibraryFrameAdapter.AppViewHolder target, View view) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is absent from the row layout
        // or the view has another type, so the layout and these fields must change together.
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        target.btnDownload = Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
        target.tvDownloadPerSize = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // This field's name differs from its id: downloadPIP is read from rlDownloadPIP.
        target.downloadPIP = Utils.findRequiredViewAsType(view, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
        target.download_Btn_Layout = Utils.findRequiredViewAsType(view, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
        target.progressBar_Layout = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
        target.progressBar_Layout1 = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout1, "field 'progressBar_Layout1'", RelativeLayout.class);
        target.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        target.tvDownloadPerSize1 = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize1, "field 'tvDownloadPerSize1'", TextView.class);
        target.tvStatus1 = Utils.findRequiredViewAsType(view, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
    }

    /**
     * this.target is cleared before the fields, so a second call finds null and throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        LibraryFrameAdapter.AppViewHolder target = this.target;
        if (target != null) {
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
            target.progressBar_Layout1 = null;
            target.progressBar1 = null;
            target.tvDownloadPerSize1 = null;
            target.tvStatus1 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
