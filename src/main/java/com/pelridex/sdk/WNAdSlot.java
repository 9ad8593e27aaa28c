/*
 * Describes the ad slot a load asks for; its Builder fills one instance and build returns it.
 */
package com.pelridex.sdk;

public final class WNAdSlot {
    public String slotId;
    /**
     * Stays 0 unless set; sent to the server as a decimal number.
     */
    public int orientation;

    public static final class Builder {
        private final WNAdSlot slot = new WNAdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public WNAdSlot build() {
            return slot;
        }
    }
}
