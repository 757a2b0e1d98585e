package dmax.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the SpotsDialog library (dmax.dialog), which no registry here serves: a Dialog in
 * the given theme showing its message beside a spinning progress indicator.
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, String message, int theme) {
        super(context, theme);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // A plain ProgressBar spinner, where the library animates a row of spots.
        content.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
    }
}
