/*
 * Builds a plain dialog holding a new TelderixWebView and loads the url argument into it.
 */
package com.telderix.bolt.widget.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.telderix.ares.view.TelderixWebView;

/**
 * 对话框中的网页，地址由参数 url 给出
 */
public class WebViewDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        TelderixWebView webView = new TelderixWebView(getActivity());
        dialog.setContentView(webView);
        // With no arguments or no url string the dialog opens with an empty web view.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
        return dialog;
    }
}
