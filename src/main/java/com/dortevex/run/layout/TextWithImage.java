/*
 * A Button subclass that adds no behaviour. Its three constructors pass straight to Button's, so
 * it can be inflated from XML with attributes and an optional default style, and its text and
 * image come from the layout.
 */
package com.dortevex.run.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A cost button: the price as its text beside the coin or gem image that the layout gives it.
 */
public class TextWithImage extends Button {

    public TextWithImage(Context context) {
        super(context);
    }

    public TextWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
