// Stand-in for the RongCloud IMKit SDK (io.rong.imkit.fragment.ConversationFragment): shows only the conversation title.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Its view is a TextView with the "title" query parameter of the hosting activity's intent data.
 */
public class ConversationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        Uri data = getActivity().getIntent().getData();
        view.setText(data == null ? null : data.getQueryParameter("title"));
        return view;
    }
}
