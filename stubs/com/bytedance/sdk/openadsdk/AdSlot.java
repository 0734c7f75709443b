// Stand-in for the ad SDK's ad request parameters (see TTAdSdk).
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the code id and accepted express size in package fields; each build call returns the
 * builder's single instance.
 */
public class AdSlot {
    String codeId;
    float expressWidth;
    float expressHeight;

    @Override
    public String toString() {
        return "codeId=" + codeId + " express=" + expressWidth + "x" + expressHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
