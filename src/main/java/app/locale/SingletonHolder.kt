/*
 * Builds one instance lazily from the first argument passed to getOrCreate, using double-checked
 * locking; later arguments are ignored, and the creator is dropped once used.
 */
package app.locale

abstract class SingletonHolder<out T, in A>(
    creator: (A) -> T
) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var value: T? = null

    fun getOrCreate(arg: A): T {
        value?.let { return it }
        return synchronized(this) {
            val localValue = value
            if (localValue != null) {
                localValue
            } else {
                val created = this.creator!!(arg)
                value = created
                creator = null
                created
            }
        }
    }
}
