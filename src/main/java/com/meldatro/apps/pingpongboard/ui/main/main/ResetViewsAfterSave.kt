/*
 * After an existing board is updated, shows a toast, swaps the content for the progress layout and
 * calls MainActivity.setPage.
 */
package com.meldatro.apps.pingpongboard.ui.main.main

import android.view.View
import com.meldatro.apps.pingpongboard.R
import common.utils.PreferenceUtils

internal fun MainFragment.resetViewsAfterSave() {
    PreferenceUtils.showToast(requireContext(), getString(R.string.board_modify_end_message))

    // Both visibility changes are skipped when binding is null, but the page is still set below.
    binding?.progressLayout?.visibility = View.VISIBLE;
    binding?.contentLayout?.visibility = View.GONE;

    val mainActivity = requireActivity() as MainActivity
    mainActivity.setPage()
}
