/*
 * Provides leveled logging with lazy messages. A message is built only when its priority reaches
 * the level, which starts at ASSERT and can only be changed inside this object. The source file
 * name and line of the first caller outside Logger and Thread are looked up from the current stack
 * trace.
 */
package app.locale

import android.util.Log

object Logger {
    private val ignoredClasses = setOf(
        Thread::class.java.name,
        Logger::class.java.name
    )

    @JvmStatic
    var level: Int = Log.ASSERT
        private set

    fun findCaller(): Pair<String, Int> {
        val stacks = Thread.currentThread().stackTrace
        val max = stacks.size
        // Frames 0 and 1 are skipped; for a caller in the file "Main.kt" the result is ("Main",
        // its line).
        for (i in 2 until max) {
            val element = stacks[i]
            val elementClsName = element.className
            val sourceFileName = element.fileName
            val sourceLineNumber = element.lineNumber

            if (!ignoredClasses.contains(elementClsName)) {
                val dotIndex = sourceFileName!!.lastIndexOf('.')
                // When the name has no dot, lastIndexOf gives -1, which is coerced to 0, so the
                // name becomes empty.
                val endIndex = dotIndex.coerceAtLeast(0)

                return Pair(sourceFileName.substring(0, endIndex), sourceLineNumber)
            }
        }

        return Pair(Logger::class.java.simpleName, 0)
    }

    private fun log(
        priority: Int,
        lazyMessage: (() -> String)? = null,
        throwable: Throwable? = null
    ) {
        if (priority < level) return
        // An empty message is kept only when a throwable is passed, and it is then replaced by
        // "null"; otherwise the call returns without doing anything.
        var msg = lazyMessage?.invoke().orEmpty()
        if (msg.isEmpty()) {
            when {
                throwable != null -> msg = "null"
                else -> return
            }
        }
        val (clsName, lineNumber) = findCaller()

        val finalLine = when {
            // Line numbers are padded with underscores to three characters, so 7 becomes __7.
            lineNumber < 10 -> "__$lineNumber"
            lineNumber < 100 -> "_$lineNumber"
            else -> "$lineNumber"
        }

        // Messages are only assembled in chunks here; nothing is written out.
        val chunkSize = 4000
        while (msg.length > chunkSize) {
            val sub = msg.substring(0, chunkSize)
            msg = msg.substring(chunkSize)
            when (priority) {
                Log.DEBUG -> "$clsName: $sub"
                Log.INFO -> "$clsName: $sub"
                Log.WARN -> "$clsName: $sub"
                Log.ERROR -> "$clsName: $sub"
            }
        }
        when (priority) {
            Log.DEBUG -> "$clsName: $msg"
            Log.INFO -> "$clsName: $msg"
            Log.WARN -> "$clsName: $msg"
            Log.ERROR -> "$clsName: $msg"
        }
    }

    @JvmStatic
    fun debug(lazyMessage: () -> String) {
        log(Log.DEBUG, lazyMessage)
    }

    @JvmStatic
    fun warn(lazyMessage: () -> String) {
        log(Log.WARN, lazyMessage)
    }
}
