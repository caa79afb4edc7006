package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.ixlarel.mosaicphotoeffects.main.ImagePickerActivity;
import com.ixlarel.mosaicphotoeffects.ppe.ImageUtils;

import java.util.List;

/**
 * The picker's grid of one folder's images. A photo in the picker's selection is shown marked.
 */
public class ImageAdapter extends BaseAdapter {

    private Activity activity;
    private List<Uri> uris;

    public ImageAdapter(Activity activity, List<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Uri getItem(int position) {
        return uris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New cells are inflated only when the grid has none to recycle.
            convertView = activity.getLayoutInflater().inflate(R.layout.picker_image_item, parent, false);
        }
        Uri uri = uris.get(position);
        ImageView thumb = convertView.findViewById(R.id.image_thumb);
        // The grid is refreshed after every tap; a cell that already shows this image keeps it
        // instead of decoding it again.
        if (!uri.equals(thumb.getTag())) {
            // The image is decoded at 100 dp square.
            int size = DrawerCircleView.dpToPx(activity, 100);
            thumb.setImageBitmap(ImageUtils.decodeUriToBitmap(activity, uri, size, size));
            // The tag records which image the cell now shows, for the check above.
            thumb.setTag(uri);
        }
        // The activity must be an ImagePickerActivity, because the selection is read from it.
        boolean selected = ((ImagePickerActivity) activity).containsPhoto(uri);
        // GONE rather than INVISIBLE, so a recycled cell of a selected photo loses its mark.
        convertView.findViewById(R.id.image_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
