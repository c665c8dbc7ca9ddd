/*
 * Stand-in for the Cocos2d-x Lua-Java bridge (a host engine, not rebuilt here). There is no Lua VM:
 * what the Lua function would receive is written to the log under the tag "Cocos2dxLuaJavaBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionId + " " + value);
        return 0;
    }
}
