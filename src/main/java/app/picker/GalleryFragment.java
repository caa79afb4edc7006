/*
 * Lists the device's PNG and JPEG images grouped by folder, shows the folders in a list, and on a
 * folder tap swaps the list for a grid of that folder's images, where each tap adds or removes an
 * image in the hosting picker activity's selection. onCreateView binds the views and starts
 * FolderLoadTask, which runs the media query off the main thread and installs the folder adapter
 * when it finishes. The grid listener uses the imageAdapter that the folder tap creates. The two
 * adapters and the activity are kept in static fields so they can be reached from outside the
 * instance, and onDestroy clears them.
 */
package app.picker;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.FolderAdapter;
import app.adapter.ImageAdapter;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.main.ImagePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryFragment extends Fragment {

    GridView imageGrid;
    ListView folderList;
    TextView progressText;
    public static ImageAdapter imageAdapter;
    public static FolderAdapter folderAdapter;
    public static ImagePickerActivity pickerActivity;
    Context context;

    /**
     * Builds a map from folder name to image file paths by querying external images ordered by
     * title, newest-sorting titles first. Each row is kept only if the file has bytes and its
     * header decodes to a positive width and height. A folder key is created only when its first
     * usable image is found, so a folder whose files are all empty or undecodable never appears.
     * With no matching rows the map is returned empty.
     */
    public HashMap<String, List<Uri>> loadImagesByFolder(
            Context context) {
        HashMap<String, List<Uri>> localFolders = new HashMap<String, List<Uri>>();
        String orderBy = MediaStore.Images.Media.TITLE + " DESC";
        String[] imageProjection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };

        final ContentResolver cr = context.getContentResolver();
        // The two selection arguments are whatever MIME types the platform maps the "png" and
        // "jpg" extensions to, filling the two placeholders in IN(?,?).
        final Cursor cur = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                imageProjection,
                MediaStore.Images.Media.MIME_TYPE + " IN(?,?)",
                new String[]{
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("png"),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg")
                }, orderBy);
        if (cur != null && cur.getCount() > 0) {

            while (cur.moveToNext()) {
                String originalFilePath = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                String folderName = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // A row without a file path is skipped; it cannot be shown or picked.
                if (originalFilePath == null) {
                    continue;
                }
                // Only the bounds are decoded, so outWidth and outHeight are filled without
                // allocating pixel memory; for a file that cannot be decoded they are not positive
                // and the row is dropped below.
                BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
                bitmapoptions.inJustDecodeBounds = true;
                File imageFile = new File(originalFilePath.toString());
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapoptions);
                int originalHeight = bitmapoptions.outHeight;
                int originalWidth = bitmapoptions.outWidth;
                if (localFolders.containsKey(folderName)) {
                    List<Uri> folderUris = localFolders.get(folderName);
                    if (imageFile.length() > 0 && originalWidth > 0 && originalHeight > 0) {
                        // The URI is parsed from the raw file path, so it carries the path rather
                        // than a content URI.
                        folderUris.add(Uri.parse(originalFilePath));
                    }
                } else {
                    List<Uri> folderUris = new ArrayList<Uri>();
                    if (imageFile.length() > 0 && originalWidth > 0 && originalHeight > 0) {
                        folderUris.add(Uri.parse(originalFilePath));
                        localFolders.put(folderName, folderUris);
                    }
                }
            }
        }
        cur.close();
        return localFolders;
    }

    public void showFolderList() {
        imageGrid.setVisibility(View.GONE);
        folderList.setVisibility(View.VISIBLE);
    }

    /**
     * Both onAttach overloads store the context because older platforms call only the Activity
     * version and newer ones call the Context version; FolderLoadTask reads this field in the
     * background.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.picker_fragment_gallery, container, false);
        imageGrid = (GridView) v.findViewById(R.id.gallery_grid);
        folderList = (ListView) v.findViewById(R.id.folder_grid);
        progressText = (TextView) v.findViewById(R.id.progressBar2);
        new FolderLoadTask().execute("");
        pickerActivity = (ImagePickerActivity) getActivity();

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The folder adapter's items are the per-folder URI lists from the map, and a new
                // image adapter is built for each folder opened.
                final List<Uri> uris = (List<Uri>) folderAdapter.getItem(position);
                imageAdapter = new ImageAdapter(getActivity(), uris);
                imageGrid.setAdapter(imageAdapter);
                imageGrid.setVisibility(View.VISIBLE);
                folderList.setVisibility(View.GONE);
            }
        });

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                final Uri uri = imageAdapter.getItem(pos);
                // A tap toggles the image: it is added when the activity does not hold it yet,
                // otherwise removed, and the grid is then redrawn so the selection state shows.
                if (!pickerActivity.containsPhoto(uri)) {
                    pickerActivity.addPhoto(uri);
                    imageAdapter.getItem(pos);
                } else {
                    pickerActivity.removePhoto(uri);
                }
                imageAdapter.notifyDataSetChanged();
            }
        });
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields are released with the screen so it is not kept after it closes.
        pickerActivity = null;
        imageAdapter = null;
        folderAdapter = null;
    }

    /**
     * True while a folder's image grid is showing, which is what showFolderList() reverts.
     */
    public boolean isFolderListHidden() {
        return View.GONE == folderList.getVisibility();
    }

    /**
     * Loads the folder map in doInBackground and fills the list on the main thread in
     * onPostExecute, with the progress text shown in between. Any exception during loading is
     * printed and leaves folders as the empty map from its initializer, and the returned string is
     * not read.
     */
    public class FolderLoadTask extends AsyncTask<String, Void, String> {

        HashMap<String, List<Uri>> folders = new HashMap<String, List<Uri>>();

        @Override
        protected void onPreExecute() {
            progressText.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                folders = loadImagesByFolder(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "yes";
        }

        @Override
        protected void onPostExecute(String isDone) {
            progressText.setVisibility(View.GONE);
            // An empty map leaves the folder list without an adapter, so nothing is listed, and
            // folderAdapter keeps its previous value.
            if (folders.size() != 0) {
                folderAdapter = new FolderAdapter(getActivity(), folders);
                folderList.setAdapter(folderAdapter);
            }
        }
    }
}
