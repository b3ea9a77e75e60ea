/*
 * Shows the name of the User passed in its arguments as a single text view; callers build the
 * arguments with createBundle and hand them to newInstance.
 */
package com.nornetia.ui.author.user.body;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.model.user.User;
import com.nornetia.ui.base.BaseFragment;

public class BodyDataCategoriesFragment extends BaseFragment {

    private static final String ARG_USER = "user";

    public static Bundle createBundle(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_USER, user);
        return bundle;
    }

    public static BodyDataCategoriesFragment newInstance(Bundle bundle) {
        BodyDataCategoriesFragment fragment = new BodyDataCategoriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user is read from the arguments, which survive recreation, rather than from a field;
        // a null user gives an empty text.
        User user = (User) requireArguments().getSerializable(ARG_USER);
        TextView view = new TextView(requireContext());
        view.setText(user == null ? null : user.getName());
        return view;
    }
}
