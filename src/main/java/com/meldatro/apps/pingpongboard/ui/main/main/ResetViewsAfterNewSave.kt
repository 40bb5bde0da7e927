/*
 * After a new board is inserted, shows a toast, locks drawing and has MainActivity run setPage, in
 * that order.
 */
package com.meldatro.apps.pingpongboard.ui.main.main

import com.meldatro.apps.pingpongboard.R
import common.utils.PreferenceUtils

internal fun MainFragment.resetViewsAfterNewSave() {
    PreferenceUtils.showToast(
        requireContext(),
        getString(R.string.board_save_end_message)
    )

    lockDrawing()

    val mainActivity = requireActivity() as MainActivity
    mainActivity.setPage()
}
