/*
 * Opaque handle around a raw native address, with no readable fields.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque

class Erased(rawPtr: Long) : COpaque(rawPtr)
