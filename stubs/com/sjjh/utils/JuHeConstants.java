// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the kinds of role data.
package com.sjjh.utils;

public class JuHeConstants {
    public static final int JUHE_DATA_CREATE_ROLE = 1;
    public static final int JUHE_DATA_ROLE_LOGIN = 2;
    public static final int JUHE_DATA_ROLE_LEVELUP = 3;
}
