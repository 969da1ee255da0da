/*
 * Displays help content in a WebView beneath the app toolbar. onViewCreated sets the toolbar state
 * and calls loadWebPage. That method animates the title and web container in, enables JavaScript,
 * and hides the progress bar when loading reaches 100. It also routes requests through a
 * WebViewAssetLoader and loads the help page from the resource server URL supplied by
 * ServerConstants.
 */
package com.philips.respironics.actiwatch.fragments;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebViewAssetLoader;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.network.ServerConstants;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

public class HelpFragment extends BaseFragment {
    private static final String HELP_URL = "file:///android_asset/help_html/PASS_Mobile_App_Help.htm";
    /**
     * Compared with the WebChromeClient progress value, which runs from 0 to 100, so this value
     * marks a finished load.
     */
    private static final int PROGRESS_COMPLETE_IN_MILLIS = 100;
    /**
     * Length of the slide-in animations for the title and the web container.
     */
    private static final int ANIMATION_DURATION_IN_MILLIS = 200;
    private WebView mWebView;
    private TextView mTvToolbarTitle;
    private LinearLayout mLinearLayout;
    private ProgressBar mProgressBar;


    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HelpFragment getInstance() {
        return new HelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_help, container, false);
        mWebView = view.findViewById(R.id.web_view);
        mLinearLayout = view.findViewById(R.id.layout_web_view);
        mProgressBar = view.findViewById(R.id.progress);
        // Builds a VM policy with no checks enabled and installs it, replacing whatever VM policy
        // the process had before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar belongs to the host activity, so it is looked up there; its title view is
        // kept for the slide-in animation in loadWebPage.
        Toolbar toolbar = getActivity().findViewById(R.id.layout_toolbar);
        mTvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        setToolbarTitle(getString(R.string.HELP_OPTION));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
        setNavigationIconVisibility(true);
        setProgressVisibility(false);
        loadWebPage(getString(R.string.HELP_OPTION));
    }

    private void loadWebPage(String title) {
        // The title text and the web container slide in from the right together.
        mTvToolbarTitle.startAnimation(CommonUtils.inFromRightAnimation(ANIMATION_DURATION_IN_MILLIS));
        mTvToolbarTitle.setText(title);
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearLayout.startAnimation(CommonUtils.inFromRightAnimation(ANIMATION_DURATION_IN_MILLIS));
        mWebView.setVisibility(View.VISIBLE);
        // Clearing the cache, including files on disk, makes each visit fetch the help page again.
        mWebView.clearCache(true);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == PROGRESS_COMPLETE_IN_MILLIS) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        try {
            // WebViewAssetLoader allows to access assets with http(s) URLs.
            final WebViewAssetLoader assetLoader = new WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(getActivity()))
                    .addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(getActivity()))
                    .build();

            // Each request is first offered to the asset loader. It answers only paths under its
            // domain's /assets/ and /res/ prefixes and returns null for anything else, so the
            // WebView fetches the rest normally.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                                  final WebResourceRequest request) {
                    return assetLoader.shouldInterceptRequest(request.getUrl());
                }
            });
        } catch (Exception e) {
        }
        // The page comes from /help/index.htm on the resource server, so its host is decided at
        // runtime by ServerConstants; the URL is also written to the log file.
        String helpUrl = ServerConstants.getResourceDownloaderUrl(getActivity()) + "/help/index.htm";
        SampleUtils.writeToFile(getActivity(), "WEBURL----HelpFragment:@@@" + helpUrl + System.getProperty("line.separator"), "shinelib.doc");
        mWebView.loadUrl(helpUrl);
    }

}
