// Stand-in for androidx.sqlite's query (name + argument binding): only the members this code calls.
package sqlite

import androidx.sqlite.db.SupportSQLiteProgram

interface SqlQuery {
    fun getName(): String
    fun bindArgs(program: SupportSQLiteProgram)
}
