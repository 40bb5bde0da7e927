package C1

import android.content.Context

/** Carries the context that the save work uses once it has left the fragment. */
class ContextHolder(val context: Context)
