// Stand-in for the LayaAir native runtime's proxy interface: the callbacks through which the
// engine reaches the activity that hosts it. Only those the engine stand-in calls.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    /** Where the engine keeps the game's downloaded files. */
    String getCacheDir();
}
