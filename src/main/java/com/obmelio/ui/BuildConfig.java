package com.obmelio.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obmelio.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 83;
  public static final String VERSION_NAME = "7.15.1";
  public static final String API_URL = "https://services.example/Public/Api/";
  public static final String ANONYMOUS_EAP_SIGN_IN_URL = "https://eap-signin.example/";
  public static final String IDENTITY_SERVER_URL = "https://identity.example/";
  public static final String MEP3_ANONYMOUS_EAP_SIGN_IN_URL = "https://eap-signin2.example/";

    public static final String PORTAL_URL = "https://members.example/";
    public static final String MEP3_API_URL = "https://api.example/";
  public static final String PACKAGE_NAME = "com.obmelio.ui";
}
