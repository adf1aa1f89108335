// Stand-in for the Unity engine's player (the engine is not rebuilt here): the engine delivers a
// message to a method of a game object; this stand-in prints it, so a run shows what Unity receives.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Prints at once on the caller's thread, while Unity queues the message for its own main
        // thread.
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
