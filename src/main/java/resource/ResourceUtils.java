/*
 * Reads a string resource through AppContextHolder's context, so callers need no Context.
 */
package resource;

import com.frame.compiler.utils.AppContextHolder;

public class ResourceUtils {
    public static String getString(int id) {
        return AppContextHolder.getContext().getString(id);
    }
}
