// Stand-in for the EPB table jar's com.bririren.epbtable.utl.EpbCTblChangedListener (not available):
// what an EpbCTblModel tells its owner about selection and edits, and asks before an edit.
package com.bririren.epbtable.utl;

public interface EpbCTblChangedListener {

    void lineSelectedChanged(String tableName, int rowIndex);

    void columnUpdated(String tableName, String columnName, int rowIndex, Object originalValue, Object editedValue);

    boolean updateAllowed(String tableName, String columnName, int rowIndex, Object editingValue);
}
