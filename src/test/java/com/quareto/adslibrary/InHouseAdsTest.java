/*
 * Robolectric tests of the in-house ad screens. The tests hand AdRequester a JSON answer and check
 * that MoreAppAd and InterstitialAd show only entries whose package differs from this app's, and
 * that an interstitial with nothing to show finishes itself. Results arrive asynchronously, so the
 * tests poll with waitFor instead of idling once. tearDown clears both answers after each test so
 * that one test's answer cannot carry into the next.
 */
package com.quareto.adslibrary;

import static com.ixlarel.mosaicphotoeffects.TestImages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.TestImages;
import com.ixlarel.mosaicphotoeffects.ppe.ShareImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InHouseAdsTest {

    /**
     * The Robolectric application, used both as the context and to build paths.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Path that the share screen is pointed at; share writes a real picture there first.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            "Mosaic Photo Effects/Photo_1.png");
    /**
     * URI of a cache file that is never written, so loading the icon or ad image of an entry that
     * uses it finds nothing.
     */
    private final String missingIcon = Uri.fromFile(new File(context.getCacheDir(), "missing.png")).toString();

    @After
    public void tearDown() {
        // Both answers are cleared, the more-apps one through the static call and the interstitial
        // one through an instance, because they are set in those two ways.
        AdRequester.setMoreAppsResponse(null);
        new AdRequester(context, context.getPackageName(), "Sample Studio").setInterstitialResponse(null);
    }

    /**
     * Builds one answer entry as JSON text by concatenation; name, pkg and image go in unescaped,
     * so they must not contain quotes. Example: app(2, "Other app", "com.example.other", x) gives
     * Id 2 and a URL ending in id=com.example.other.
     */
    private static String app(int id, String name, String pkg, String image) {
        return "{\"Id\":" + id + ",\"App_Name\":\"" + name + "\",\"Package_Name\":\"" + pkg
                + "\",\"App_Icon\":\"" + image + "\",\"Ad_Image\":\"" + image
                + "\",\"URL\":\"https://play.google.com/store/apps/details?id=" + pkg + "\"}";
    }

    /** Share with the rating already given, so its more-apps panel is up. */
    private ShareImageActivity share() throws Exception {
        TestImages.writeImage(saved, Color.RED, 60, 40);
        // Stored before the activity is built, so setup reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("feedBack", true).commit();
        Intent intent = new Intent(context, ShareImageActivity.class).putExtra("view", "mosaic")
                .putExtra("uri", saved.getPath());
        return Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void moreAppsShowsTheAppsOfTheAnswerThatAreNotInstalled() throws Exception {
        // Two entries: one with this app's own package, which must be filtered out, and one for
        // another package.
        AdRequester.setMoreAppsResponse("{\"data\":[" + app(1, "This app", context.getPackageName(), missingIcon)
                + "," + app(2, "Other app", "com.example.other", missingIcon) + "]}");
        final MoreAppAd ad = share().findViewById(R.id.moreAppAd);
        // Waits for the panel to become visible instead of assuming it is visible at once.
        waitFor(() -> ad.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, ad.getVisibility());
        GridView grid = ad.findViewById(IdRes.gridView);
        // Only the other app's entry remains, so the grid count is 1.
        assertEquals(1, grid.getCount());
        // Runs pending main-looper work so the grid creates its child views before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other app", ((TextView) grid.getChildAt(0).findViewById(IdRes.app_name)).getText().toString());
    }

    @Test
    public void interstitialShowsTheAdOfTheAnswerAndClosesOnItsButton() throws Exception {
        File adImage = TestImages.writeImage(new File(context.getCacheDir(), "ad.png"), Color.GREEN, 40, 60);
        new AdRequester(context, context.getPackageName(), "Sample Studio").setInterstitialResponse(
                "{\"data\":[" + app(5, "Other app", "com.example.other", Uri.fromFile(adImage).toString()) + "]}");
        // Expected to start InterstitialAd; getNextStartedActivity reads it from the application's
        // shadow.
        AdRequester.showInterstitial(context, context.getPackageName(), "Sample Studio");
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InterstitialAd.class.getName(), shown.getComponent().getClassName());

        InterstitialAd ad = Robolectric.buildActivity(InterstitialAd.class, shown).setup().get();
        final ImageView image = ad.findViewById(IdRes.image);
        // Polls until a Glide bitmap is shown, which may be wrapped in a transition; adBitmap
        // unwraps it.
        waitFor(() -> adBitmap(image) != null);
        assertFalse(ad.isFinishing());
        // Pixel (20, 30) lies inside the 40 by 60 green picture, so the loaded bitmap must be
        // green there.
        assertEquals(Color.GREEN, ((GlideBitmapDrawable) adBitmap(image)).getBitmap().getPixel(20, 30));

        ad.findViewById(IdRes.close).performClick();
        assertTrue(ad.isFinishing());
    }

    /**
     * Returns the shown drawable if it is a Glide bitmap drawable, looking at layer 1 when it is a
     * TransitionDrawable; returns null for anything else, including no drawable.
     */
    private static Drawable adBitmap(ImageView image) {
        Drawable shown = image.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideBitmapDrawable ? shown : null;
    }

    @Test
    public void interstitialWithNothingToShowClosesItself() throws Exception {
        // Built with no intent and no answer set, this instance must finish by itself.
        InterstitialAd noAnswer = Robolectric.buildActivity(InterstitialAd.class).setup().get();
        waitFor(noAnswer::isFinishing);

        // An answer holding only this app's own entry leaves nothing to show, so this instance
        // must finish too.
        new AdRequester(context, context.getPackageName(), "Sample Studio").setInterstitialResponse(
                "{\"data\":[" + app(1, "This app", context.getPackageName(), missingIcon) + "]}");
        InterstitialAd installedOnly = Robolectric.buildActivity(InterstitialAd.class).setup().get();
        waitFor(installedOnly::isFinishing);
    }
}
