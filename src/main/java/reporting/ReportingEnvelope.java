/*
 * Protobuf-encodable wrapper around one MessagingClientEvent. It is built through its Builder and
 * turned into bytes by Firebase's proto encoder, which reads the getter tagged 1 as field 1.
 */
package reporting;

import com.google.firebase.encoders.proto.Protobuf;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class ReportingEnvelope {
    /**
     * Built with no event set, so its event is null.
     */
    private static final ReportingEnvelope DEFAULT_INSTANCE = newBuilder().build();
    private final MessagingClientEvent event;

    public static final class Builder {
        private MessagingClientEvent event = null;

        Builder() {
        }

        /**
         * Each call makes a new envelope from the event set so far; later setEvent calls do not
         * change envelopes already built.
         */
        public ReportingEnvelope build() {
            return new ReportingEnvelope(this.event);
        }

        public Builder setEvent(MessagingClientEvent messagingClientEvent) {
            this.event = messagingClientEvent;
            return this;
        }
    }

    ReportingEnvelope(MessagingClientEvent messagingClientEvent) {
        this.event = messagingClientEvent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Protobuf(tag = 1)
    public MessagingClientEvent getEvent() {
        return this.event;
    }

    public byte[] toByteArray() {
        return ProtoEncoderDoNotUse.encode(this);
    }
}
