/*
 * Plain holder for a room id and two stream ids, one for the doctor and one for the user, read and
 * written through getters and setters with no logic or validation.
 */
package com.sysaza.app.doctor.bean;

/**
 *RoomBean
 */

public class RoomBean{
    /**
     * 房间Id
     */
    private String roomId;
    /**
     * 医生推流Id
     */
    private String doctorStreamId;
    /**
     * 用户推流Id
     */
    private String userStreamId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDoctorStreamId() {
        return doctorStreamId;
    }

    public void setDoctorStreamId(String doctorStreamId) {
        this.doctorStreamId = doctorStreamId;
    }

    public String getUserStreamId() {
        return userStreamId;
    }

    public void setUserStreamId(String userStreamId) {
        this.userStreamId = userStreamId;
    }
}
