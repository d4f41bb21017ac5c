// Stand-in for android-pdf-viewer's DefaultScrollHandle (library not served): a label at the view's right edge with the page number.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class DefaultScrollHandle extends TextView {

    public DefaultScrollHandle(Context context) {
        super(context);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setPadding(12, 6, 12, 6);
    }

    public void setPageNum(int pageNum) {
        setText(String.valueOf(pageNum));
    }
}
