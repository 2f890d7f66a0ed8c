/*
 * Shows a centered, modal loading dialog whose message can be changed; the constructor inflates
 * the layout, keeps its text view, and sets the window's position and dimming.
 */
package com.talvobex.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvobex.app.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    private TextView loadtext;
    private WindowManager.LayoutParams lp;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loadingdialog, null);
        loadtext = (TextView) v.findViewById(R.id.loading_text);
        setContentView(v);
        // The attributes object is edited and then passed back through setAttributes, which is
        // what applies the new gravity, dim and alpha.
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;//设置背景黑暗度（由全屏幕透明到全黑）
        lp.alpha = 1.0f;//设置本身透明度，全透明时背景不黑暗
        getWindow().setAttributes(lp);
    }
    /**
     * Replaces the message in the inflated layout's text view.
     */
    public void setLoadText(String text){
        loadtext.setText(text);
    }

}
