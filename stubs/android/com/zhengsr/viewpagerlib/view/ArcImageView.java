// Stand-in for the viewpagerlib ArcImageView, written for this project: a plain ImageView.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ArcImageView extends ImageView {
    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
