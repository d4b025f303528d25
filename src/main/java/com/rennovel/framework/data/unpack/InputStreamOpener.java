/*
 * Abstracts where a pack's bytes come from, given only a path.
 */
package com.rennovel.framework.data.unpack;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamOpener {
    InputStream open(String path) throws IOException;
}
