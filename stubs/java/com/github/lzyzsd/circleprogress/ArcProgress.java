// Stand-in for the circleprogress library's ArcProgress (com.github.lzyzsd:circleprogress), which no
// registry serves. A view usable from layout XML that draws its progress as an open arc with the
// percentage in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    /**
     * The maximum is fixed here with no setter, unlike the library's ArcProgress, which lets it be
     * set.
     */
    private static final int MAX = 100;
    private static final float ARC_ANGLE = 270f;
    private static final float START_ANGLE = 135f;
    private static final int DEFAULT_SIZE_DP = 120;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    /**
     * Styling attributes from the layout are ignored, and stroke, colors and text size are fixed,
     * unlike the library's ArcProgress, which reads its arc_ attributes.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(8 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        setContentDescription(this.progress + "%");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = arcPaint.getStrokeWidth() / 2f;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        arcBounds.set(left + inset, top + inset, left + side - inset, top + side - inset);

        arcPaint.setColor(Color.LTGRAY);
        canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(76, 175, 80));
        canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE * progress / MAX, false, arcPaint);

        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", arcBounds.centerX(), textY, textPaint);
    }
}
