package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import logging.Logger
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2.NameDialog

internal fun MainFragment.saveNewBoardWithName(nameDialog: NameDialog, contextHolder: ContextHolder) {
    // The name is captured before the coroutine starts, so later changes to the dialog do not
    // affect this save.
    val boardName = nameDialog.name
    Logger.log("name : $boardName")
    // This launch uses the view's scope, so once the view is destroyed the work stops instead of
    // reading a view that is gone.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        saveNewBoardWork(contextHolder, boardName)
    }
}
