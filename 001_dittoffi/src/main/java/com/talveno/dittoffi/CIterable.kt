package com.talveno.dittoffi

import com.talveno.kotlinx.cinterop.CPointer
import com.talveno.kotlinx.cinterop.CVariable

public interface CIterable<T : CVariable> {
    public val array: CPointer<T>

    public val size: Int

    /**
     * Pairs an element with its index; nothing here checks the index against size.
     */
    public class Builder<T : CVariable>(public val index: Int, public val element: T)
}
