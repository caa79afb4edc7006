package com.msl.textmodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixlarel.mosaicphotoeffects.R;

/**
 * The text editor. It receives a text's Bundle (X, Y, wi, he, text, fontName, tColor, tAlpha,
 * shadowColor, shadowProg, bgDrawable, bgColor, bgAlpha, rotation, view), lets the text be typed,
 * and on Done hands every key back with RESULT_OK, "text" replaced by what was typed and
 * "bgDrawable" as a String (a new text sends it as an int, an edited one as a String). Back
 * cancels. "view" names the calling screen ("mosaic" or "pip"), whose colour the toolbar takes.
 */
public class TextActivity extends Activity {

    private EditText editText;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // The extras must be present. This same Bundle is changed and sent back, so the caller
        // gets every key it passed.
        bundle = getIntent().getExtras();

        // Only "pip" recolours the toolbar. Any other value keeps the layout's colour.
        if ("pip".equals(bundle.getString("view"))) {
            findViewById(R.id.text_toolbar).setBackgroundColor(getResources().getColor(R.color.pip_color));
        }
        editText = (EditText) findViewById(R.id.edit_text);
        // With no "text" key the field starts empty.
        editText.setText(bundle.getString("text", ""));
        // The cursor goes to the end of the existing text.
        editText.setSelection(editText.getText().length());

        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putString("text", editText.getText().toString());
                // String.valueOf turns an int or String id into a String. A missing key becomes
                // "null".
                bundle.putString("bgDrawable", String.valueOf(bundle.get("bgDrawable")));
                Intent data = new Intent();
                data.putExtras(bundle);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.btn_text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel sends no data back.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
