/*
 * Inflates the agreement screen, points its WebView at a page under the resource server base URL
 * and waits for Agree. The host activity must implement IChangeFragmentListener, which onAttach
 * checks. Agree calls the host's onEulaAgreed, and the host decides what comes next. A
 * WebChromeClient drives the progress bar while the page loads.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.network.ServerConstants;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

/**
 * Shows the end user licence agreement from the resource server in a WebView; Agree hands over to
 * the personal-data screen.
 */
public class EulaFragment extends Fragment implements View.OnClickListener {
    private IChangeFragmentListener mCallback;
    private ProgressBar mProgressBar;

    public static EulaFragment getInstance() {
        return new EulaFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming that host, rather than later when Agree is pressed.
            mCallback = (IChangeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_eula, container, false);
        WebView webView = view.findViewById(R.id.web_view);
        mProgressBar = view.findViewById(R.id.progress);
        Button btnAgree = view.findViewById(R.id.btn_agree_eula);
        btnAgree.setOnClickListener(this);

        setWebView(webView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree_eula:
                mCallback.onEulaAgreed();
                break;
        }
    }

    private void setWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Every progress update shows the bar and only a value of 100 hides it, so a
                // reload or a new page brings the bar back.
                mProgressBar.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // The page name is appended to the base URL from ServerConstants. The resulting address is
        // also passed to SampleUtils.writeToFile, with the fragment name in front and a line
        // separator at the end, before the page is loaded.
        String url = ServerConstants.getResourceDownloaderUrl(getActivity()) + "/PHBEULA.html";
        SampleUtils.writeToFile(getActivity(), "WEBURL----EulaFragment:@@@" + url + System.getProperty("line.separator"), "shinelib.doc");
        webView.loadUrl(url);
    }
}
