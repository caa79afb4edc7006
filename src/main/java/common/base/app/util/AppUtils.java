package common.base.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

public class AppUtils {

    /**
     * The string resource as text in the typeface's style, for dialog messages and buttons.
     */
    public static CharSequence getStyledText(Context context, Typeface typeface, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        // Spans the whole text; only the typeface's style flags (bold, italic) apply, not the
        // typeface itself.
        text.setSpan(new StyleSpan(typeface.getStyle()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
