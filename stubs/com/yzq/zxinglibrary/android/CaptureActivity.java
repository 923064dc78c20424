// Stands in for com.yzq.zxinglibrary.android.CaptureActivity (yzq zxing, not served by any registry):
// no camera decoder runs here, so the code's content is typed in; 确定 returns it as upstream does,
// RESULT_OK with the text under the extra "codedContent".
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    public static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText content = new EditText(this);
        content.setHint("二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, content.getText().toString()));
            finish();
        });
        root.addView(content);
        root.addView(ok);
        setContentView(root);
    }
}
