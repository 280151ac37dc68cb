// Stand-in for the missing base library com.libray.basetools (its ZxingCodeActivity, a camera QR scanner).
// The camera is a device, so this plain screen takes the code as typed text instead. Views are built in
// code, no resources.
package com.libray.basetools.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Text field android.R.id.edit, button android.R.id.button1.
 * Returns the entered text as extra "code" with RESULT_OK; back gives RESULT_CANCELED.
 */
public class ZxingCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText codeEt = new EditText(this);
        codeEt.setId(android.R.id.edit);
        codeEt.setHint("code");
        codeEt.setSingleLine(true);
        layout.addView(codeEt, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button okBtn = new Button(this);
        okBtn.setId(android.R.id.button1);
        okBtn.setText("OK");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("code", codeEt.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(okBtn, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }
}
