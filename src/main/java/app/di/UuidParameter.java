/*
 * Value holder for a single uuid string. Its equality, hash code and text form all depend on that
 * one field.
 */
package app.di;

import app.text.SqlTableFactory;

/** Parameter holding a UUID string. */
public final class UuidParameter {
    public String uuid;

    @Override
    public final boolean equals(Object other) {
        // Identical references are equal at once. Otherwise only another UuidParameter with an
        // equal uuid matches, and two null uuids count as equal.
        if (this != other) {
            if (other instanceof UuidParameter) {
                UuidParameter parameter = (UuidParameter)other;
                if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.uuid, (Object) parameter.uuid)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        String uuid = this.uuid;
        // A null uuid hashes to 0, which matches equals treating null uuids as equal. Changing
        // uuid while the object sits in a hash-based collection changes its hash.
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public final String toString() {
        // Passes the prefix, the current uuid and a closing parenthesis to the helper that builds
        // the text form.
        return SqlTableFactory.appendAndBuild(SqlTableFactory.newBuilder("UuidParameter(uuid="), this.uuid, ")");
    }

}
