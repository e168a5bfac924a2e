package com.privito.acerp4fengxinBusiness;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
