package com.zendevia.common

import kotlin.text.Regex

class AsteriskNotationFilterMatcher {

    private fun buildRegexFromPatterns(filters: List<String>): Regex {
        val filterRegex = filters.joinToString("|")
            .replace("*", ".*")
        return filterRegex.toRegex()
    }

    fun matches(text: String, patterns: List<String>): Boolean {

        // Speed up the first check with the contains if the pattern does not contain any asterisk
        if (patterns.isNotEmpty() && patterns.contains(text)) {
            return true
        }

        // Example: ["a*", "b"] gives "a.*|b"; matches() needs the whole text to match, and an
        // empty list matches only "".
        val regexFromPatterns = buildRegexFromPatterns(patterns)

        return regexFromPatterns.matches(text)
    }
}
