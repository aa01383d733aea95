package engine;

import com.luck.picture.lib.engine.UriToFileTransformEngine;

/**
 * Copies a content-uri pick into the app's sandbox before it is handed back.
 */
public class ResultOptions implements UriToFileTransformEngine {
}
