/*
 * Shows a full-window translucent dialog with two payment options and reports the tapped option to
 * a listener. The caller passes the listener to the constructor. onCreate inflates the layout,
 * sets the title text and gives each option row a click handler. Each handler notifies the
 * listener and then closes the dialog.
 */
package com.quasalin.payagent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayChoiceDialog extends Dialog
{
    public interface OnPayChoiceListener
    {
        void onWechatPay();

        void onAlipayPay();
    }

    /**
     * May be null; the click handlers then only dismiss the dialog.
     */
    private OnPayChoiceListener listener;

    public PayChoiceDialog(Context context, OnPayChoiceListener listener)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.zcc_dialog_pay_choice, null);
        setContentView(view);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText("选择支付方式");
        LinearLayout layout_wechatpay = view.findViewById(R.id.layout_wechatpay);
        // The listener runs before dismiss(), so its work starts while the dialog is still
        // showing.
        layout_wechatpay.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onWechatPay();
            }
            dismiss();
        });
        LinearLayout layout_alipay = view.findViewById(R.id.layout_alipay);
        layout_alipay.setOnClickListener(v -> {
            if (listener != null)
            {
                listener.onAlipayPay();
            }
            dismiss();
        });
    }
}
