/*
 * Shows the name of the User passed in its arguments and adds an options menu whose plus item the
 * white-label services show or hide. Callers build the arguments with createBundle and pass them
 * to newInstance, and onCreateView reads them back.
 */
package com.nornetia.ui.author.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.BuildConfig;
import com.nornetia.R;
import com.nornetia.UserFormServices;
import com.nornetia.model.user.User;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.UserFormDefaultServices;

public class UserForm extends BaseFragment {

    private static final String ARG_USER = "user";

    /**
     * Held through the abstract type, so the concrete services class alone decides the plus item's
     * visibility.
     */
    private final UserFormDefaultServices mServices = new UserFormServices();

    public static Bundle createBundle(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_USER, user);
        return bundle;
    }

    public static UserForm newInstance(Bundle bundle) {
        UserForm fragment = new UserForm();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called and the plus item never reaches
        // the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        User user = (User) requireArguments().getSerializable(ARG_USER);
        TextView view = new TextView(requireContext());
        // A missing user gives setText(null), which leaves the text empty instead of throwing.
        view.setText(user == null ? null : user.getName());
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.user_form, menu);
        // findItem needs the item to be declared in R.menu.user_form; the services then get the
        // build's white-label flag and this fragment.
        mServices.setPlusMenuVisibility(menu.findItem(R.id.action_plus), BuildConfig.IS_WHITE_LABEL, this);
    }
}
