package com.jalrolix.vietteltvandroid.base.fragment;

import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

/**
 * Base fragment implementing the view side of FragmentContract, with its own layout bound by
 * ButterKnife. It is the dialog fragment base put in a container: a DialogFragment added with a
 * container id shows no dialog and behaves as a plain fragment.
 */
public abstract class BaseFragment<P extends FragmentContract.Presenter> extends BaseVipeDialogFragment<P> {

    protected BaseFragmentActivity getBaseFragmentActivity() {
        return (BaseFragmentActivity) getActivity();
    }
}
