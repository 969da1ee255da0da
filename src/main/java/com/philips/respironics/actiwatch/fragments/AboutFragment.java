/*
 * Shows the About screen: an app version label and three links that open the privacy, open-source
 * licence and EULA pages in an embedded WebView that slides over the screen. onCreateView binds
 * the views and click handlers. onViewCreated finds the activity toolbar and sets its icons and
 * title. onClick builds each page URL from the resource-downloader base URL, and
 * loadWebViewWithContent then switches the toolbar into its detail state. onBackPressed reverses
 * that state while the WebView is visible and reports whether it consumed the back press. The
 * toolbar title view is looked up only in onViewCreated, so the loading and back paths depend on
 * that method having run.
 */
package com.philips.respironics.actiwatch.fragments;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.network.ServerConstants;
import com.philips.respironics.actiwatch.utilities.CommonUtils;
import com.philips.respironics.actiwatch.utilities.SampleUtils;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Duration shared by the slide-in and slide-out animations of the toolbar title and the web
     * layout.
     */
    private static final int ANIMATION_DURATION_IN_MILLIS = 200;
    /**
     * Compared with WebChromeClient progress, which is a percentage from 0 to 100, so reaching it
     * means the page has finished loading.
     */
    private static final int PROGRESS_COMPLETE_IN_MILLIS = 100;
    private WebView mWebView;
    private LinearLayout mLinearLayout;
    private TextView mTvToolbarTitle, mTvAboutVersion;
    private ProgressBar mProgressBar;

    public static AboutFragment getInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_about, container, false);
        mWebView = view.findViewById(R.id.web_view);
        mLinearLayout = view.findViewById(R.id.layout_web_view);
        mProgressBar = view.findViewById(R.id.progress);
        TextView privacyView = view.findViewById(R.id.tv_privacy);
        TextView licenseView = view.findViewById(R.id.tv_license);
        TextView eulaView = view.findViewById(R.id.tv_eula);
        mTvAboutVersion = view.findViewById(R.id.tv_about_version);
        privacyView.setOnClickListener(this);
        licenseView.setOnClickListener(this);
        eulaView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar belongs to the hosting activity rather than to this fragment's layout, so it
        // is looked up through getActivity().
        Toolbar toolbar = getActivity().findViewById(R.id.layout_toolbar);
        ImageView backIcon = toolbar.findViewById(R.id.iv_back_icon);
        mTvAboutVersion.setText(getVersionNameOfApp());
        // Kept in a field because loadWebViewWithContent later animates and retitles it.
        mTvToolbarTitle = toolbar.findViewById(R.id.tv_toolbar_title);
        backIcon.setOnClickListener(this);
        setToolbarTitle(getString(R.string.ABOUT_TITLE));
        setSerialNumberVisibility(false);
        setSyncImageVisibility(false);
        setBluetoothIconVisibility(true);
        stopServerSyncAnimation();
        setNavigationIconVisibility(true);
        setProgressVisibility(false);
    }

    /**
     * Appends the installed version to the localized label; if the package lookup throws, the
     * label is returned without a version.
     */
    private CharSequence getVersionNameOfApp() {
        String appName = getResources().getString(R.string.ABOUT_VERSION);
        try {
            appName += " " + CommonUtils.getAppVersion(getActivity());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    @Override
    public void onClick(View view) {
        // Each document path is appended to this base URL; for example, the EULA loads base +
        // "/PHBEULA.html".
        String baseUrl = ServerConstants.getResourceDownloaderUrl(getActivity());
        switch (view.getId()) {
            case R.id.tv_privacy:
                loadWebViewWithContent(baseUrl + "/PHBPrivacyNotice.html", getString(R.string.ABOUT_PRIVACY_NOTICE_TITLE));
                break;
            case R.id.tv_license:
                loadWebViewWithContent(baseUrl + "/OpenSourceAndroid.html", getString(R.string.ABOUT_OSS_TITLE));
                break;
            case R.id.tv_eula:
                loadWebViewWithContent(baseUrl + "/PHBEULA.html", getString(R.string.EULA));
                break;
            // The toolbar back icon shares this handler and closes an open web page through
            // onBackPressed.
            case R.id.iv_back_icon:
                onBackPressed();
                break;
        }
    }

    /**
     * Switches the toolbar into detail mode by hiding the navigation and Bluetooth icons and
     * showing the back icon, then slides the title and web layout in from the right before loading
     * the page.
     */
    private void loadWebViewWithContent(final String url, String title) {
        mTvToolbarTitle.startAnimation(CommonUtils.inFromRightAnimation(ANIMATION_DURATION_IN_MILLIS));
        mTvToolbarTitle.setText(title);
        mLinearLayout.setVisibility(View.VISIBLE);
        setNavigationIconVisibility(false);
        setBackIconVisibility(true);
        setBluetoothIconVisibility(false);
        mLinearLayout.startAnimation(CommonUtils.inFromRightAnimation(ANIMATION_DURATION_IN_MILLIS));
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The progress bar is shown again on every progress update and hidden only when progress
        // reaches 100.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setVisibility(View.VISIBLE);
                if (newProgress == PROGRESS_COMPLETE_IN_MILLIS) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Appends the requested URL and a line separator to a file through SampleUtils before the
        // page loads.
        SampleUtils.writeToFile(getActivity(), "WEBURL----AboutFragment:@@@" + url + System.getProperty("line.separator"), "shinelib.doc");
        mWebView.loadUrl(url);
    }

    /**
     * Returns true when it closed an open web page, so the caller can skip its default back
     * handling, and false when no page is showing.
     */
    public boolean onBackPressed() {
        if (mWebView.getVisibility() == View.VISIBLE) {
            setBluetoothIconVisibility(true);
            setBackIconVisibility(false);
            mTvToolbarTitle.startAnimation(CommonUtils.outToRightAnimation(ANIMATION_DURATION_IN_MILLIS));
            mLinearLayout.startAnimation(CommonUtils.outToRightAnimation(ANIMATION_DURATION_IN_MILLIS));
            mLinearLayout.setVisibility(View.GONE);
            setNavigationIconVisibility(true);
            mWebView.loadUrl("");
            // Restoring the title and hiding the WebView wait 200 ms, matching the slide-out
            // animation. Until then the WebView still counts as visible, so a back press within
            // that window takes this branch again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setToolbarTitle(getString(R.string.ABOUT_OPTION));
                    mWebView.setVisibility(View.GONE);
                }
            }, 200);
            return true;
        }
        return false;
    }
}
