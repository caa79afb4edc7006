/*
 * Checks the home screen's entries. Mosaic and saved start their screens directly. Pip and blur
 * first open a chooser that wraps an image ACTION_PICK, and the picked Uri becomes the data of
 * PipActivity or CropActivity. answerPick clicks an entry, checks the wrapped intent and sends a
 * result back; assertStarted pops the next started intent and checks its target.
 */
package com.ixlarel.mosaicphotoeffects.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.CropActivity;
import com.ixlarel.mosaicphotoeffects.blureffects.SavedHistoryActivity;
import com.ixlarel.mosaicphotoeffects.ppe.PipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * A fixed Uri that is only passed along and never opened.
     */
    private final Uri picked = Uri.parse("content://media/external/images/media/7");

    @Test
    public void eachEntryStartsWhatItNames() {
        activity.findViewById(R.id.entry_mosaic).performClick();
        assertStarted(ImagePickerActivity.class);
        activity.findViewById(R.id.entry_saved).performClick();
        assertStarted(SavedHistoryActivity.class);

        answerPick(R.id.entry_pip, Activity.RESULT_OK);
        assertEquals(picked, assertStarted(PipActivity.class).getData());
        answerPick(R.id.entry_blur, Activity.RESULT_OK);
        assertEquals(picked, assertStarted(CropActivity.class).getData());
    }

    @Test
    public void cancelledPickStartsNothing() {
        answerPick(R.id.entry_blur, Activity.RESULT_CANCELED);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void answerPick(int entry, int resultCode) {
        activity.findViewById(entry).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A chooser carries the real request in EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the result to the activity as if the chooser had returned it.
        shadowOf(activity).receiveResult(chooser, resultCode, new Intent().setData(picked));
    }

    private Intent assertStarted(Class<?> screen) {
        // Pops the queue of started intents; it is null, and the next line fails, if nothing was
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
