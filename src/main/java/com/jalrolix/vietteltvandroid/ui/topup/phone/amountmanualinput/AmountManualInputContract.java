/*
 * Empty View, Presenter and Interactor interfaces that tie the manual amount screen to the shared
 * fragment contract generics.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountmanualinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

public class AmountManualInputContract {
	interface View extends FragmentContract.View<Presenter> {

	}

	interface Presenter extends FragmentContract.Presenter<View, Interactor> {

	}

	interface Interactor extends FragmentContract.Interactor<Presenter> {

	}
}
