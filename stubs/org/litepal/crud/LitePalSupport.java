// Stand-in for LitePal (org.litepal.guolindev:core, not loadable here: see README): LitePalSupport.
package org.litepal.crud;

import org.litepal.LitePal;

/** A model whose fields are one row of the table named after its class; its "id" field is the row id. */
public class LitePalSupport {

    /** Inserts this object (or updates its row when it has an id already); the new id is set on it. */
    public boolean save() {
        long id = DataHandler.getId(this);
        if (id > 0) {
            return update(id) == 1;
        }
        id = LitePal.getDatabase().insert(DataHandler.tableName(getClass()), null, DataHandler.values(this));
        if (id == -1) {
            return false;
        }
        DataHandler.setId(this, id);
        return true;
    }

    /** Writes this object's non-null fields into the row with this id; returns the rows changed. */
    public int update(long id) {
        return LitePal.getDatabase().update(DataHandler.tableName(getClass()), DataHandler.values(this),
                "id = ?", new String[]{String.valueOf(id)});
    }
}
