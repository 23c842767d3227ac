/*
 * Holds one public static mutable boolean, false until some code changes it.
 */
package base.config;

public class FeatureFlags {

    public static boolean enabled = false;
}
