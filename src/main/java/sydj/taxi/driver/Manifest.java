/*
 * Holds the custom permission name as a compile-time string constant.
 */
package sydj.taxi.driver;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "sydj.taxi.driver.permission.JPUSH_MESSAGE";
  }
}
