package com.google.vr.vrcore.proto.nano;

import com.google.c.a.a;
import com.google.c.a.b;
import com.google.c.a.c;
import com.google.c.a.j;
import com.google.c.a.m;

public final class Nfc$NfcParams extends j implements Cloneable {
    // One bit per field that has been explicitly set.
    private int presenceBits = 0;
    /**
     * This is written only when bit 1 is set, so a 0 read from input is still serialized.
     */
    private int value = 0;

    public Nfc$NfcParams() {
        this.cachedSize = -1;
    }

    @Override
    public final j clone() {
        return copy();
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // This must test the same bit as writeTo so the size matches the output.
        return (this.presenceBits & 1) != 0 ? b.b(1, this.value) + computeSerializedSize : computeSerializedSize;
    }

    private Nfc$NfcParams copy() {
        try {
            // The only field is a primitive, so a shallow copy is independent.
            return (Nfc$NfcParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final j mergeFrom(a input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0).
                case 8:
                    this.value = input.d();
                    this.presenceBits |= 1;
                    break;
                default:
                    if (!m.a(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(b output) throws c {
        if ((this.presenceBits & 1) != 0) {
            output.a(1, this.value);
        }
        super.writeTo(output);
    }
}
