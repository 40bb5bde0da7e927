package listener

/** What a board list hands its rows as their listener variable. */
interface BoardListener
