/*
 * Popup that shows a start and an end value in two text views. The layout is inflated without a
 * parent, so the popup's size is set here in pixels and not taken from layout params. It takes
 * focus so it gets key input, and it also closes when touched outside.
 */
package com.selnolia.poster.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.garrotec.api.R;

public class TvSkipTimePopWindow  extends PopupWindow {

    private final View view;

    public TvSkipTimePopWindow(Context context,String start,String end) {
        super(context);
        view = LayoutInflater.from(context).inflate(2131558702, null, false);
        initView(start,end);
        initPopWindow();
    }

    private void initPopWindow() {
        setContentView(view);
        // Fixed sizes in pixels, so the popup looks the same size on every screen density.
        setWidth(1020);
        setHeight(400);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(16777215));
    }


    private void initView(String start,String end)  {
        TextView starttv=view.findViewById(R.id.start);
        starttv.setText(start);
        TextView endtv=view.findViewById(R.id.end);
        endtv.setText(end);
    }
}
