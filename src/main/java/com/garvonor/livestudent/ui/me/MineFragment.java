/*
 * Loads the current student's web page, built from a URL template and the stored student id, into
 * a JavaScript-enabled WebView.
 */
package com.garvonor.livestudent.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.app.Constant;
import com.garvonor.livestudent.model.Student;
import com.garvonor.livestudent.ui.base.BaseFragment;

import java.util.Locale;

/**
 * The student's own page, shown in a WebView.
 */
public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // context is set in onAttach, which runs before onCreateView; Locale.ENGLISH keeps the
        // id's digits ASCII whatever the device language.
        webView.loadUrl(String.format(Locale.ENGLISH, Constant.API.WEB_PAGE.MINE, Student.read(context).id));
        return view;
    }
}
