/*
 * Stand-in for the handwriting-signature library's pad (android.king.signature, not served): no
 * drawing surface. Its "完成" button saves a plain stroke as the signature image, in the "format"
 * extra's format, and returns the file in the "path" extra, as the real pad does.
 */
package android.king.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GridPaintActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> save());
        setContentView(done);
    }

    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setStrokeWidth(getIntent().getIntExtra("lineLength", 10));
        new Canvas(bitmap).drawLine(20, 70, 280, 30, paint);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(getIntent().getStringExtra("format"));
        File file = new File(getCacheDir(), "signature." + format.name().toLowerCase());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
