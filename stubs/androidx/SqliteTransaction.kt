// Stand-in for androidx.sqlite's sqlite-ktx (its transaction extension), which the registry here doesn't
// serve: runs the body in a transaction that commits when the body returns and rolls back when it throws.
package androidx.sqlite.db

inline fun <T> SupportSQLiteDatabase.transaction(exclusive: Boolean = true, body: SupportSQLiteDatabase.() -> T): T {
    if (exclusive) beginTransaction() else beginTransactionNonExclusive()
    try {
        val result = body()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
