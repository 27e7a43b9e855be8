/*
 * A progress dialog with an optional message line. The one-argument constructor applies a fixed
 * dark style, and onCreate inflates the layout and binds tvinfo.
 */
package com.garvetia.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvetia.doctor.R;

public class CirculaProgressDialog extends Dialog {

    private Context context;


    public CirculaProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    public CirculaProgressDialog(Context context) {
        super(context, R.style.DrakDialogStyle);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so the window already exists.
        this.getWindow().setWindowAnimations(R.style.AlphaDialogStyle);
        View view = View.inflate(context, R.layout.view_circulaprogress_dialog, null);
        setContentView(view);
        initView(view);
    }

    public TextView tvinfo;
    private void initView(View view) {
        tvinfo = view.findViewById(R.id.tv_dialgo_info);
    }
    /**
     * tvinfo is only bound in onCreate. This method and setNoinfo need the dialog created, for
     * example by show(), or tvinfo is null.
     */
    public void updateProgress(String info){
        tvinfo.setText(info);
        tvinfo.setVisibility(View.VISIBLE);
    }
    
    public void setNoinfo(){
        tvinfo.setVisibility(View.GONE);
    }
}
