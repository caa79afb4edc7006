/*
 * Shows the photo once per filter index as a strip of small previews, with all previews made up
 * front in the constructor. A single 64 dp thumbnail is made first, and each filter runs on it
 * through its own GPUImage. The constructor's cost therefore grows with the number of indexes,
 * while binding only sets ready bitmaps. The item count comes from filterIndexes, so borderIds
 * must be at least that long.
 */
package app.picker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.imaging.FilterUtils;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.ixlarel.mosaicphotoeffects.ppe.ImageUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The effect picker: a preview of the photo for each filter index, in its border. A tap reports the
 * position and the filter index; index 0 is the photo unfiltered.
 */
public class BitmapFilterAdapter extends RecyclerView.Adapter<BitmapFilterAdapter.ViewHolder> {

    /**
     * position is the adapter position, and filterIndex is the value at that position in
     * filterIndexes, which is what FilterUtils.createFilter takes.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int position, int filterIndex);
    }

    private final Context context;
    private final int[] borderIds;
    private final int[] filterIndexes;
    private final Bitmap[] previews;
    /**
     * This is null until setListener is called, and taps before then are ignored.
     */
    private OnFilterSelectedListener listener;

    public BitmapFilterAdapter(Context context, int[] borderIds, int[] filterIndexes, Bitmap bitmap) {
        this.context = context;
        this.borderIds = borderIds;
        this.filterIndexes = filterIndexes;
        int size = DrawerCircleView.dpToPx(context, 64);
        Bitmap thumbnail = ImageUtils.createThumbnail(bitmap, size, size);
        previews = new Bitmap[filterIndexes.length];
        for (int i = 0; i < filterIndexes.length; i++) {
            // Index 0 reuses the thumbnail object itself instead of running a filter on it.
            if (filterIndexes[i] == 0) {
                previews[i] = thumbnail;
            } else {
                // A new GPUImage is made for each filtered preview. With the indexes {0, 1, 2, 3,
                // 4}, four filter passes run and the first preview is the plain thumbnail.
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setFilter(FilterUtils.createFilter(context, filterIndexes[i]));
                previews[i] = gpuImage.getBitmapWithFilterApplied(thumbnail);
            }
        }
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pip_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is captured in a final for the click handler, which reports the position
        // this holder was bound at.
        final int pos = position;
        holder.itemView.setBackgroundResource(borderIds[position]);
        holder.preview.setImageBitmap(previews[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onFilterSelected(pos, filterIndexes[pos]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterIndexes.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;

        ViewHolder(View itemView) {
            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.pip_filter_preview);
        }
    }
}
