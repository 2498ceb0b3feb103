/*
 * Wraps a raw native address as an opaque handle with no fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque

public class DiskUsageObserver(rawPtr: Long) : COpaque(rawPtr)
