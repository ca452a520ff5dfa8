/*
 * Shows one social entry as a padded text view of its name, URL and post count.
 */
package com.ElneZa.MemberSuite.Social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ElneZa.MemberSuite.bean.SocialDetail;
import com.ElneZa.MemberSuite.utility.MainFragment;

/** A social entry's details. */
public class SocialItemDetailActivity extends MainFragment {
    public SocialItemDetailActivity newInstance(SocialDetail detail) {
        SocialItemDetailActivity fragment = new SocialItemDetailActivity();
        Bundle arguments = new Bundle();
        // Example: RSS_COUNT "12" gives a third line of "12 posts"; the text is fixed here, when
        // the fragment is made.
        arguments.putString("detail", detail.MEDIA_NAME + "\n" + detail.MEDIA_URL + "\n" + detail.RSS_COUNT + " posts");
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setPadding(24, 24, 24, 24);
        // Reads the argument that newInstance sets, so the fragment should be made through it.
        text.setText(getArguments().getString("detail"));
        return text;
    }
}
