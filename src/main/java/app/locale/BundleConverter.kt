/*
 * Converts a nested map into an Android Bundle. toBundle stores scalar entries directly and
 * recurses into nested maps. It hands each list to a helper chosen by the list's first element.
 * Each helper returns null for null input. The numeric helpers cast every element to the first
 * element's type.
 */
package app.locale

import android.os.Bundle

object BundleConverter {
    private fun toDoubleArray(list: List<*>?): DoubleArray? {
        if (list == null) {
            return null
        }

        // A list that mixes types, such as [1.0, 2], throws ClassCastException on the Int element.
        return DoubleArray(list.size) { list[it] as Double }
    }

    private fun toIntArray(list: List<*>?): IntArray? {
        if (list == null) {
            return null
        }

        return IntArray(list.size) { list[it] as Int }
    }

    private fun toBundleList(list: List<*>?): ArrayList<Bundle?>? {
        if (list == null) {
            return null
        }

        val bundles = ArrayList<Bundle?>()
        for (it in list) {
            // Each element must be a map, and each one recurses back into toBundle.
            bundles.add(toBundle(it as Map<String?, Any?>))
        }

        return bundles
    }

    private fun toStringArray(list: List<*>?): Array<String>? {
        if (list == null) {
            return null
        }

        // Elements are converted with toString, so ["a", 3] becomes ["a", "3"]; a null element
        // throws NullPointerException.
        return Array(list.size) { list[it]!!.toString() }
    }

    /**
     * Map-ből "Bundle"-t készít, a beágyazott map-eket rekurzívan.
     *
     * Double -> Double
     * Int -> Int
     * String -> String
     * Boolean -> Boolean
     * List (első eleme Double) -> DoubleArray
     * List (első eleme Int) -> IntArray
     * List (első eleme String) -> Array<String>
     * List (első eleme Map) -> ArrayList<Bundle>
     * Map -> Bundle
     *
     * Más típusú értékek kimaradnak.
     */
    fun toBundle(map: Map<String?, Any?>?): Bundle? {
        if (map == null) {
            return null
        }

        val bundle = Bundle()

        for ((key, value) in map) {
            when (value) {
                is Double -> bundle.putDouble(key, value)

                is Int -> bundle.putInt(key, value)

                is String -> bundle.putString(key, value)

                is Boolean -> bundle.putBoolean(key, value)

                is List<*> -> {
                    // The array type depends only on the first element, and an empty list, or one
                    // that starts with null, matches no branch, so the key is left out.
                    when (value.firstOrNull()) {
                        is Double -> bundle.putDoubleArray(key, toDoubleArray(value))

                        is Int -> bundle.putIntArray(key, toIntArray(value))

                        is String -> bundle.putStringArray(key, toStringArray(value))

                        is Map<*, *> -> bundle.putParcelableArrayList(key, toBundleList(value))
                    }
                }

                is Map<*, *> -> bundle.putBundle(key, toBundle(value as Map<String?, Any?>?))
            }
        }

        return bundle
    }
}
