// Stand-in for the Egret native player's launcher interface (the game engine is not part of this
// project).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
