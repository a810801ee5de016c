/*
 * Adds nothing but a constructor; all folding behaviour, including unfolding after a click, comes
 * from the superclass.
 */
package com.talverel.dev.appmanagerinfo.rs.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The folding cell of the app info screen: the served com.ramotion.foldingcell view (first child
 * the unfolded content, second child the folded title), kept under the name the layouts use.
 */
public class FoldingCell extends com.ramotion.foldingcell.FoldingCell {

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
