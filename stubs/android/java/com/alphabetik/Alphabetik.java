// Stand-in for the Alphabetik letter index library, used because no served package provides it.
package com.alphabetik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class Alphabetik extends View {

    public interface SectionIndexClickListener {
        void onItemClick(View view, int position, String character);
    }

    private String[] alphabet = new String[0];
    private SectionIndexClickListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Alphabetik(Context context) {
        this(context, null);
    }

    public Alphabetik(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setAlphabet(String[] alphabet) {
        this.alphabet = alphabet;
        invalidate();
    }

    public void onSectionIndexClickListener(SectionIndexClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabet.length == 0) {
            return;
        }
        float cell = (float) getHeight() / alphabet.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < alphabet.length; i++) {
            float y = cell * i + cell / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(alphabet[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (alphabet.length == 0 || getHeight() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int position = (int) (event.getY() * alphabet.length / getHeight());
            position = Math.max(0, Math.min(alphabet.length - 1, position));
            if (listener != null) {
                listener.onItemClick(this, position, alphabet[position]);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
