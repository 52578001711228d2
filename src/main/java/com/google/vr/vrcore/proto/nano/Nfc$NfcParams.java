/*
 * Defines a nano protobuf message with one optional int32 field numbered 1, tracked by bit 1 of
 * presenceBits. mergeFrom sets the value and the bit together, and computeSerializedSize and
 * writeTo include the field only when that bit is set.
 */
package com.google.vr.vrcore.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Nfc$NfcParams extends MessageNano implements Cloneable {
    // One bit per field that has been explicitly set.
    private int presenceBits = 0;
    /**
     * Only mergeFrom assigns this field. A value of 0 read from input is still written back,
     * because its bit is set.
     */
    private int value = 0;

    public Nfc$NfcParams() {
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano clone() {
        return copy();
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        return (this.presenceBits & 1) != 0 ? CodedOutputByteBufferNano.computeInt32Size(1, this.value) + computeSerializedSize : computeSerializedSize;
    }

    /**
     * A shallow super.clone fully copies this message, since its only fields are ints.
     */
    private Nfc$NfcParams copy() {
        try {
            return (Nfc$NfcParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 encoded as a varint; a later occurrence overwrites an earlier
                // one.
                case 8:
                    this.value = input.readInt32();
                    this.presenceBits |= 1;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.value);
        }
        super.writeTo(output);
    }
}
