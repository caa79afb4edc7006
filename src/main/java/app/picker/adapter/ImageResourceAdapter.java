package app.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlarel.mosaicphotoeffects.R;

/**
 * The frame picker: one thumbnail per frame. A tap reports the frame's number, counted from 1, and
 * its thumbnail; the caller finds the frame's art in effectIds (three entries per frame) by that
 * number.
 */
public class ImageResourceAdapter extends RecyclerView.Adapter<ImageResourceAdapter.ViewHolder> {

    public interface OnResourceSelectedListener {
        void onResourceSelected(int which, int resId);
    }

    private final Context context;
    private final int[] thumbnailIds;
    private OnResourceSelectedListener listener;

    public ImageResourceAdapter(Context context, int[] thumbnailIds, int[] effectIds) {
        this.context = context;
        this.thumbnailIds = thumbnailIds;
    }

    public void setListener(OnResourceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.pip_resource_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final int which = position + 1;
        final int resId = thumbnailIds[position];
        holder.image.setImageResource(resId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onResourceSelected(which, resId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailIds.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.pip_item_image);
        }
    }
}
