/*
 * Callback a child fragment fires from onViewCreated to tell its owner that its view is ready for
 * data.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

public interface OnChildFragmentStateChangedListener {
    void onCreated();
}
