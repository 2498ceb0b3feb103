/*
 * Mirrors the native filesystem component constants as a Kotlin enum, with each case carrying the
 * raw unsigned value taken from jvm. Lookups scan the cases by that raw value. The nested Var
 * reads and writes the same value through native memory.
 */
package com.talveno.dittoffi

import com.talveno.dittoffi.jvm.jvm
import com.talveno.kotlinx.cinterop.CEnum
import com.talveno.kotlinx.cinterop.CEnumVar
import com.talveno.kotlinx.cinterop.CPrimitiveVar
import com.talveno.kotlinx.cinterop.NativePtr
import com.talveno.kotlinx.cinterop.UIntVarOf
import com.talveno.kotlinx.cinterop.reinterpret
import com.talveno.kotlinx.cinterop.sizeOf
import com.talveno.kotlinx.cinterop.value

enum class FsComponent(override val value: UInt) : CEnum {
    Root(jvm.FS_COMPONENT_ROOT.toUInt()),
    Store(jvm.FS_COMPONENT_STORE.toUInt()),
    Auth(jvm.FS_COMPONENT_AUTH.toUInt()),
    Replication(jvm.FS_COMPONENT_REPLICATION.toUInt()),
    Attachment(jvm.FS_COMPONENT_ATTACHMENT.toUInt()),
    StoreDbSql(jvm.FS_COMPONENT_STORE_DB_SQL.toUInt()),
    StoreDbSqlWal(jvm.FS_COMPONENT_STORE_DB_SQL_WAL.toUInt()),
    StoreDbSqlShm(jvm.FS_COMPONENT_STORE_DB_SQL_SHM.toUInt()),
    ;

    companion object {
        @Deprecated("Will be removed.", replaceWith = ReplaceWith("fromOrError"))
        fun byValue(value: UInt): FsComponent = fromOrError(value)
        /**
         * Scans entries in declaration order, so if two constants share a value the earlier case
         * wins; returns null when no case matches.
         */
        fun fromOrNull(value: UInt): FsComponent? = entries.firstOrNull { it.value == value }
        /**
         * Throws IllegalArgumentException through requireNotNull for an unknown value, so callers
         * holding raw native values should use fromOrNull when they can't rule that out.
         */
        fun fromOrError(value: UInt): FsComponent = requireNotNull(fromOrNull(value)) {
            "Enum 'FsComponent' does not have a case with value: $value"
        }
    }

    class Var(rawPtr: NativePtr) : CEnumVar(rawPtr) {
        /**
         * Sizes the variable as one unsigned int, the same width that the property below reads and
         * writes.
         */
        companion object : CPrimitiveVar.Type(sizeOf<UIntVarOf<UInt>>().toInt())

        /**
         * Reading throws if the memory holds a value with no matching case; writing stores the
         * case's raw value unchanged.
         */
        var value: FsComponent
            get() = FsComponent.fromOrError(this.reinterpret<UIntVarOf<UInt>>().value)
            set(value) {
                this.reinterpret<UIntVarOf<UInt>>().value = value.value
            }
    }
}
