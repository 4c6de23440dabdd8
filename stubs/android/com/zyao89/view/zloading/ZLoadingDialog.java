// Stand-in for the zloading library's ZLoadingDialog, written for this project: a plain Dialog
// with a ProgressBar and the hint text, built in code.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈进度条加一行提示文字，颜色和字号按链式设置。
 */
public class ZLoadingDialog {
    private final Context context;
    private Dialog dialog;
    private int loadingColor = Color.GRAY;
    private String hintText = "";
    private float hintTextSize = 14;
    private int hintTextColor = Color.GRAY;
    private int backgroundColor = Color.WHITE;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    // 只有一种类型（CHART_RECT），都画成系统转圈进度条
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        // The type is ignored in this stub, whereas the zloading library builds the loading
        // animation that matches the Z_TYPE passed in.
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        this.loadingColor = color;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        this.hintText = text;
        return this;
    }

    // 字号单位为 sp
    public ZLoadingDialog setHintTextSize(float size) {
        this.hintTextSize = size;
        return this;
    }

    public ZLoadingDialog setHintTextColor(int color) {
        this.hintTextColor = color;
        return this;
    }

    // 动画时长（秒）；系统进度条的转速固定，不受此值影响
    public ZLoadingDialog setDurationTime(double time) {
        return this;
    }

    public ZLoadingDialog setDialogBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(backgroundColor);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(loadingColor));
        layout.addView(progressBar);

        TextView hint = new TextView(context);
        hint.setText(hintText);
        hint.setTextSize(hintTextSize);
        hint.setTextColor(hintTextColor);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, pad / 2, 0, 0);
        layout.addView(hint);

        dialog.setContentView(layout);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
