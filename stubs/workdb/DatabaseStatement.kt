// Stand-in for WorkManager's shared database statement: only the members this code calls.
package workdb

import androidx.room.RoomDatabase

class DatabaseStatement(val database: RoomDatabase, val kind: Int)
