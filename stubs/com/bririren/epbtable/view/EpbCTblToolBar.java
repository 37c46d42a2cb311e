// Stand-in for the EPB table jar's com.bririren.epbtable.view.EpbCTblToolBar (not available):
// the bar above an EPB table; here it shows how many rows the registered model holds.
package com.bririren.epbtable.view;

import com.bririren.epbtable.utl.EpbCTblModel;

import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class EpbCTblToolBar extends JToolBar {

    private final JLabel rowCountLabel = new JLabel(" ");

    public EpbCTblToolBar() {
        setFloatable(false);
        add(rowCountLabel);
    }

    public void registerEpbCTblModel(final EpbCTblModel model) {
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                rowCountLabel.setText("Rows: " + model.getRowCount());
            }
        });
    }
}
