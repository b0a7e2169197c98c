/*
 * A single constant: the endpoint queried for Android app updates.
 */
package com.braviria.jlpsi.api.util;

public class Constants {
    //用于检查更新的url
    public final static String VERSION_UPDATE="https://203.0.113.10:8080/jlpsi/app/update?appType=android";
}
