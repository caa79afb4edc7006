/*
 * Robolectric test of TextActivity's result: the request's extras must come back unchanged except
 * for the typed text, and Back must cancel. edit is package-visible so that TextComponentViewTest
 * can reuse it to complete editor round trips.
 */
package com.msl.textmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ixlarel.mosaicphotoeffects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /** Runs the editor on a request, types the text and presses Done; returns the result's data. */
    static Intent edit(Intent request, String typed) {
        // Builds a new activity from the request on each call, so each call starts from the
        // request's values and not from earlier edits.
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText(typed);
        editor.findViewById(R.id.btn_text_done).performClick();
        // Done must set RESULT_OK; a missing result fails here before the data is read.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return shadowOf(editor).getResultIntent();
    }

    @Test
    public void doneReturnsEveryKeyWithTheTypedTextAndBackCancels() {
        Bundle sent = new Bundle();
        sent.putInt("X", 12);
        sent.putInt("wi", 200);
        sent.putString("text", "old");
        sent.putString("fontName", "lanenar.ttf");
        sent.putInt("bgDrawable", 0);
        sent.putInt("bgAlpha", 125);
        sent.putFloat("rotation", 30f);
        sent.putString("view", "mosaic");
        Intent request = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class).putExtras(sent);

        // A separate instance, kept to check the prefilled text and, later, the Back button.
        TextActivity editor = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        assertEquals("old", ((EditText) editor.findViewById(R.id.edit_text)).getText().toString());
        Bundle back = edit(request, "Hello").getExtras();
        assertEquals("Hello", back.getString("text"));
        // bgDrawable goes in as the int 0 but is expected back as the string "0".
        assertEquals("0", back.getString("bgDrawable"));
        assertEquals(12, back.getInt("X"));
        assertEquals(200, back.getInt("wi"));
        assertEquals("lanenar.ttf", back.getString("fontName"));
        assertEquals(125, back.getInt("bgAlpha"));
        assertEquals(30f, back.getFloat("rotation"), 0);
        assertEquals("mosaic", back.getString("view"));

        // Back on this instance, which never pressed Done, must leave RESULT_CANCELED and finish
        // the activity.
        editor.findViewById(R.id.btn_text_back).performClick();
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertTrue(editor.isFinishing());
    }
}
