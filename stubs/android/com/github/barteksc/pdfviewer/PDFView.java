// Stand-in for android-pdf-viewer's PDFView (library not served): reads the file it is given and counts it as one page if it is a PDF, shown as a blank white page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PDFView extends RelativeLayout {
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private DefaultScrollHandle scrollHandle;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        /** Like the library, a file that cannot be read is logged, not thrown. */
        public void load() {
            // Runs synchronously, so getPageCount is set on return; the library decodes in a
            // background task.
            pageCount = 0;
            byte[] head = new byte[5];
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(head) == head.length && "%PDF-".equals(new String(head, StandardCharsets.US_ASCII))) {
                    pageCount = 1;
                    setBackgroundColor(Color.WHITE);
                } else {
                    Log.e("PDFView", "not a PDF: " + file);
                }
            } catch (IOException e) {
                Log.e("PDFView", "cannot read " + file, e);
            }
            if (scrollHandle != null && pageCount > 0) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_RIGHT);
                addView(scrollHandle, params);
                scrollHandle.setPageNum(1);
            }
        }
    }
}
