/*
 * Contract for encoding passwords and checking an encoded one against raw input, optionally
 * salted.
 */
package com.braviria.jlpsi.api.util;

public interface PwdEncoder {

  String encodePassword(String rawPass);
  String encodePassword(String rawPass, String salt);

  boolean isPasswordValid(String encPass, String rawPass);
  boolean isPasswordValid(String encPass, String rawPass, String salt);
}
