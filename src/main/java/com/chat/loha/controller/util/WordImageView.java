/*
 * Draws the view's content description as centred black text over its picture, and enlarges the
 * measured size so the text fits with a 12dp margin on every side. The constructor sets up the
 * paint and padding, and both onMeasure and onDraw read the description, so it must be non-null
 * before the view is measured or drawn.
 */
package com.chat.loha.controller.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

/** ImageView that writes its content description over its picture: a button whose art is a plain stand-in says what it does. */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        int border = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setPadding(border, border, border, border);   // the gray border of the background frames the picture
        // Stretches the picture to fill whatever size the text forced, instead of keeping its
        // aspect ratio.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text width plus padding on both sides. For example, text measuring 80px with 12dp at
        // density 2 (24px) gives 80 + 48 = 128px.
        int width = Math.round(paint.measureText(getContentDescription().toString())) + 2 * padding;
        int height = Math.round(paint.descent() - paint.ascent()) + 2 * padding;
        // Takes the larger of the text box and the image's own measurement, then lets the parent's
        // spec cap or fix that size.
        setMeasuredDimension(resolveSize(Math.max(width, getMeasuredWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getMeasuredHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline is (height - ascent - descent) / 2, and ascent is negative, so this centres
        // the text's box vertically.
        canvas.drawText(getContentDescription().toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
