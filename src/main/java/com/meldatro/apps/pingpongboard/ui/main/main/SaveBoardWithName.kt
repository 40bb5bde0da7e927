package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import logging.Logger as AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2.NameDialog

internal fun MainFragment.saveBoardWithName(nameDialog: NameDialog, contextHolder: ContextHolder) {
    // The name is read here, on the calling thread, before the work moves to the IO dispatcher.
    val localfileName = nameDialog.name
    AppLog.log("name : $localfileName")
    // The scope is not tied to the fragment, so the save keeps running after the view is
    // destroyed.
    CoroutineScope(Dispatchers.IO).launch {
        saveBoardWork(contextHolder, localfileName)
    }
}
