// Stand-in for Play Core's SplitInstallRequest: the modules to install.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

public class SplitInstallRequest {
    private final List<String> moduleNames = new ArrayList<>();

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SplitInstallRequest request = new SplitInstallRequest();

        public Builder addModule(String name) {
            request.moduleNames.add(name);
            return this;
        }

        /**
         * Returns the same request each time; Play Core builds a new one.
         */
        public SplitInstallRequest build() {
            return request;
        }
    }
}
