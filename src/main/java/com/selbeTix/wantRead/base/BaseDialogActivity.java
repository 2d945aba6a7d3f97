package com.selbeTix.wantRead.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * A screen shown as a dialog: its layout fills dialogWidthP() by dialogHeightP() of the screen.
 * onCreate calls initView, then initData and initEvent, which use the views that initView found.
 */
public abstract class BaseDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (metrics.widthPixels * dialogWidthP());
        params.height = (int) (metrics.heightPixels * dialogHeightP());
        getWindow().setAttributes(params);
        initView();
        initData();
        initEvent();
    }

    public abstract int bindLayout();

    public abstract float dialogWidthP();

    public abstract float dialogHeightP();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}
