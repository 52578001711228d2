/*
 * Defines a nano protobuf message holding five optional booleans as fields 1 to 5, each paired
 * with one bit in presenceBits. The setters and mergeFrom set a flag and its bit together, while
 * computeSerializedSize and writeTo emit only the fields whose bit is set. As a result, a flag
 * parsed as false still round-trips, and a flag never set is left out. The setters only store
 * true, so a false value with its bit set can come only from parsing.
 */
package com.google.vr.vrcore.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SdkConfiguration$SdkConfigurationParams extends MessageNano implements Cloneable {
    // One bit per field that has been explicitly set.
    private int presenceBits = 0;
    private boolean flagFive = false;
    private boolean flagFour = false;
    private boolean flagOne = false;
    private boolean flagThree = false;
    private boolean flagTwo = false;

    public SdkConfiguration$SdkConfigurationParams() {
        this.cachedSize = -1;
    }

    /**
     * Setters take no argument and always store true before setting the matching bit. Returning
     * this allows chaining: for example, setFlagOne().setFlagThree() leaves presenceBits at 1 | 4
     * = 5.
     */
    public final SdkConfiguration$SdkConfigurationParams setFlagOne() {
        this.flagOne = true;
        this.presenceBits |= 1;
        return this;
    }

    public final SdkConfiguration$SdkConfigurationParams setFlagTwo() {
        this.flagTwo = true;
        this.presenceBits |= 2;
        return this;
    }

    public final SdkConfiguration$SdkConfigurationParams setFlagThree() {
        this.flagThree = true;
        this.presenceBits |= 4;
        return this;
    }

    public final SdkConfiguration$SdkConfigurationParams setFlagFour() {
        this.flagFour = true;
        this.presenceBits |= 8;
        return this;
    }

    public final SdkConfiguration$SdkConfigurationParams setFlagFive() {
        this.flagFive = true;
        this.presenceBits |= 16;
        return this;
    }

    @Override
    protected final int computeSerializedSize() {
        // This must test the same bits as writeTo so the computed size matches what is written.
        // Each set flag adds computeBoolSize for its field number.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(1, this.flagOne);
        }
        if ((this.presenceBits & 2) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(2, this.flagTwo);
        }
        if ((this.presenceBits & 4) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(3, this.flagThree);
        }
        if ((this.presenceBits & 8) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBoolSize(4, this.flagFour);
        }
        // The fifth flag is folded into the return expression. Example: with presenceBits 5,
        // fields 1 and 3 are counted, and each computeBoolSize gives one tag byte plus one value
        // byte, so 4 bytes are added to the base size.
        return (this.presenceBits & 16) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeBoolSize(5, this.flagFive) : computeSerializedSize;
    }

    /**
     * A shallow super.clone is a full copy here because every field is a primitive. The catch
     * cannot fire, since the class implements Cloneable.
     */
    @Override
    public final SdkConfiguration$SdkConfigurationParams clone() {
        try {
            return (SdkConfiguration$SdkConfigurationParams) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads tags until readTag returns 0 at the end of input. A repeated field overwrites its
     * earlier value, so the last occurrence wins, and bits are only ever added, never cleared.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number shifted left three bits, with wire type 0 for
                // varints: 8 is field 1, 16 is field 2, and so on up to 40 for field 5.
                case 8:
                    this.flagOne = input.readBool();
                    this.presenceBits |= 1;
                    break;
                case 16:
                    this.flagTwo = input.readBool();
                    this.presenceBits |= 2;
                    break;
                case 24:
                    this.flagThree = input.readBool();
                    this.presenceBits |= 4;
                    break;
                case 32:
                    this.flagFour = input.readBool();
                    this.presenceBits |= 8;
                    break;
                case 40:
                    this.flagFive = input.readBool();
                    this.presenceBits |= 16;
                    break;
                default:
                    // Any other tag goes to WireFormatNano.parseUnknownField. A false result stops merging and keeps the fields
                    // already read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Fields are written in ascending field number, each guarded by the same bit test used for
     * sizing, and the base class writes last.
     */
    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeBool(1, this.flagOne);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeBool(2, this.flagTwo);
        }
        if ((this.presenceBits & 4) != 0) {
            output.writeBool(3, this.flagThree);
        }
        if ((this.presenceBits & 8) != 0) {
            output.writeBool(4, this.flagFour);
        }
        if ((this.presenceBits & 16) != 0) {
            output.writeBool(5, this.flagFive);
        }
        super.writeTo(output);
    }
}
