/*
 * Room access to the board table. insert returns the new row id, update and delete match rows by
 * primary key, and getAll lists the newest createDate first, with the higher id first on ties.
 */
package com.meldatro.apps.pingpongboard.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import model.BoardItemInfo

@Dao
interface BoardDao {
    @Insert
    fun insert(board: BoardItemInfo): Long

    @Update
    fun update(board: BoardItemInfo)

    @Delete
    fun delete(board: BoardItemInfo)

    @Query("SELECT * FROM board ORDER BY createDate DESC, id DESC")
    fun getAll(): List<BoardItemInfo>
}
