// Stand-in for the outside ece.tool library: its debug log.
package ece.tool;

public class Tools {
	public static boolean DEBUG = Boolean.getBoolean("telrotor.debug");

	public static void log(String msg) {
		if (DEBUG) {
			System.out.println(String.valueOf(msg));
		}
	}
}
