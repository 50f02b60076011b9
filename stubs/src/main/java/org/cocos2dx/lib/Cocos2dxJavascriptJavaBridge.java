// Stand-in for the Cocos2d-x script engine's entry: there is no JS VM here, so each script the game would
// evaluate is written to standard output on one line, which shows every callback the game would get.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println(value.replace('\n', ' '));
    }
}
