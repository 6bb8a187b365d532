/*
 * Holds the package's custom permission name as a string constant.
 */
package com.jalvovo.bloodsugar.merchant;

public final class Manifest {
	
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jalvovo.bloodsugar.merchant.permission.JPUSH_MESSAGE";
  }
}
