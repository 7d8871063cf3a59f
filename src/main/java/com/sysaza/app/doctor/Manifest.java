/*
 * Defines this app's custom permission names as string constants, all prefixed with the
 * application id.
 */
package com.sysaza.app.doctor;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.sysaza.app.doctor.permission.MIPUSH_RECEIVE";
    public static final String JPUSH_MESSAGE = "com.sysaza.app.doctor.permission.JPUSH_MESSAGE";
    public static final String PROCESS_PUSH_MSG = "com.sysaza.app.doctor.permission.PROCESS_PUSH_MSG";
  }
}
