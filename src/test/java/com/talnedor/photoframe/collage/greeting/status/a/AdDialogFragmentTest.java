/*
 * Shows AdDialogFragment twice on a bare activity, clicking the positive button the first time and
 * the negative one the second. A listener appends to one shared builder, so the final string
 * proves both which callback each button calls and the order of the calls.
 */
package com.talnedor.photoframe.collage.greeting.status.a;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The question before saving, as the editors show it. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogFragmentTest {

    @Test
    public void eachButtonTellsTheEditorItsChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final StringBuilder choices = new StringBuilder();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            AdDialogFragment dialog = AdDialogFragment.newInstance(1, "reward");
            dialog.setListener(new AdDialogFragment.AdDialogListener() {
                @Override
                public void onWatchAd() {
                    choices.append("watch ");
                }

                @Override
                public void onSkipAd() {
                    choices.append("skip ");
                }
            });
            dialog.show(activity.getSupportFragmentManager(), "AdDialogFragment");
            // Idling commits the show transaction, so getDialog no longer returns null.
            ShadowLooper.idleMainLooper();
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            // Runs whatever the click left queued on the main looper before the next round or the
            // assertion.
            ShadowLooper.idleMainLooper();
        }
        assertEquals("watch skip ", choices.toString());
    }
}
