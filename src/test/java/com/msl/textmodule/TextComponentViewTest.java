/*
 * Robolectric tests of adding and re-editing text in PipActivity. In each round trip, the intent
 * started by the Text button is run through TextActivityTest.edit, and its result is handed back
 * to Pip with receiveResult. startPip builds a fresh Pip on one picture before each test, and
 * layer is the container that every added text lands in. idle follows each result so that work
 * posted on the main looper runs before the assertions.
 */
package com.msl.textmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.ppe.PipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Texts in PipActivity: adding one through the editor, and editing it again. */
@RunWith(RobolectricTestRunner.class)
public class TextComponentViewTest {

    private PipActivity pip;
    private ViewGroup layer;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Before
    public void startPip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores false under needForTut in MyPrefs before the activity is built; commit writes it
        // synchronously so the activity reads it at start.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("needForTut", false).commit();
        File picture = TestImages.writeImage(new File(app.getCacheDir(), "p.jpg"), Color.BLUE, 200, 200);
        Intent intent = new Intent(app, PipActivity.class).setData(Uri.fromFile(picture));
        pip = Robolectric.buildActivity(PipActivity.class, intent).setup().get();
        idle();
        layer = pip.findViewById(R.id.sticker_container);
    }

    /** Text button -> editor typed with the text -> Done -> result back to Pip. */
    private void addText(String typed) {
        pip.findViewById(R.id.btn_text).performClick();
        // Takes the request that Pip started for a result; this is null if the click started
        // nothing, which then fails with a NullPointerException.
        Intent request = shadowOf(pip).getNextStartedActivityForResult().intent;
        // Delivers the editor's RESULT_OK data back to Pip as if the editor had returned.
        shadowOf(pip).receiveResult(request, Activity.RESULT_OK, TextActivityTest.edit(request, typed));
        idle();
    }

    private static String textOf(View v) {
        // Expects the text view to be the component's first child.
        return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }

    @Test
    public void textResultAddsViewShowingTheText() {
        addText("Hello");
        assertEquals(1, layer.getChildCount());
        TextComponentView view = (TextComponentView) layer.getChildAt(0);
        assertEquals("Hello", textOf(view));
        // 200 dp converted to pixels, within 1 px.
        assertEquals(200 * pip.getResources().getDisplayMetrics().density, view.getWidth(), 1);
        // The view must be centred horizontally in the layer; its vertical position is not
        // checked.
        assertEquals(layer.getWidth() / 2f, view.getX() + view.getWidth() / 2f, 1);
    }

    @Test
    public void editingOpensEditorWithItsValuesAndReplacesThatView() {
        addText("First");
        addText("Second");
        View first = layer.getChildAt(0);
        // Moved 10 px so the X extra sent to the editor is checked against a changed position.
        first.setX(first.getX() + 10);
        long t = SystemClock.uptimeMillis();
        // Tap at (50, 50) in the view's own coordinates.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        idle();
        // The touched text came to the front; its border's Edit control opens the editor.
        assertEquals(first, layer.getChildAt(1));
        // The component's second child is taken as its Edit control; the label check on the next
        // line guards that choice.
        View editControl = ((ViewGroup) first).getChildAt(1);
        assertEquals(pip.getString(R.string.component_edit), ((TextView) editControl).getText().toString());
        editControl.performClick();

        Intent request = shadowOf(pip).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("First", request.getStringExtra("text"));
        // The X extra must equal the view's current x truncated to int; the -1 default makes a
        // missing extra fail.
        assertEquals((int) first.getX(), request.getIntExtra("X", -1));
        shadowOf(pip).receiveResult(request, Activity.RESULT_OK, TextActivityTest.edit(request, "Edited"));
        idle();

        // Editing changes the view in place: there are still two children, and the same view
        // object now sits at index 1 showing the new text.
        assertEquals(2, layer.getChildCount());
        assertEquals("Second", textOf(layer.getChildAt(0)));
        assertEquals("Edited", textOf(layer.getChildAt(1)));
        assertEquals(first, layer.getChildAt(1));
    }
}
