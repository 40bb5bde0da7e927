package model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.util.Date

/** A saved board: one row, with the board as JSON (BoardInfoData). */
@Entity(tableName = "board")
class BoardItemInfo {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
    var name: String? = null
    var boardInfoJson: String? = null
    var createDate: Date? = Date()
    var updateDate: Date? = null

    // List state: the row shows its delete button.
    @Ignore
    var isEditMode: Boolean = false
}
