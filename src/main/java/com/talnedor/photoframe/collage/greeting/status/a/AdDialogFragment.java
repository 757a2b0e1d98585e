/*
 * Builds the save-time choice dialog from its arguments and passes the chosen button to a listener
 * that the host sets. newInstance stores the reward amount and type in the fragment arguments, and
 * onCreateDialog reads them back into the message. Each button calls the matching listener method
 * when one is set. Only the arguments survive a rebuild by the system, so the host must call
 * setListener after it creates or finds the fragment.
 */
package com.talnedor.photoframe.collage.greeting.status.a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.talnedor.photoframe.collage.greeting.status.R;

/**
 * Asks before saving whether to watch the reward ad, which saves the picture without the
 * watermark, or to skip it and save with the watermark.
 */
public class AdDialogFragment extends DialogFragment {
    /**
     * These argument keys are shared by newInstance and onCreateDialog, so both must use the same
     * ones.
     */
    private static final String ARG_REWARD_AMOUNT = "rewardAmount";
    private static final String ARG_REWARD_TYPE = "rewardType";

    /**
     * The listener is held only in this object and not in the arguments, so it is null again after
     * the system rebuilds the fragment.
     */
    private AdDialogListener listener;

    /**
     * The editor's answer to the two choices.
     */
    public interface AdDialogListener {
        void onWatchAd();

        void onSkipAd();
    }

    public static AdDialogFragment newInstance(int rewardAmount, String rewardType) {
        AdDialogFragment fragment = new AdDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REWARD_AMOUNT, rewardAmount);
        args.putString(ARG_REWARD_TYPE, rewardType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AdDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was made without newInstance. The amount and the
        // type fill the format arguments of ad_dialog_message in that order, amount first.
        Bundle args = requireArguments();
        String message = getString(R.string.ad_dialog_message,
                args.getInt(ARG_REWARD_AMOUNT), args.getString(ARG_REWARD_TYPE));
        // A dialog recreated by the system has lost its listener; its buttons then only close it.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ad_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.ad_dialog_watch, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onWatchAd();
                        }
                    }
                })
                .setNegativeButton(R.string.ad_dialog_skip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onSkipAd();
                        }
                    }
                })
                .create();
    }
}
