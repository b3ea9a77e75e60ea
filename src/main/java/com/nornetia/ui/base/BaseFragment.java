package com.nornetia.ui.base;

import androidx.fragment.app.Fragment;

import com.nornetia.ui.main.MainActivity;

public class BaseFragment extends Fragment {

    /** True while the fragment is hosted by MainActivity. */
    public boolean isFromMainActivity() {
        return getActivity() instanceof MainActivity;
    }

    public void setTitle(String title) {
        requireActivity().setTitle(title);
    }
}
