/*
 * Wraps a raw native address as an opaque handle whose layout is hidden.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque

public class DittoCancellable(rawPtr: Long) : COpaque(rawPtr)
