// Stand-in for the TapTap SDK's TapHttp (not the real SDK): keeps the settings it is built with;
// it sends nothing.
package com.taptap.sdk.kit.internal.http;

public final class TapHttp {
    private final String name;
    private final String version;
    private final boolean logEnable;
    private final boolean authorization;

    private TapHttp(Builder builder) {
        name = builder.name;
        version = builder.version;
        logEnable = builder.logEnable;
        authorization = builder.authorization;
    }

    public static Builder newBuilder(String name, String version) {
        return new Builder(name, version);
    }

    public static final class Builder {
        private final String name;
        private final String version;
        private boolean logEnable;
        private boolean authorization;

        private Builder(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public Builder setLogEnable(boolean logEnable) {
            this.logEnable = logEnable;
            return this;
        }

        public Builder enableAuthorization() {
            authorization = true;
            return this;
        }

        public TapHttp build() {
            return new TapHttp(this);
        }
    }
}
