// Stand-in for the PDF viewer library's view (com.github.barteksc.pdfviewer): the served viewer renders through
// native pdfium libraries that do not load here. It takes the downloaded document's bytes, counts its pages and
// draws one plain sheet per page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private final Paint paint = new Paint();
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.WHITE);
        int h = getHeight() / Math.max(pageCount, 1);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawRect(16, i * h + 16, getWidth() - 16, (i + 1) * h - 16, paint);
        }
    }

    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * This stub reads the whole stream at once and counts page objects by text match, so
         * getPageCount is final when load returns. The library instead decodes and renders the
         * document through pdfium. A read error here is only logged, and the count stays 0.
         */
        public void load() {
            pageCount = 0;
            if (stream != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    Matcher m = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
                    while (m.find()) pageCount++;
                } catch (IOException e) {
                    Log.e("PDFView", "load pdf error", e);
                }
            }
            invalidate();
        }
    }
}
