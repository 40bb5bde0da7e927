package com.meldatro.apps.pingpongboard.ui.main.main

import C1.ContextHolder
import logging.Logger
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2.NameDialog

internal fun MainFragment.saveBoardWithName(nameDialog: NameDialog, contextHolder: ContextHolder) {
    // The name is read here, on the calling thread, before the work moves to the IO dispatcher.
    val boardName = nameDialog.name
    Logger.log("name : $boardName")
    // The scope is the view's, so the save stops once the view is destroyed instead of reading a
    // view that is gone.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        saveBoardWork(contextHolder, boardName)
    }
}
