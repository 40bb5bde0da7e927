package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import logging.Logger as AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2.NameDialog

internal fun MainFragment.saveNewBoardWithName(nameDialog: NameDialog, contextHolder: ContextHolder) {
    // The name is captured before the coroutine starts, so later changes to the dialog do not
    // affect this save.
    val localfileName = nameDialog.name
    AppLog.log("name : $localfileName")
    // This launch uses a standalone scope, so leaving the screen does not cancel the insert.
    CoroutineScope(Dispatchers.IO).launch {
        saveNewBoardWork(contextHolder, localfileName)
    }
}
