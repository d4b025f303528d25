/*
 * Describes one pack to unpack by path and length, and opens its content through the opener it was
 * built with. Two packs are equal when both path and length match, and ordering follows size.
 */
package com.rennovel.framework.data.unpack;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class PackFile implements Comparable<PackFile> {
    private String path;
    private InputStreamOpener opener;
    private long length;

    public PackFile(String path, long length, InputStreamOpener opener) {
        this.path = path;
        this.length = length;
        this.opener = opener;
    }

    public String getPath() {
        return this.path;
    }

    public long getLength() {
        return this.length;
    }

    /**
     * Each call goes back to the opener rather than reusing a stream.
     */
    public InputStream getInputStream() throws IOException {
        return this.opener.open(this.path);
    }

    public int compareTo(PackFile o) {
        // Larger packs sort first: lengths 10 and 5 give v = 5 and so -1, putting the 10-byte pack
        // ahead; equal lengths fall back to path order.
        long v = this.length - o.length;
        if (v == 0L) {
            return this.path.compareTo(o.path);
        } else {
            return v > 0L ? -1 : 1;
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PackFile)) {
            return false;
        } else {
            PackFile entry = (PackFile) o;
            if (this.length != entry.length) {
                return false;
            } else {
                return Objects.equals(this.path, entry.path);
            }
        }
    }

    public int hashCode() {
        // The path hash, then the length folded as high ^ low 32 bits.
        int result = this.path != null ? this.path.hashCode() : 0;
        result = 31 * result + (int) (this.length ^ this.length >>> 32);
        return result;
    }
}
