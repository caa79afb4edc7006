package app.picker.adapter;

import android.content.Context;

import com.ixlarel.mosaicphotoeffects.main.ImageAdapter;

/**
 * The frame picker: the sticker strip's adapter over the frame thumbnails. A tap reports the
 * frame's number, counted from 1, and its thumbnail; the caller finds the frame's art in effectIds
 * (three entries per frame) by that number.
 */
public class ImageResourceAdapter extends ImageAdapter {

    public interface OnResourceSelectedListener {
        void onResourceSelected(int which, int resId);
    }

    public ImageResourceAdapter(Context context, int[] thumbnailIds, int[] effectIds) {
        super(context, thumbnailIds);
    }

    public void setListener(final OnResourceSelectedListener listener) {
        setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                // Frames are counted from 1. Frame n's three entries are effectIds[3 * (n - 1)] to
                // [3 * n - 1], e.g. frame 2 is indexes 3, 4 and 5.
                listener.onResourceSelected(position + 1, id);
            }
        });
    }
}
