package app.callback;

/**
 * Options for TdlibManager.init; the app passes none.
 */
public interface InitOptions {
}
