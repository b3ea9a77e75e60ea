/*
 * Shows a diary page for a start time held in its arguments, with flags for training and food, and
 * asks the white-label services to title the screen from those flags. createBundle builds the
 * arguments and newInstance attaches them.
 */
package com.nornetia.ui.diary;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.DiaryServices;
import com.nornetia.ui.base.BaseFragment;
import com.nornetia.whitelabel.DiaryDefaultServices;

import java.util.Date;

public class DiaryFragment extends BaseFragment {

    private static final String ARG_FROM = "from";
    private static final String ARG_WITH_TRAINING = "with_training";
    private static final String ARG_WITH_FOOD = "with_food";

    private final DiaryDefaultServices mServices = new DiaryServices();

    /**
     * from is in epoch milliseconds and is read back as a Date; the two flags are passed unchanged
     * to the services' setTitle.
     */
    public static Bundle createBundle(long from, boolean withTraining, boolean withFood) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_FROM, from);
        bundle.putBoolean(ARG_WITH_TRAINING, withTraining);
        bundle.putBoolean(ARG_WITH_FOOD, withFood);
        return bundle;
    }

    public static DiaryFragment newInstance(Bundle bundle) {
        DiaryFragment fragment = new DiaryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        // getDateFormat uses the device's locale, so the same from value is written differently
        // from one locale to another.
        view.setText(DateFormat.getDateFormat(requireContext()).format(new Date(requireArguments().getLong(ARG_FROM))));
        return view;
    }

    /** Titles the screen each time this diary becomes the shown page. */
    @Override
    public void onResume() {
        super.onResume();
        // This relies on MainActivity's adapter resuming only the current page; otherwise an
        // offscreen diary could resume last and overwrite the title.
        mServices.setTitle(requireArguments().getBoolean(ARG_WITH_TRAINING), requireArguments().getBoolean(ARG_WITH_FOOD), this);
    }
}
