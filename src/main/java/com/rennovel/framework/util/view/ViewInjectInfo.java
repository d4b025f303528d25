package com.rennovel.framework.util.view;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    /**
     * Two infos are equal when their parentIds match and their values are equal, with a null value
     * matching only another null.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ViewInjectInfo)) {
            return false;
        } else {
            ViewInjectInfo info = (ViewInjectInfo)o;
            if (this.parentId != info.parentId) {
                return false;
            } else {
                return this.value == null ? info.value == null : this.value.equals(info.value);
            }
        }
    }

    public int hashCode() {
        // Mixes the value hash with parentId, for example a value hash of 5 and a parentId of 2
        // gives 5 * 31 + 2 = 157. A null value hashes as 0, matching equals.
        return (this.value == null ? 0 : this.value.hashCode()) * 31 + this.parentId;
    }
}
