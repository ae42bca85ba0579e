package com.example.myapplication.model;

/**
 * One alarm mode of the home screen list: the lock type it arms, its name, icon and description.
 */
public class AlarmTypeDetail {
    private final LockType lockType;
    private final String name;
    private final int imageId;
    private final String description;

    public AlarmTypeDetail(LockType lockType, String name, int imageId, String description) {
        this.lockType = lockType;
        this.name = name;
        this.imageId = imageId;
        this.description = description;
    }

    public LockType getLockType() {
        return lockType;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getDescription() {
        return description;
    }
}
