/*
 * Builds a modal dialog from a layout resource found by name, with a title, a body that is either
 * plain text or a loaded web page, and up to three buttons. A Builder collects values through
 * chained setters, and create() inflates the layout, fills or hides each part, and returns the
 * dialog without showing it. Each button listener set through the Builder is wrapped so the dialog
 * dismisses itself after the caller's listener runs, which relies on create() having stored the
 * dialog first. Touching outside the dialog does not close it, and its key handling keeps the back
 * key from cancelling it.
 */
package com.quasalin.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义dialog
 */
public class DialogPrivacy extends Dialog {
    /**
     * The theme ID passed in by create() is the style named Dialog, looked up at runtime.
     */
    public DialogPrivacy(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns false without calling the base handler, which is where Dialog starts tracking the
     * back key; untracked, the key-up does not cancel the dialog, so back does not close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;
        private String url;
        private View.OnClickListener confirmClick;
        private View.OnClickListener cancelClick;
        private View.OnClickListener oneChoiceClick;
        private String confirmText;
        private String cancelText;
        private String oneChoiceText;

        /**
         * Set by create() and read by the click wrappers; calling create() again replaces it, so
         * the wrappers then dismiss the newest dialog.
         */
        private DialogPrivacy dialog;
        /**
         * Body height in dp; zero or a negative value keeps the layout's own height.
         */
        private int height;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Looks up a resource ID by type and name in the app's own package at runtime; Android
         * returns 0 when no such resource exists.
         */
        public static int getResourceId(Context context, String type, String name) {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }

        /**
         * 获取 点击事件
         */
        private View.OnClickListener agentOnClick(View.OnClickListener listener) {
            // The wrapper runs the caller's listener first, if there is one, then dismisses; a
            // null listener therefore still gives a button that just closes the dialog.
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onClick(view);
                    dialogDismiss();
                }
            };
        }

        // 设置窗体关闭
        private void dialogDismiss() {
            dialog.dismiss();
        }

        @SuppressWarnings("deprecation")
        public DialogPrivacy create() {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new DialogPrivacy(context, getResourceId(context, "style", "Dialog"));
            dialog.setCanceledOnTouchOutside(false);
            // Inflated without a parent, so the root element's layout_ attributes are not applied
            // here.
            View layout = inflater.inflate(getResourceId(context, "layout", "zcc_privacy_dialog"), null);

            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(getResourceId(context, "id", "tv_title"))).setText(title);
            }

            // Body area; the text or web view is added into it as a child that fills it.
            FrameLayout centerContainer = layout.findViewById(getResourceId(context, "id", "center_container"));
            if (height > 0) {
                ViewGroup.LayoutParams params = centerContainer.getLayoutParams();
                // Converts dp to pixels with the screen density: 300 dp at density 2.0 becomes 600
                // px, and the cast drops any fraction.
                params.height = (int) (height * centerContainer.getContext().getResources().getDisplayMetrics().density);
                centerContainer.setLayoutParams(params);
            }

            // A message wins when both a message and a URL are set; the URL is used only when the
            // message is null or empty.
            if (!TextUtils.isEmpty(message)) {
                TextView tv = new TextView(this.context);
                tv.setText(message);
                tv.setTextColor(Color.BLACK);
                centerContainer.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (!TextUtils.isEmpty(url)) {
                WebView webView = new WebView(this.context);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets the WebView load every link itself instead of
                        // handing it to another app.
                        return false;
                    }
                });
                webView.loadUrl(url);
                centerContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // Null or empty text hides the button with INVISIBLE, which keeps its space so the
            // other buttons do not shift.
            if (!TextUtils.isEmpty(cancelText)) {
                TextView tvCancel = layout.findViewById(getResourceId(context, "id", "cancel"));
                tvCancel.setText(cancelText);
                // Text and listener come from the same setter, so when text is present its wrapper
                // is present too.
                if (cancelClick != null)
                    tvCancel.setOnClickListener(cancelClick);
            } else {
                layout.findViewById(getResourceId(context, "id", "cancel")).setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(confirmText)) {
                TextView tvConfirm = layout.findViewById(getResourceId(context, "id", "confirm"));
                tvConfirm.setText(confirmText);
                if (confirmClick != null)
                    tvConfirm.setOnClickListener(confirmClick);
            } else {
                layout.findViewById(getResourceId(context, "id", "confirm")).setVisibility(View.INVISIBLE);
            }
            // The third, single-choice button follows the same show-or-hide rule as the two above.
            if (!TextUtils.isEmpty(oneChoiceText)) {
                TextView tvOneChoice = layout.findViewById(getResourceId(context, "id", "one_choice"));
                tvOneChoice.setText(oneChoiceText);
                if (oneChoiceClick != null)
                    tvOneChoice.setOnClickListener(oneChoiceClick);
            } else {
                layout.findViewById(getResourceId(context, "id", "one_choice")).setVisibility(View.INVISIBLE);
            }

            // The dialog is returned unshown; the caller must call show().
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Each setter stores one value and returns the builder for chaining; nothing takes effect
         * until create().
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setWebUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param confirmText 按钮文本
         */
        public Builder setConfirmButton(String confirmText, View.OnClickListener listener) {
            this.confirmText = confirmText;
            this.confirmClick = agentOnClick(listener);
            return this;
        }

        /**
         * @param cancelText 按钮文本
         */
        public Builder setCancelButton(String cancelText, View.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelClick = agentOnClick(listener);
            return this;
        }

        /**
         * Kept in dp and converted to pixels in create().
         */
        public Builder setContainerHeight(int dpHeight) {
            height = dpHeight;
            return this;
        }

        /**
         * @param oneChoiceText 按钮文本
         */
        public Builder setOneChoiceButton(String oneChoiceText, View.OnClickListener listener) {
            // Like the other button setters, this replaces any earlier text and listener for this
            // button.
            this.oneChoiceText = oneChoiceText;
            this.oneChoiceClick = agentOnClick(listener);
            return this;
        }
    }


}
