package com.talveno.dittoffi

/**
 * Always throws a [NotImplementedError] whose message names "Nullptr",
 * followed by [extraInfo] when one is given.
 */
fun TODONullptr(extraInfo: String? = null): Nothing =
    TODO("Nullptr${if (extraInfo != null) ": $extraInfo" else ""}")
