// Stand-in for the JPush SDK's shared constants: the print-all-logs flag.
package cn.jiguang.internal;

public class JConstants {
    public static boolean CMD_TO_PRINT_ALL_LOG = false;
}
