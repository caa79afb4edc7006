/*
 * Every tap on the four entries goes through onClick. Mosaic and the saved pictures open their
 * screen at once. Picture in picture and Blur call pickImage with their own request code, and
 * onActivityResult reads that code back to choose the screen that gets the chosen image.
 */
package com.ixlarel.mosaicphotoeffects.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlarel.mosaicphotoeffects.R;
import com.ixlarel.mosaicphotoeffects.blureffects.CropActivity;
import com.ixlarel.mosaicphotoeffects.blureffects.SavedHistoryActivity;
import com.ixlarel.mosaicphotoeffects.ppe.PipActivity;

/**
 * The start screen: Mosaic, Picture in picture, Blur and the saved pictures. Picture in picture
 * and Blur first ask the system picker for one image and hand its Uri on as the intent's data.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * The two codes only need to differ. onActivityResult checks for PICK_PIP alone, so a result
     * under any other code opens the crop screen.
     */
    private static final int PICK_PIP = 311;
    private static final int PICK_BLUR = 312;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.entry_mosaic).setOnClickListener(this);
        findViewById(R.id.entry_pip).setOnClickListener(this);
        findViewById(R.id.entry_blur).setOnClickListener(this);
        findViewById(R.id.entry_saved).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.entry_mosaic:
                startActivity(new Intent(this, ImagePickerActivity.class));
                break;
            case R.id.entry_pip:
                pickImage(PICK_PIP);
                break;
            case R.id.entry_blur:
                pickImage(PICK_BLUR);
                break;
            case R.id.entry_saved:
                startActivity(new Intent(this, SavedHistoryActivity.class));
                break;
        }
    }

    private void pickImage(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        // createChooser wraps the pick so the system shows a chooser with this title, and the
        // result still arrives under requestCode.
        startActivityForResult(Intent.createChooser(pick, getString(R.string.select_picture)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no intent or no Uri, opens nothing and leaves the
        // user on the start screen.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Example: a pick started with 312 (PICK_BLUR) does not match PICK_PIP, so it opens
        // CropActivity.
        Intent intent = new Intent(this, requestCode == PICK_PIP ? PipActivity.class : CropActivity.class);
        intent.setData(data.getData());
        startActivity(intent);
    }
}
