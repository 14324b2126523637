/*
 * Exposes one build target through getTarget, fixed at Release by a static field.
 */
package net.torbetec.shoumetsu;

public class AthenaBuild {
  private static Target sTarget = Target.Release;

  public enum Target {
    Debug,
    Develop,
    Internal,
    QA,
    Release,
  }

  public static Target getTarget() {
    return sTarget;
  }
}
