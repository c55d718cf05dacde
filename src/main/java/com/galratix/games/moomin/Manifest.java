/*
 * Exposes one custom permission name as a string constant, grouped under permission.
 */
package com.galratix.games.moomin;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.galratix.games.moomin.permission.C2D_MESSAGE";
  }
}
