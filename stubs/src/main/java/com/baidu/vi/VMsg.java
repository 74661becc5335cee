// Stand-in for the Baidu engine's native message loop start: nothing to start here.
package com.baidu.vi;

public class VMsg {
    public static void init() {
    }
}
