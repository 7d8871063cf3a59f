package com.sysaza.app.doctor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sysaza.app.doctor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "4.0.4";
  public static final String API_PATH = "https://hospital.clinic-app.example";
  public static final String HOSPITAL_PATH = "https://hospital.jk.clinic-app.example";
  public static final String DOCTOR_PATH = "https://doctor.jk.clinic-app.example";
  public static final String RP_PATH = "https://rp.jk.clinic-app.example";
  public static final String LOGIN_PATH = "https://doctorlogin.jk.clinic-app.example";
  public static final String FILE_PATH = "https://file.jk.clinic-app.example";
  public static final String AssetsVersion = "1.0.0.1";
  public static final String IMSDK_ID = "YOUR_IMSDK_APP_ID";

  public static final long XM_PUSH_BUZID = 8224L;
  public static final long OPPO_PUSH_BUZID = 8269L;
  public static final long VIVO_PUSH_BUZID = 9308L;
  public static final long HW_PUSH_BUZID = 8354L;
  public static final String DRUG_ORGID = "19101017081245568380511001";
}
