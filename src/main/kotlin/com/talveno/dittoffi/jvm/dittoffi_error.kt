/*
 * Types a raw Long pointer as COpaque and adds no members.
 */
package com.talveno.dittoffi.jvm

import com.talveno.kotlinx.cinterop.COpaque

public class dittoffi_error(rawPtr: Long) : COpaque(rawPtr)
