/*
 * Defines a nano protobuf message wrapping an optional name string (field 1) and an optional
 * nested SdkConfiguration$SdkConfigurationParams (field 2). The name's presence is tracked by a
 * bit, while params counts as present whenever it is non-null. computeSerializedSize, writeTo and
 * mergeFrom all follow these two tests, and clone deep-copies the nested message.
 */
package com.google.vr.vrcore.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SdkConfiguration$SdkConfigurationRequest extends MessageNano implements Cloneable {
    // One bit per field that has been explicitly set.
    private int presenceBits = 0;
    /**
     * Public, and tracked by null rather than by a presence bit: assigning any non-null Params
     * causes it to be sized and written as field 2.
     */
    public SdkConfiguration$SdkConfigurationParams params = null;
    private String name = "";

    public SdkConfiguration$SdkConfigurationRequest() {
        this.cachedSize = -1;
    }

    /**
     * Sets bit 1 so the name is sized and written whatever its content, and returns this for
     * chaining.
     */
    public final SdkConfiguration$SdkConfigurationRequest setName(String name) {
        this.name = name;
        this.presenceBits |= 1;
        return this;
    }

    @Override
    public final MessageNano clone() {
        return copy();
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        return this.params != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(2, this.params) : computeSerializedSize;
    }

    /**
     * super.clone alone would leave both copies sharing one params object; cloning it separately
     * keeps later changes to either copy's params apart. The name needs no copy because Strings
     * are immutable.
     */
    private SdkConfiguration$SdkConfigurationRequest copy() {
        try {
            SdkConfiguration$SdkConfigurationRequest sdkConfiguration$SdkConfigurationRequest = (SdkConfiguration$SdkConfigurationRequest) super.clone();
            if (this.params != null) {
                sdkConfiguration$SdkConfigurationRequest.params = this.params.clone();
            }
            return sdkConfiguration$SdkConfigurationRequest;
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
                // Tag 10 is field 1 with wire type 2, which is length-delimited.
                case 10:
                    this.name = input.readString();
                    this.presenceBits |= 1;
                    break;
                // Tag 18 is field 2, also length-delimited. An existing params object is reused,
                // so repeated occurrences merge into it rather than replacing it.
                case 18:
                    if (this.params == null) {
                        this.params = new SdkConfiguration$SdkConfigurationParams();
                    }
                    input.readMessage(this.params);
                    break;
                default:
                    // A false result from parseUnknownField stops merging and keeps the fields already read.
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
            output.writeString(1, this.name);
        }
        if (this.params != null) {
            output.writeMessage(2, this.params);
        }
        super.writeTo(output);
    }
}
