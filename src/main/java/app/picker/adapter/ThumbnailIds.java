package app.picker.adapter;

import com.ixlarel.mosaicphotoeffects.R;

/**
 * The art of the picture-in-picture pickers.
 */
public class ThumbnailIds {

    /** The frame picker's thumbnails, one per frame. */
    public static int[] stickerIds = {R.drawable.f1, R.drawable.f2, R.drawable.f3};

    /** Three per frame, in the order of stickerIds: the frame art, its mask and its image-mode hint. */
    public static int[] effectIds = {
            R.drawable.f1, R.drawable.ff1, R.drawable.fs1,
            R.drawable.f2, R.drawable.ff2, R.drawable.fs2,
            R.drawable.f3, R.drawable.ff3, R.drawable.fs3};

    /** The effect picker: the border around each preview and the filter index it applies (0: none). */
    public static int[] borderIds = {R.drawable.pip_effect_border, R.drawable.pip_effect_border,
            R.drawable.pip_effect_border, R.drawable.pip_effect_border, R.drawable.pip_effect_border};
    /**
     * Each value is read as an index by FilterUtils.createFilter. This array has as many entries
     * as borderIds.
     */
    public static int[] positionIndexes = {0, 1, 2, 3, 4};
}
