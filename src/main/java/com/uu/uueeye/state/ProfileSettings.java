package com.uu.uueeye.state;

/**
 * Holds a status value (default {@code "0"}) and a mode value (default {@code "m"}).
 */
public final class ProfileSettings {

    private String status;
    private String mode;

    /**
     * A null status, whether never set or set to null, reads as "0" and is stored.
     */
    public final String getStatus() {
        if (status == null) {
            status = "0";
        }
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * A null mode reads as "m" and is stored, the same as status.
     */
    public final String getMode() {
        if (mode == null) {
            mode = "m";
        }
        return mode;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }
}
