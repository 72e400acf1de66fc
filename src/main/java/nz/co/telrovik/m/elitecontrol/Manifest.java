/*
 * Holds the name of the app's own C2D_MESSAGE permission as a string constant.
 */
package nz.co.telrovik.m.elitecontrol;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "nz.co.telrovik.m.elitecontrol.permission.C2D_MESSAGE";
  }
}
