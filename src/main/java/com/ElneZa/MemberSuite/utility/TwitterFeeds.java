/*
 * Shows a web page in a WebView. page stores the URL in the fragment's arguments, newInstance puts
 * a fixed base URL in front of a feed name and calls page, and onCreateView loads the stored URL
 * into a new WebView each time the view is made.
 */
package com.ElneZa.MemberSuite.utility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Shows a feed, or a web page, in a WebView. */
public class TwitterFeeds extends MainFragment {
    private static final String FEED_URL = "https://twitter.com/";

    public TwitterFeeds newInstance(String feed) {
        return page(FEED_URL + feed);
    }

    static TwitterFeeds page(String url) {
        TwitterFeeds feeds = new TwitterFeeds();
        Bundle arguments = new Bundle();
        // The URL is kept in the arguments rather than a field, so the system restores it when it
        // recreates the fragment.
        arguments.putString("url", url);
        feeds.setArguments(arguments);
        return feeds;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = new WebView(getContext());
        web.loadUrl(getArguments().getString("url"));
        return web;
    }
}
