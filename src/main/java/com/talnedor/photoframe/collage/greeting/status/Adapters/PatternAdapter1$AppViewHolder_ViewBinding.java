/*
 * Connects the views of one pattern row to the public fields of PatternAdapter1.AppViewHolder when
 * that holder's constructor calls ButterKnife.bind. The constructor fills the fields one by one.
 * unbind clears them and may run only once.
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

public final class PatternAdapter1$AppViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the same holder. It is null after unbind.
     */
    private PatternAdapter1.AppViewHolder target;

    public PatternAdapter1$AppViewHolder_ViewBinding(PatternAdapter1.AppViewHolder target, View view) {
        this.target = target;
        // A lookup throws, naming the field, when the id is missing from the row layout or the
        // view has another type.
        target.ivIcon = Utils.findRequiredViewAsType(view, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        target.btnDownload = Utils.findRequiredViewAsType(view, R.id.btnDownload, "field 'btnDownload'", ImageView.class);
        target.tvDownloadPerSize = Utils.findRequiredViewAsType(view, R.id.tvDownloadPerSize, "field 'tvDownloadPerSize'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.downloadPIP = Utils.findRequiredViewAsType(view, R.id.rlDownloadPIP, "field 'downloadPIP'", RelativeLayout.class);
        target.download_Btn_Layout = Utils.findRequiredViewAsType(view, R.id.download_Btn_Layout, "field 'download_Btn_Layout'", RelativeLayout.class);
        target.progressBar_Layout = Utils.findRequiredViewAsType(view, R.id.progressBar_Layout, "field 'progressBar_Layout'", RelativeLayout.class);
        // Unlike the library-frame row, this row also needs a border layout.
        target.border = Utils.findRequiredViewAsType(view, R.id.border, "field 'border'", RelativeLayout.class);
    }

    /**
     * The target is cleared first, so a repeat call throws IllegalStateException instead of
     * clearing twice.
     */
    @Override
    public void unbind() {
        PatternAdapter1.AppViewHolder target = this.target;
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
            target.border = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
