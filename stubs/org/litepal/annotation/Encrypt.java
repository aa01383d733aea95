// Stand-in for LitePal (org.litepal.guolindev:core, not loadable here: see README): the Encrypt annotation.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A String field stored encrypted with LitePal's AES key ("AES" is the one algorithm kept). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Encrypt {
    /**
     * MD5 fields stay plain here; LitePal hashes them.
     */
    String algorithm();
}
