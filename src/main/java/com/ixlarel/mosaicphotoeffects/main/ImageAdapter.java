/*
 * Shows a row of drawable thumbnails in a RecyclerView, one cell per id in the constructor's
 * array. Cells are built in code as fixed 60 dp square ImageViews rather than inflated. A tap
 * calls the listener with the cell's position and its id, and ImageResourceAdapter turns that
 * position into a number counted from 1.
 */
package com.ixlarel.mosaicphotoeffects.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;

/**
 * The sticker strip: one square thumbnail per drawable id. A tap reports the position and the
 * drawable id to the listener.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, int id);
    }

    private final Context context;
    private final int[] ids;
    /**
     * This has no default value. setListener has to be called before the first tap, because the
     * click handler calls the listener without a null check.
     */
    private OnItemClickListener listener;

    public ImageAdapter(Context context, int[] ids) {
        this.context = context;
        this.ids = ids;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = DrawerCircleView.dpToPx(context, 60);
        // Padding of 6 dp on every side leaves a 48 dp square for the drawable inside the 60 dp
        // cell, which FIT_CENTER fills while keeping the aspect ratio.
        int padding = DrawerCircleView.dpToPx(context, 6);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int id = ids[position];
        final int pos = position;
        holder.imageView.setImageResource(id);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(pos, id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ids.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
