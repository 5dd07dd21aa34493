package com.bratevel.teacher;

public final class BuildConfig {

  public static final String API_HOST = "https://app.example:9092/";
  public static final String API_VERSION = "V1.1.2";
  public static final String APPLICATION_ID = "com.bratevel.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String CMCC_APP_ID = "EB4966047CD26151502A66EEA75D634E";
  public static final String CMCC_APP_KEY = "037DA0466D5E3E35DE83A22F615084AA350E4FDBD63410826B89CC540E1E1C06";
  public static final boolean DEBUG = false;
  public static final String EXTEND_LOGIN_HOST = "https://app.example/";
  public static final String FILE_SERVER_URL = "https://app.example:9095";
  public static final String FLAVOR = "teacher_prod";
  public static final String IS_RELEASE = "YES";
  public static final boolean LOG_CALLS = true;
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "V1.1.2";
  public static final String WEB_URL = "https://app.example:9092";
  public static final String WEB_URL_PARENT = "https://app.example:9091";
  public static final String WX_APP_ID = "5D501B96A611997A4BAE255A1FF436C05A9FC3010314879FCA0C305EC08FBD43";
  public static final String WX_APP_SECRET = "284F12573BEEB725B0B2147F81C21E8C96F1DDB6A93B0937AEB7DB8C3112BC0A393BE370D8FC4D4934F045E54F826156";
}
