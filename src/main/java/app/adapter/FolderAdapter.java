/*
 * Shows each folder of a name-to-images map as one list row, in alphabetical order of the names.
 * The names are copied and sorted once in the constructor. A row's position picks a name from that
 * list, and the name picks the folder's images from the map. getView decodes the folder's first
 * image as the row's thumbnail.
 */
package app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.DrawerCircleView;
import com.ixlarel.mosaicphotoeffects.ppe.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The picker's folder list: one row a folder with its name, its number of images and its first
 * image.
 */
public class FolderAdapter extends BaseAdapter {

    private Activity activity;
    private HashMap<String, List<Uri>> folders;
    private List<String> names;

    public FolderAdapter(Activity activity, HashMap<String, List<Uri>> folders) {
        this.activity = activity;
        this.folders = folders;
        // The keys are copied only once, so a folder added to the map later gets no row.
        this.names = new ArrayList<String>(folders.keySet());
        // This uses natural String order, which puts capitals before lower case: "Zoo" sorts
        // before "art".
        Collections.sort(names);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    // The folder's images, which GalleryFragment shows in the grid.
    @Override
    public Object getItem(int position) {
        return folders.get(names.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.picker_folder_item, parent, false);
        }
        // Each folder's list must hold at least one image, because uris.get(0) below needs it.
        List<Uri> uris = folders.get(names.get(position));
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.folder_count)).setText(String.valueOf(uris.size()));
        // The thumbnail is decoded again at 64 dp square every time a row is bound.
        int size = DrawerCircleView.dpToPx(activity, 64);
        ((ImageView) convertView.findViewById(R.id.folder_thumb))
                .setImageBitmap(ImageUtils.decodeUriToBitmap(activity, uris.get(0), size, size));
        return convertView;
    }
}
