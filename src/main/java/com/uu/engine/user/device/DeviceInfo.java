package com.uu.engine.user.device;

/**
 * Holds the one DeviceUuidProvider of the process. The device uuid also serves as the device and
 * user id that the feedback and position requests send.
 */
public final class DeviceInfo {
    private static DeviceInfo instance;

    private final DeviceUuidProvider uuidProvider = new DeviceUuidProvider();

    private DeviceInfo() {
    }

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public final String getUuid() {
        return uuidProvider.getUuid();
    }

    public final String getDeviceId() {
        return getUuid();
    }

    public final String getUserId() {
        return getUuid();
    }
}
