/*
 * Common base that the app's fragments extend, adding nothing to KyBaseFragment.
 */
package com.tortavex.xue.view.fragment;

import com.daldaza.base.KyBaseFragment;

public abstract class BaseFragment extends KyBaseFragment {

}
