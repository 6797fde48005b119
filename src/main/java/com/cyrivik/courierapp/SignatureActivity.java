/*
 * Collects finger strokes in one Path, which the custom pad view redraws after every touch. The
 * save menu item renders the pad into a bitmap, compresses it as PNG and returns the bytes.
 * Strokes are only ever added, so the drawing lasts until the activity ends.
 */
package com.cyrivik.courierapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * A pad the receiver signs with a finger; saving returns the drawing as PNG bytes in the extra
 * "image".
 */
public class SignatureActivity extends AppCompatActivity {

    /**
     * A single Path holds every stroke. Each touch-down starts a new sub-path with moveTo, so
     * separate strokes are not joined.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paint keeps its default black color. STROKE draws the path as lines, where FILL
        // would fill the shapes the path encloses.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        pad = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                // The white fill is drawn first and becomes part of the saved image, so the PNG
                // has a white background rather than a transparent one.
                canvas.drawColor(Color.WHITE);
                canvas.drawPath(path, paint);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Every action other than down, including move and up, extends the current stroke
                // to the touch point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(event.getX(), event.getY());
                else path.lineTo(event.getX(), event.getY());
                invalidate();
                // Returning true keeps the following move and up events coming to this view.
                return true;
            }
        };
        setContentView(pad);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.save_sig) return super.onOptionsItemSelected(item);
        // Math.max keeps the bitmap at least 1 by 1, since createBitmap throws on a zero size when
        // the pad is not yet laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(pad.getWidth(), 1), Math.max(pad.getHeight(), 1), Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(bitmap));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        setResult(RESULT_OK, new Intent().putExtra("image", stream.toByteArray()));
        finish();
        return true;
    }
}
