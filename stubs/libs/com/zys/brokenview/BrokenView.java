/*
 * Stand-in for BrokenView (not served by any registry): a transparent overlay on an activity's window
 * that draws cracks radiating from the points it is given. No shattering animation.
 */
package com.zys.brokenview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BrokenView extends View {
    private static final int RAYS = 12;
    private final List<PointF> cracks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrokenView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Lays a transparent overlay over the whole window of the activity. */
    public static BrokenView add2Window(Activity activity) {
        BrokenView brokenView = new BrokenView(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(brokenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return brokenView;
    }

    /** Cracks the glass at x, y in this view's coordinates. */
    void crack(float x, float y) {
        cracks.add(new PointF(x, y));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PointF c : cracks) {
            canvas.drawCircle(c.x, c.y, 12, paint);
            for (int i = 0; i < RAYS; i++) {
                double angle = 2 * Math.PI * i / RAYS + (i % 3) * 0.15;
                float length = 60 + (i * 37 % 5) * 40;
                canvas.drawLine(c.x, c.y, c.x + (float) (Math.cos(angle) * length),
                        c.y + (float) (Math.sin(angle) * length), paint);
            }
        }
    }
}
