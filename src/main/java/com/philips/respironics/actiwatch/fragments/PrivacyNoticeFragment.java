/*
 * Shows the privacy notice as a web page inside the app, with a back arrow. onCreateView builds
 * the page URL from the server resource base plus a fixed file name, writes it out through
 * SampleUtils and loads it into a WebView whose progress drives a ProgressBar. The back arrow pops
 * the activity's fragment back stack. The host activity must implement IChangeFragmentListener,
 * which is checked at attach.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.interfaces.IChangeFragmentListener;
import com.philips.respironics.actiwatch.network.ServerConstants;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

public class PrivacyNoticeFragment extends Fragment implements View.OnClickListener {
    private static final int ANIMATION_DURATION_IN_MILLIS = 200;
    private IChangeFragmentListener mCallback;
    private TextView mPrivacyPolicyLink;
    private ProgressBar mProgressBar;
    private ImageView mIvBack;

    public static PrivacyNoticeFragment getInstance() {
        return new PrivacyNoticeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a wrong host fail when it attaches, with the activity named in
            // the message.
            mCallback = (IChangeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IChangeFragmentListener");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so mProgressBar is already set; it starts hidden but keeps its
        // space until the page reports progress.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_privacy_notice, container, false);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress);

        setWebView(webView);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Returns to the previous screen by popping the top back stack entry.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void setWebView(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Shown on every progress event and hidden (GONE) once progress reaches 100, so a
                // reload shows it again.
                mProgressBar.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        // The fixed page path is appended to the resource base returned for this activity.
        String url = ServerConstants.getResourceDownloaderUrl(getActivity()) + "/PHBPrivacyNotice.html";
        // The URL plus a line separator is written to the shinelib.doc file through SampleUtils
        // before the page loads.
        SampleUtils.writeToFile(getActivity(), "WEBURL----PrivacyNoticeFragment:@@@" + url + System.getProperty("line.separator"), "shinelib.doc");
        webView.loadUrl(url);
    }

}
