// Stand-in for the EPB shell's com.bririren.framework.BundleControl (framework jar not available):
// the control the libraries load their message bundles with: .properties files, no fallback locale.
package com.bririren.framework;

import java.util.ResourceBundle;

public class BundleControl {

    public static ResourceBundle.Control getLibBundleControl() {
        return ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);
    }
}
