// Stand-in for the backend library's event posted when configs load or a sign-in finishes.
package com.bravozo.net.net.event;

public class AutoLoginEvent {
    private final boolean success;

    public AutoLoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
